/*
 * Serializable snapshot of counts for replication rules and deletion rules, split by status.
 * Replication rules have six status counts plus a total, while deletion rules have four plus a
 * total, with no not-found or already-exists count.
 */
package com.sytavia.sedna.base.replication;

import java.io.Serializable;

public interface ReplicationStatistics extends Serializable {
	
	int getActiveReplicationRules();

	int getWaitingReplicationRules();

	int getFailedReplicationRules();

	int getNotFoundReplicationRules();

	int getContentAlreadyExistsReplicationRules();

	int getFinishedReplicationRules();

	int getTotalReplicationRules();

	int getActiveDeletionRules();

	int getWaitingDeletionRules();

	int getFailedDeletionRules();

	int getFinishedDeletionRules();

	int getTotalDeletionRules();
}
