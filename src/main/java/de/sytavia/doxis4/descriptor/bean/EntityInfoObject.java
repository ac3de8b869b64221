package de.sytavia.doxis4.descriptor.bean;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Adds version, check-out and retention data to InformationObjectInfo. It is abstract, and the
 * qualifier comes from the subclass constructor.
 */
public abstract class EntityInfoObject extends InformationObjectInfo {
    /**
     * Version numbers are plain strings and are never compared or parsed here.
     */
    private String currentVersionNumber;
    private CheckOutInfoObject checkOutInformation;
    private EntityVersionInfoObject activeVersion;
    private String lastVersionNumber;
    private String primaryRetentionRuleId;
    private Date retentionBaseDate;
    private String disposalStatus;
    private Date retentionMaxExpiryDate;
    /**
     * A Boolean wrapper, so null means "not known", which is distinct from false. Callers that
     * unbox it in a condition get NullPointerException while it is unset.
     */
    private Boolean retentionReachedMinExpiry;
    private Date retentionMinExpiryDate;
    /**
     * Zero until set. It is not derived from the version fields, and no setter keeps the two in
     * step.
     */
    private int versionCount;

    public EntityInfoObject(Qualifier qualifier) {
        super(qualifier);
    }

    /**
     * @return the lastVersionNumber
     */
    public String getLastVersionNumber() {
        return lastVersionNumber;
    }

    /**
     * @param lastVersionNumber the lastVersionNumber to set
     */
    public void setLastVersionNumber(String lastVersionNumber) {
        this.lastVersionNumber = lastVersionNumber;
    }

    /**
     * @return the versionCount
     */
    public int getVersionCount() {
        return versionCount;
    }

    /**
     * @param versionCount the versionCount to set
     */
    public void setVersionCount(int versionCount) {
        this.versionCount = versionCount;
    }

    /**
     * @return the activeVersion
     */
    public EntityVersionInfoObject getActiveVersion() {
        return activeVersion;
    }

    /**
     * @param activeVersion the activeVersion to set
     */
    public void setActiveVersion(EntityVersionInfoObject activeVersion) {
        this.activeVersion = activeVersion;
    }

    /**
     * @return the checkOutInformation
     */
    public CheckOutInfoObject getCheckOutInformation() {
        return checkOutInformation;
    }

    /**
     * @param checkOutInformation the checkOutInformation to set
     */
    public void setCheckOutInformation(CheckOutInfoObject checkOutInformation) {
        this.checkOutInformation = checkOutInformation;
    }

    /**
     * @return the primaryRetentionRuleId
     */
    public String getPrimaryRetentionRuleId() {
        return primaryRetentionRuleId;
    }

    /**
     * @param primaryRetentionRuleId the primaryRetentionRuleId to set
     */
    public void setPrimaryRetentionRuleId(String primaryRetentionRuleId) {
        this.primaryRetentionRuleId = primaryRetentionRuleId;
    }

    /**
     * @return the retentionBaseDate
     */
    public Date getRetentionBaseDate() {
        return retentionBaseDate;
    }

    /**
     * @param retentionBaseDate the retentionBaseDate to set
     */
    public void setRetentionBaseDate(Date retentionBaseDate) {
        this.retentionBaseDate = retentionBaseDate;
    }

    /**
     * @return the disposalStatus
     */
    public String getDisposalStatus() {
        return disposalStatus;
    }

    /**
     * @param disposalStatus the disposalStatus to set
     */
    public void setDisposalStatus(String disposalStatus) {
        this.disposalStatus = disposalStatus;
    }

    /**
     * @return the retentionMaxExpiryDate
     */
    public Date getRetentionMaxExpiryDate() {
        return retentionMaxExpiryDate;
    }

    /**
     * @param retentionMaxExpiryDate the retentionMaxExpiryDate to set
     */
    public void setRetentionMaxExpiryDate(Date retentionMaxExpiryDate) {
        this.retentionMaxExpiryDate = retentionMaxExpiryDate;
    }

    /**
     * @return the retentionReachedMinExpiry
     */
    public Boolean isRetentionReachedMinExpiry() {
        // Returns the wrapper and may return null.
        return retentionReachedMinExpiry;
    }

    /**
     * @param retentionReachedMinExpiry the retentionReachedMinExpiry to set
     */
    public void setRetentionReachedMinExpiry(Boolean retentionReachedMinExpiry) {
        this.retentionReachedMinExpiry = retentionReachedMinExpiry;
    }

    /**
     * @return the retentionMinExpiryDate
     */
    public Date getRetentionMinExpiryDate() {
        return retentionMinExpiryDate;
    }

    /**
     * @param retentionMinExpiryDate the retentionMinExpiryDate to set
     */
    public void setRetentionMinExpiryDate(Date retentionMinExpiryDate) {
        this.retentionMinExpiryDate = retentionMinExpiryDate;
    }

    /**
     * @return the currentVersionNumber
     */
    public String getCurrentVersionNumber() {
        return currentVersionNumber;
    }

    /**
     * @param currentVersionNumber the currentVersionNumber to set
     */
    public void setCurrentVersionNumber(String currentVersionNumber) {
        this.currentVersionNumber = currentVersionNumber;
    }

    /**
     * @return true if currentVersionNumber is not blank, otherwise false;
     */
    public boolean hasCurrentVersion(){
        // Blank covers null, "", and whitespace-only text, so "  " counts as no current version.
        return StringUtils.isNotBlank(currentVersionNumber);
    }
    
    /**
     * @return true if checkOutInformation is set, otherwise false;
     */
    public boolean isCheckedOut(){
        // Only nullness is tested. The contents of the CheckOutInfoObject play no part.
        return checkOutInformation != null;
    }
    
    /**
     * @return true if activeVersion is not null, otherwise false;
     */
    public boolean hasActiveVersion(){
        // Only nullness is tested. The activeVersion's own isCurrentVersion flag is not consulted.
        return activeVersion != null;
    }
}
