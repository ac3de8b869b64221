/*
 * Holds the storage-specific status of a node on top of the Node base data: adapter information,
 * customers, the simplified safe-lock flag, async executor statistics and a map of failed storage
 * adapters. The setters keep the given list and map references and the getters return them
 * directly. Equality and hash code combine the superclass result with only three fields, so two
 * nodes that differ just in executor statistics or failed adapters compare equal.
 */
package de.sytavia.doxis4.commons.info.model.storage;

import de.sytavia.doxis4.commons.info.model.Node;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class StorageNode extends Node {

    private List<AdapterInfo> adapterInfos;
    private List<StorageCustomer> customers;
    private boolean simplifiedSafeLockMode;
    private AsyncExecutorStatistics asyncExecutorStatistics;
    private Map<String, String> failedStorageAdapters;

    public List<AdapterInfo> getAdapterInfos() {
        return adapterInfos;
    }

    public void setAdapterInfos(List<AdapterInfo> adapterInfos) {
        this.adapterInfos = adapterInfos;
    }

    public AsyncExecutorStatistics getAsyncExecutorStatistics() {
        return asyncExecutorStatistics;
    }

    public void setAsyncExecutorStatistics(AsyncExecutorStatistics asyncExecutorStatistics) {
        this.asyncExecutorStatistics = asyncExecutorStatistics;
    }

    public List<StorageCustomer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<StorageCustomer> customers) {
        this.customers = customers;
    }

    public Map<String, String> getFailedStorageAdapters() {
        return failedStorageAdapters;
    }

    public void setFailedStorageAdapters(Map<String, String> failedStorageAdapters) {
        this.failedStorageAdapters = failedStorageAdapters;
    }

    public boolean isSimplifiedSafeLockMode() {
        return simplifiedSafeLockMode;
    }

    public void setSimplifiedSafeLockMode(boolean simplifiedSafeLockMode) {
        this.simplifiedSafeLockMode = simplifiedSafeLockMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StorageNode that = (StorageNode) o;
        // The fields compared here must be the same ones hashed in hashCode; adding a field to
        // only one of them breaks the rule that equal objects have equal hash codes.
        return new EqualsBuilder().appendSuper(super.equals(o)).append(simplifiedSafeLockMode, that.simplifiedSafeLockMode)
                .append(adapterInfos, that.adapterInfos).append(customers, that.customers).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both 17 and 37 to be odd; they must stay fixed so that hashes
        // stay the same from run to run.
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(adapterInfos).append(customers)
                .append(simplifiedSafeLockMode).toHashCode();
    }

}
