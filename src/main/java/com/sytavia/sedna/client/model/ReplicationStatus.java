package com.sytavia.sedna.client.model;

/**
 * ReplicationStatistics counts rules by these statuses. The _SI values belong to
 * ILM-without-deletion policies.
 */
public enum ReplicationStatus {

	ACTIVE,
	WAITING,
	FAILED,
	FINISHED,
	NOT_FOUND,
	CONTENT_ALREADY_EXIST,

	/**
	 * Instance of a ILM-without-deletion replication rule.
	 */
	ACTIVE_SI,

	/**
	 * Instance of a ILM-without-deletion replication rule.
	 */
	WAITING_SI;

}
