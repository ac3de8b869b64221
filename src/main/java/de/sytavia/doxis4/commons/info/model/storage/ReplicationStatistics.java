/*
 * Holds replication counters (enqueued, in progress, finished, failed) for one replication policy
 * id, and serves as an element of a sorted set. Ordering, equality and hashing all depend on the
 * policy id alone. Two entries with the same id but different counters are therefore equal, and a
 * sorted set keeps only the first one added. toString prints the id and all four counters.
 */
package de.sytavia.doxis4.commons.info.model.storage;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class ReplicationStatistics implements Serializable, Comparable<ReplicationStatistics> {
    /**
     * An explicit value keeps the serial id stable across compatible class changes; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8847600377077045739L;
    private long failed;
    private long finished;
    private long inProgress;
    private long enqueued;
    private String replicationPolicyId;

    public ReplicationStatistics() {
    }

    /**
     * Orders by replicationPolicyId only, ignoring the counters. A null id sorts before any
     * non-null id.
     */
    public int compareTo(@Nonnull ReplicationStatistics o) {
        String other = o.getReplicationPolicyId();
        // For ids "a" and "b" this returns a negative number via String.compareTo, null against
        // "a" gives -1, and two nulls give 0. Zero results therefore line up exactly with equals.
        return this.replicationPolicyId == null ? (other == null ? 0 : -1) : (other == null ? 1 : this.replicationPolicyId.compareTo(other));
    }

    public long getEnqueued() {
        return this.enqueued;
    }

    public long getFailed() {
        return this.failed;
    }

    public long getFinished() {
        return this.finished;
    }

    public long getInProgress() {
        return this.inProgress;
    }

    public String getReplicationPolicyId() {
        return this.replicationPolicyId;
    }

    public void setEnqueued(long enqueued) {
        this.enqueued = enqueued;
    }

    public void setFailed(long failed) {
        this.failed = failed;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setInProgress(long inProgress) {
        this.inProgress = inProgress;
    }

    public void setReplicationPolicyId(String replicationPolicyId) {
        this.replicationPolicyId = replicationPolicyId;
    }

    public String toString() {
        return String.format("ReplicationStatistics [replicationPolicyId=%s, enqueued=%s, inProgress=%s, finished=%s, failed=%s]", this.replicationPolicyId, this.enqueued, this.inProgress, this.finished, this.failed);
    }

    public int hashCode() {
        // Hashes only the id, matching equals; with a null id the result is 31.
        int prime = 31;
        int result = 1;
        result = prime * result + (this.replicationPolicyId == null ? 0 : this.replicationPolicyId.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            ReplicationStatistics other = (ReplicationStatistics)obj;
            if (this.replicationPolicyId == null) {
                return other.replicationPolicyId == null;
            } else {
                return this.replicationPolicyId.equals(other.replicationPolicyId);
            }
        }
    }
}
