/*
 * Describes one customer of a storage adapter: its name, status, a sorted set of replication
 * statistics and deletion statistics. equals and hashCode use only the name and status, so the
 * statistics can change without affecting equality.
 */
package de.sytavia.doxis4.commons.info.model.storage;

import de.sytavia.doxis4.commons.info.model.InfoType;

import java.util.SortedSet;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class StorageCustomer extends InfoType {
    private String name;
    private AdapterCustomerStatus customerStatus;
    /**
     * Held by reference. Under natural ordering, ReplicationStatistics.compareTo decides both the
     * order and what counts as a duplicate, so two entries with the same policy id cannot both be
     * in the set.
     */
    private SortedSet<ReplicationStatistics> replicationStatistics;
    private DeletionStatistics deletionStatistics;

    public StorageCustomer() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AdapterCustomerStatus getCustomerStatus() {
        return this.customerStatus;
    }

    public void setCustomerStatus(AdapterCustomerStatus customerStatus) {
        this.customerStatus = customerStatus;
    }

    public DeletionStatistics getDeletionStatistics() {
        return this.deletionStatistics;
    }

    public void setDeletionStatistics(DeletionStatistics deletionStatistics) {
        this.deletionStatistics = deletionStatistics;
    }

    public SortedSet<ReplicationStatistics> getReplicationStatistics() {
        return this.replicationStatistics;
    }

    public void setReplicationStatistics(SortedSet<ReplicationStatistics> replicationStatistics) {
        this.replicationStatistics = replicationStatistics;
    }

    public boolean equals(Object o) {
        if (this == o) {
            // Requires the exact runtime class, then compares name and status, each null-safe
            // through EqualsBuilder.
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            StorageCustomer that = (StorageCustomer)o;
            return (new EqualsBuilder()).append(this.name, that.name).append(this.customerStatus, that.customerStatus).isEquals();
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Built from the same two fields as equals.
        return (new HashCodeBuilder(17, 37)).append(this.name).append(this.customerStatus).toHashCode();
    }
}
