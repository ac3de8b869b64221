/*
 * Abstract serializable base for asynchronous storage results, holding a content repository id and
 * an optional exception. Subclasses decide failure through isFailed and extend equals and hashCode
 * with their own fields.
 */
package com.sytavia.sedna.storage.client.beans;

import com.sytavia.sedna.storage.client.StorageSystemException;

import java.io.Serializable;
import java.util.Objects;

public abstract class AsyncResponse implements Serializable {

    private static final long serialVersionUID = 2164841954080869040L;

    private String csbContentRepositoryId;
    private StorageSystemException storageSystemException;

    /**
     * Leaves both fields null; being package-private, it can be called only from this package,
     * such as by the response subclasses here.
     */
    AsyncResponse() {}

    AsyncResponse(String csbContentRepositoryId) {
        this.csbContentRepositoryId = csbContentRepositoryId;
    }

    public String getCsbContentRepositoryId() {
        return csbContentRepositoryId;
    }

    public void setCsbContentRepositoryId(String csbContentRepositoryId) {
        this.csbContentRepositoryId = csbContentRepositoryId;
    }

    public StorageSystemException getStorageSystemException() {
        return storageSystemException;
    }

    public void setStorageSystemException(StorageSystemException storageSystemException) {
        this.storageSystemException = storageSystemException;
    }

    public abstract boolean isFailed();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so a DeletionResponse never equals a
        // ReplicationResponse even when the base fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AsyncResponse that = (AsyncResponse) o;

        if (!Objects.equals(csbContentRepositoryId, that.csbContentRepositoryId)) {
            return false;
        }
        // Throwable equality is identity unless a subclass overrides equals, so two responses
        // match here only when they share one exception instance or both have none.
        return Objects.equals(storageSystemException, that.storageSystemException);

    }

    @Override
    public int hashCode() {
        int result = csbContentRepositoryId != null ? csbContentRepositoryId.hashCode() : 0;
        result = 31 * result + (storageSystemException != null ? storageSystemException.hashCode() : 0);
        return result;
    }
}
