/*
 * Carries the settings of a replication policy. These are the content repository and the source
 * and target data store ids, delays, priority, retry settings, rule type, a document filter, a
 * time slice id, a start and end date, flags, and a status string. Every value is set and read
 * directly with no validation or derivation, so ranges, units and the order of the dates are not
 * enforced here. Naming and access-control data come from NameableAccessControlledData. Several
 * accessors are marked deprecated but still read and write their fields normally.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

@SuppressWarnings("unused")
public class ReplicationPolicyData extends NameableAccessControlledData {
    private static final long serialVersionUID = 372046032018426930L;
    private String contentRepositoryId;
    private String sourceDataStoreId;
    private String targetDataStoreId;
    /**
     * The numeric settings are primitives that default to 0 when unset, and the setters accept any
     * value, negatives included.
     */
    private int delay;
    private int deletionDelay;
    private int priority;
    private int maxRetries;
    /**
     * A long holding a delay that the name gives in milliseconds.
     */
    private long retryDelayInMilliseconds;
    /**
     * The rule type and the policy status are free strings; no set of allowed values is checked
     * here.
     */
    private String ruleType;
    private boolean synchronous;
    private boolean watermarkUsed;
    private boolean watermarkUsedForDeletion;
    private String documentFilter;
    private String timeSliceId;
    /**
     * Nothing relates startDate to endDate, so an end before the start is accepted.
     */
    private Date startDate;
    private Date endDate;
    private boolean ilmWithoutDeletion;
    private String replicationPolicyStatus;

    /**
     * Returns the stored Date itself, so changing the returned object changes this policy as well.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Keeps the caller's Date instance rather than a copy; later changes the caller makes to it
     * show through.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getContentRepositoryId() {
        return this.contentRepositoryId;
    }

    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    public int getDelay() {
        return this.delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDeletionDelay() {
        return this.deletionDelay;
    }

    public void setDeletionDelay(int deletionDelay) {
        this.deletionDelay = deletionDelay;
    }

    public String getDocumentFilter() {
        return this.documentFilter;
    }

    public void setDocumentFilter(String documentFilter) {
        this.documentFilter = documentFilter;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getRuleType() {
        return this.ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getSourceDataStoreId() {
        return this.sourceDataStoreId;
    }

    public void setSourceDataStoreId(String sourceDataStoreId) {
        this.sourceDataStoreId = sourceDataStoreId;
    }

    public boolean isSynchronous() {
        return this.synchronous;
    }

    public void setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
    }

    public String getTargetDataStoreId() {
        return this.targetDataStoreId;
    }

    public void setTargetDataStoreId(String targetDataStoreId) {
        this.targetDataStoreId = targetDataStoreId;
    }

    public String getTimeSliceId() {
        return this.timeSliceId;
    }

    public void setTimeSliceId(String timeSliceId) {
        this.timeSliceId = timeSliceId;
    }

    /**
     * The deprecated watermark and retry accessors still hold live values. Reading them returns
     * whatever was last set, or false or 0 if nothing was set.
     */
    @Deprecated
    public boolean isWatermarkUsed() {
        return this.watermarkUsed;
    }

    @Deprecated
    public void setWatermarkUsed(boolean watermarkUsed) {
        this.watermarkUsed = watermarkUsed;
    }

    @Deprecated
    public boolean isWatermarkUsedForDeletion() {
        return this.watermarkUsedForDeletion;
    }

    @Deprecated
    public void setWatermarkUsedForDeletion(boolean watermarkUsedForDeletion) {
        this.watermarkUsedForDeletion = watermarkUsedForDeletion;
    }

    @Deprecated
    public int getMaxRetries() {
        return this.maxRetries;
    }

    @Deprecated
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Deprecated
    public long getRetryDelayInMilliseconds() {
        return this.retryDelayInMilliseconds;
    }

    @Deprecated
    public void setRetryDelayInMilliseconds(long retryDelayInMilliseconds) {
        this.retryDelayInMilliseconds = retryDelayInMilliseconds;
    }

    /**
     * Primitive flag that defaults to false.
     */
    public boolean isIlmWithoutDeletion() {
        return this.ilmWithoutDeletion;
    }

    public void setIlmWithoutDeletion(boolean ilmWithoutDeletion) {
        this.ilmWithoutDeletion = ilmWithoutDeletion;
    }

    public void setReplicationPolicyStatus(String replicationPolicyStatus) {
        this.replicationPolicyStatus = replicationPolicyStatus;
    }

    public String getReplicationPolicyStatus() {
        return this.replicationPolicyStatus;
    }
}
