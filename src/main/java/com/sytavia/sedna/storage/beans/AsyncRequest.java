package com.sytavia.sedna.storage.beans;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base of the asynchronous storage requests (replication and deletion): the CSB content
 * repository the request belongs to and the repository id of the requester at the storage system.
 */
public abstract class AsyncRequest implements Serializable {

    private static final long serialVersionUID = -6310164263574430563L;

    private String csbContentRepositoryId;
    private String repositoryId;

    protected AsyncRequest() {
    }

    protected AsyncRequest(String csbContentRepositoryId, String repositoryId) {
        this.csbContentRepositoryId = csbContentRepositoryId;
        this.repositoryId = repositoryId;
    }

    public String getCsbContentRepositoryId() {
        return csbContentRepositoryId;
    }

    public void setCsbContentRepositoryId(String csbContentRepositoryId) {
        this.csbContentRepositoryId = csbContentRepositoryId;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * The classes must match exactly, so a deletion request never equals a replication request
     * with the same ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AsyncRequest that = (AsyncRequest) o;
        if (!Objects.equals(csbContentRepositoryId, that.csbContentRepositoryId)) return false;
        return Objects.equals(repositoryId, that.repositoryId);
    }

    @Override
    public int hashCode() {
        int result = csbContentRepositoryId != null ? csbContentRepositoryId.hashCode() : 0;
        result = 31 * result + (repositoryId != null ? repositoryId.hashCode() : 0);
        return result;
    }
}
