/*
 * Outcome of a deletion for a repository, partition and rule. The constructor sorts an untyped
 * result into either a success flag or an exception, and isFailed treats anything but an explicit
 * true with no exception as failure. A copy constructor duplicates every field, and equals,
 * hashCode and toString cover the base fields plus this class's own.
 */
package com.sytavia.sedna.storage.client.beans;

import com.sytavia.sedna.storage.client.StorageSystemException;

import java.util.Objects;

public class DeletionResponse extends AsyncResponse {

    private static final long serialVersionUID = -8648202703882514362L;
    private String csbDeletionRuleId;
    private String csbPartitionId;
    private Boolean success;

    public DeletionResponse() {}

    /**
     * An obj of any other type, including null, is ignored, which leaves success null and no
     * exception, and isFailed then reports failure.
     */
    public DeletionResponse(String csbContentRepositoryId, String csbPartitionId, String csbDeletionRuleId, Object obj) {
        super(csbContentRepositoryId);
        this.csbPartitionId = csbPartitionId;
        this.csbDeletionRuleId = csbDeletionRuleId;

        if (obj instanceof Boolean) {
            this.success = (Boolean) obj;
        } else if (obj instanceof StorageSystemException) {
            setStorageSystemException((StorageSystemException) obj);
        }
    }

    /**
     * Copies field references, not the objects, so the exception instance is shared with the
     * source; a null response throws NullPointerException.
     */
    public DeletionResponse(DeletionResponse response) {
        this.setCsbContentRepositoryId(response.getCsbContentRepositoryId());
        this.setStorageSystemException(response.getStorageSystemException());

        this.csbDeletionRuleId = response.csbDeletionRuleId; 
        this.csbPartitionId = response.csbPartitionId;
        this.success = response.success;
    }
    
    public String getCsbDeletionRuleId() {
        return csbDeletionRuleId;
    }

    public void setCsbDeletionRuleId(String csbDeletionRuleId) {
        this.csbDeletionRuleId = csbDeletionRuleId;
    }

    public String getCsbPartitionId() {
        return csbPartitionId;
    }

    public void setCsbPartitionId(String csbPartitionId) {
        this.csbPartitionId = csbPartitionId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public boolean isFailed() {
        // Worked cases: success null gives failed; false gives failed; true with no exception
        // gives not failed; true with an exception added later through the setter gives failed.
        // The null check must come first so that !success never unboxes null.
        return success == null || !success || getStorageSystemException() != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The base comparison covers the repository id and the exception before the subclass
        // fields are checked.
        if (!super.equals(o)) {
            return false;
        }

        DeletionResponse that = (DeletionResponse) o;

        if (!Objects.equals(csbDeletionRuleId, that.csbDeletionRuleId)) {
            return false;
        }
        if (!Objects.equals(csbPartitionId, that.csbPartitionId)) {
            return false;
        }
        return Objects.equals(success, that.success);

    }

    @Override
    public int hashCode() {
        // Extends the base hash with the same 31-multiplier chain over the fields equals compares,
        // so equal responses hash equally.
        int result = super.hashCode();
        result = 31 * result + (csbDeletionRuleId != null ? csbDeletionRuleId.hashCode() : 0);
        result = 31 * result + (csbPartitionId != null ? csbPartitionId.hashCode() : 0);
        result = 31 * result + (success != null ? success.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeletionResponse[" +
                "csbDeletionRuleId = [" + csbDeletionRuleId + ']' +
                ", csbContentRepositoryId = [" + getCsbContentRepositoryId() + ']' +
                ", csbPartitionId = [" + csbPartitionId + ']' +
                ", success = [" + success + ']' +
                ", storageSystemException = [" + getStorageSystemException() + ']' +
                ']';
    }
    
}
