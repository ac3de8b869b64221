package com.sytavia.sedna.client.model;

import java.io.Serializable;

/**
 * Statistical information about number of replication rule by type and their status.
 */
public interface ReplicationStatistics extends Serializable {

	/**
	 * @return number of replication rules with active status.
	 */
	public int getActiveReplicationRules();


	/**
	 * @return number of replication rules with waiting status (for a specific old version of the retrieval container).
	 */
	public int getWaitingReplicationRules();


	/**
	 * @return number of replication rules with failed status.
	 */
	public int getFailedReplicationRules();


	/**
	 * @return number of replication rules with not found status.
	 */
	public int getNotFoundReplicationRules();


	/**
	 * @return number of replication rules with content already exists status.
	 */
	public int getContentAlreadyExistsReplicationRules();


	/**
	 * @return number of replication rules with finished status.
	 */
	public int getFinishedReplicationRules();


	/**
	 * @return total number of replication rules.
	 */
	public int getTotalReplicationRules();


	/**
	 * @return number of deletion rules with active status.
	 */
	public int getActiveDeletionRules();


	/**
	 * @return number of deletion rules with waiting status.
	 */
	public int getWaitingDeletionRules();


	/**
	 * @return number of deletion rules with failed status.
	 */
	public int getFailedDeletionRules();


	/**
	 * @return number of deletion rules with finished status.
	 */
	public int getFinishedDeletionRules();


	/**
	 * @return total number of deletion rules.
	 */
	public int getTotalDeletionRules();

}
