/*
 * Outcome of a replication for a repository, policy, rule, target datastore and instance date. The
 * constructor files an untyped result either as an ArchiveResult or as an exception, and isFailed
 * counts a missing archive result or any stored exception as failure. Getters and setters expose
 * every field, and equals, hashCode and toString combine them with the base fields.
 */
package com.sytavia.sedna.storage.client.beans;

import com.sytavia.sedna.storage.client.ArchiveResult;
import com.sytavia.sedna.storage.client.StorageSystemException;

import java.util.Date;
import java.util.Objects;

public class ReplicationResponse extends AsyncResponse {

    private static final long serialVersionUID = 6178713556914616104L;
    private ArchiveResult archiveResult;
    private String csbReplicationPolicyId;
    private String csbReplicationRuleId;
    private String csbTargetDatastoreId;
    /**
     * The Date is mutable and stored as given, so later changes to the caller's Date object change
     * this response, its equality and its hash.
     */
    private Date csbInstanceDate;

    public ReplicationResponse() {}

    /**
     * The parameters without the csb prefix fill the csb-prefixed fields. An obj that is neither
     * an ArchiveResult nor a StorageSystemException, such as null, sets neither field, so the
     * response reports failed.
     */
    public ReplicationResponse(String contentRepositoryId, String replicationPolicyId, String replicationRuleId, String csbTargetDatastoreId,
            Date csbInstanceDate, Object obj) {
        super(contentRepositoryId);
        this.csbReplicationPolicyId = replicationPolicyId;
        this.csbReplicationRuleId = replicationRuleId;
        this.csbTargetDatastoreId = csbTargetDatastoreId;
        this.csbInstanceDate = csbInstanceDate;
        if (obj instanceof ArchiveResult) {
            this.archiveResult = (ArchiveResult) obj;
        } else if (obj instanceof StorageSystemException) {
            setStorageSystemException((StorageSystemException) obj);
        }
    }

    public ArchiveResult getArchiveResult() {
        return archiveResult;
    }

    public String getCsbReplicationPolicyId() {
        return csbReplicationPolicyId;
    }

    public String getCsbReplicationRuleId() {
        return csbReplicationRuleId;
    }
    
    @Override
    public boolean isFailed() {
        // There is no success flag here: an archive result with no exception means success, and a
        // stored exception means failure even when an archive result is also set.
        return archiveResult == null || getStorageSystemException() != null;
    }
    
    public void setArchiveResult(ArchiveResult archiveResult) {
        this.archiveResult = archiveResult;
    }

    public void setCsbReplicationPolicyId(String csbReplicationPolicyId) {
        this.csbReplicationPolicyId = csbReplicationPolicyId;
    }

    public void setCsbReplicationRuleId(String csbReplicationRuleId) {
        this.csbReplicationRuleId = csbReplicationRuleId;
    }

    public Date getCsbInstanceDate() {
        return csbInstanceDate;
    }

    public void setCsbInstanceDate(Date csbInstanceDate) {
        this.csbInstanceDate = csbInstanceDate;
    }

    public String getCsbTargetDatastoreId() {
        return csbTargetDatastoreId;
    }

    public void setCsbTargetDatastoreId(String csbTargetDatastoreId) {
        this.csbTargetDatastoreId = csbTargetDatastoreId;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ReplicationResponse that = (ReplicationResponse) o;

        // Archive results are compared through ArchiveResult's own equals.
        if (!Objects.equals(archiveResult, that.archiveResult)) {
            return false;
        }
        if (!Objects.equals(csbInstanceDate, that.csbInstanceDate)) {
            return false;
        }
        if (!Objects.equals(csbReplicationPolicyId, that.csbReplicationPolicyId)) {
            return false;
        }
        if (!Objects.equals(csbReplicationRuleId, that.csbReplicationRuleId)) {
            return false;
        }
        return Objects.equals(csbTargetDatastoreId, that.csbTargetDatastoreId);

    }

    @Override
    public int hashCode() {
        // Fields are hashed in a different order than equals compares them; this keeps hashing
        // consistent because both cover the same set of fields.
        int result = super.hashCode();
        result = 31 * result + (archiveResult != null ? archiveResult.hashCode() : 0);
        result = 31 * result + (csbReplicationPolicyId != null ? csbReplicationPolicyId.hashCode() : 0);
        result = 31 * result + (csbReplicationRuleId != null ? csbReplicationRuleId.hashCode() : 0);
        result = 31 * result + (csbTargetDatastoreId != null ? csbTargetDatastoreId.hashCode() : 0);
        result = 31 * result + (csbInstanceDate != null ? csbInstanceDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels the repository id csbRepositoryId rather than csbContentRepositoryId as
        // DeletionResponse does, so anything reading this text must expect that label.
        return "ReplicationResponse[csbReplicationPolicyId = [" + csbReplicationPolicyId + "], csbReplicationRuleId = [" + csbReplicationRuleId
                + "], csbRepositoryId = [" + getCsbContentRepositoryId() + "], csbTargetDatastoreId = [" + csbTargetDatastoreId
                + "], csbInstanceDate = [" + csbInstanceDate + "], archiveResult = [" + archiveResult 
                + "], storageSystemException = [" + getStorageSystemException() + "]]";
    }
}
