package com.sytavia.sedna.client.model;

/**
 * Statuses of replication policies.
 */
public enum ReplicationPolicyStatus {

	/**
	 * Replication policy is active and can be processed.
	 */
	ACTIVE,


	/**
	 * Replication policy is inactive, i.e. new rules will not be created.
	 */
	INACTIVE,


	/**
	 * Replication policy is disabled, i.e. not only new rules will not be
	 * created but also processing rules will be stopped.
	 */
	DISABLED;

}
