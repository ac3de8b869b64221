/*
 * Read-only client view of server-side counts of replication and deletion rules by state, such as
 * active, waiting, failed and finished. Each getter delegates to the wrapped server statistics
 * object and returns 0 when none is set. That is the case after the no-argument constructor, so
 * such an instance reports every count as zero. toString gathers all counts into one line, with a
 * replication group and a deletion group.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReplicationStatistics;

public class ReplicationStatisticsImpl implements ReplicationStatistics {

  /**
   * Null after the default constructor, and there is no setter, so an instance built that way
   * stays all-zero.
   */
  private com.sytavia.sedna.base.replication.ReplicationStatistics serverReplicationStatistics;
  
  public ReplicationStatisticsImpl() {
    // default constructor
  }
  
  public ReplicationStatisticsImpl(com.sytavia.sedna.base.replication.ReplicationStatistics serverReplicationStatistics) {
    this.serverReplicationStatistics = serverReplicationStatistics;
  }
  
  public int getActiveReplicationRules() {
    // Every getter repeats this null check, so no getter throws on a missing server object.
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getActiveReplicationRules() : 0;
  }

  public int getWaitingReplicationRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getWaitingReplicationRules() : 0;
  }

  public int getFailedReplicationRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getFailedReplicationRules() : 0;
  }

  public int getNotFoundReplicationRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getNotFoundReplicationRules() : 0;
  }

  public int getContentAlreadyExistsReplicationRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getContentAlreadyExistsReplicationRules() : 0;
  }

  public int getFinishedReplicationRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getFinishedReplicationRules() : 0;
  }

  public int getTotalReplicationRules() {
    // The total is passed through from the server as-is, not computed here as a sum of the other
    // counts.
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getTotalReplicationRules() : 0;
  }

  public int getActiveDeletionRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getActiveDeletionRules() : 0;
  }

  public int getWaitingDeletionRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getWaitingDeletionRules() : 0;
  }

  public int getFailedDeletionRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getFailedDeletionRules() : 0;
  }

  public int getFinishedDeletionRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getFinishedDeletionRules() : 0;
  }

  public int getTotalDeletionRules() {
    return this.serverReplicationStatistics != null ? serverReplicationStatistics.getTotalDeletionRules() : 0;
  }
  
  @Override
  public String toString() {
    // With no server object, the result reads "ReplicationStatistics [replication rules (active:
    // 0, content exists: 0, …, total: 0), deletion rules (active: 0, …, total: 0)]".
    final StringBuilder sb = new StringBuilder("ReplicationStatistics [");
    sb.append("replication rules (");
    
    sb.append("active: ").append(getActiveReplicationRules());
    sb.append(", content exists: ").append(getContentAlreadyExistsReplicationRules());
    sb.append(", failed: ").append(getFailedReplicationRules());
    sb.append(", finished: ").append(getFinishedReplicationRules());
    sb.append(", not found: ").append(getNotFoundReplicationRules());
    sb.append(", waiting: ").append(getWaitingReplicationRules());
    sb.append(", total: ").append(getTotalReplicationRules());
    
    sb.append("), deletion rules (");
    
    // The deletion group has no "not found" or "content exists" entries, because there are no such
    // deletion getters.
    sb.append("active: ").append(getActiveDeletionRules());
    sb.append(", failed: ").append(getFailedDeletionRules());
    sb.append(", finished: ").append(getFinishedDeletionRules());
    sb.append(", waiting: ").append(getWaitingDeletionRules());
    sb.append(", total: ").append(getTotalDeletionRules());
    
    sb.append(")]");
    
    return sb.toString();
  }

}
