/*
 * Aggregates the license data for one installation: descriptive fields such as customer, type,
 * dates, host, tenant and system type; storage-size flags; a fingerprint with its validity flag; a
 * list of per-feature entries; and one consumption snapshot. Scalar fields are plain get/set
 * pairs. Features change only one at a time through add and remove, and the list is handed out as
 * a read-only view. Unlike the expiry in LicenseFeatureInfo, the two Date fields are stored and
 * returned as the very object the caller supplies.
 */
package de.sytavia.doxis4.commons.info.model.csb.license;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.sytavia.doxis4.commons.info.model.InfoType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LicenseInfo extends InfoType {
    private String customerName;
    private String type;
    /**
     * Stored by reference, so changing the passed Date afterwards also changes the value this
     * object reports.
     */
    private Date issueDate;
    private Date lastUploadDate;
    private String hostedBy;
    private String tenant;
    private String systemType;
    private long legacyStorageSize;
    private String licenseFingerPrint;
    private boolean licenseFingerPrintIsValid;
    private boolean totalSizeUpToDate;
    private boolean totalSizeConsistent;
    private boolean storageSizeLimited;
    /**
     * Final and created here, so it is never null and has no setter. The capacity of 100 only
     * presizes the backing array and does not cap the number of entries.
     */
    private final List<LicenseFeatureInfo> licenseFeatureInfos = new ArrayList<>(100);
    private LicenseConsumptions licenseConsumptions;

    public LicenseInfo() {
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public boolean getStorageSizeLimited() {
        return this.storageSizeLimited;
    }

    public boolean getTotalSizeUpToDate() {
        return this.totalSizeUpToDate;
    }

    public boolean getTotalSizeConsistent() {
        return this.totalSizeConsistent;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getType() {
        return this.type;
    }

    public void setStorageSizeLimited(boolean storageSizeLimited) {
        this.storageSizeLimited = storageSizeLimited;
    }

    public void setTotalSizeUpToDate(boolean sizeUpToDate) {
        this.totalSizeUpToDate = sizeUpToDate;
    }

    public void setTotalSizeConsistent(boolean totalSizeConsistent) {
        this.totalSizeConsistent = totalSizeConsistent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getIssueDate() {
        return this.issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public Date getLastUploadDate() {
        return this.lastUploadDate;
    }

    public void setLastUploadDate(Date lastUploadDate) {
        this.lastUploadDate = lastUploadDate;
    }

    public String getHostedBy() {
        return this.hostedBy;
    }

    public void setHostedBy(String hostedBy) {
        this.hostedBy = hostedBy;
    }

    public String getTenant() {
        return this.tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getSystemType() {
        return this.systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public long getLegacyStorageSize() {
        return this.legacyStorageSize;
    }

    public void setLegacyStorageSize(long legacyStorageSize) {
        this.legacyStorageSize = legacyStorageSize;
    }

    public String getLicenseFingerPrint() {
        return this.licenseFingerPrint;
    }

    public void setLicenseFingerPrint(String licenseFingerPrint) {
        this.licenseFingerPrint = licenseFingerPrint;
    }

    public boolean isLicenseFingerPrintIsValid() {
        return this.licenseFingerPrintIsValid;
    }

    public void setLicenseFingerPrintIsValid(boolean licenseFingerPrintIsValid) {
        this.licenseFingerPrintIsValid = licenseFingerPrintIsValid;
    }

    /**
     * Excluded from JSON mapping by JsonIgnore; entries enter the list only through here. Returns
     * the result of ArrayList.add, which is always true, and duplicates and null are accepted.
     */
    @JsonIgnore
    public boolean addLicenseFeatureInfo(LicenseFeatureInfo licenseFeatureInfo) {
        return this.licenseFeatureInfos.add(licenseFeatureInfo);
    }

    /**
     * Removes only the first element equal to the argument, using that element's equals. Returns
     * false when none matched, leaving the list unchanged.
     */
    @JsonIgnore
    public boolean removeLicenseFeatureInfo(LicenseFeatureInfo licenseFeatureInfo) {
        return this.licenseFeatureInfos.remove(licenseFeatureInfo);
    }

    public List<LicenseFeatureInfo> getLicenseFeatureInfos() {
        // A read-only view, not a copy: later adds and removes show through it, and attempts to
        // modify it throw UnsupportedOperationException.
        return Collections.unmodifiableList(this.licenseFeatureInfos);
    }

    public LicenseConsumptions getLicenseConsumptions() {
        return this.licenseConsumptions;
    }

    public void setLicenseConsumptions(LicenseConsumptions licenseConsumptions) {
        this.licenseConsumptions = licenseConsumptions;
    }
}
