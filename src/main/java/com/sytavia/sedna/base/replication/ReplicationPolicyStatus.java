package com.sytavia.sedna.base.replication;

public enum ReplicationPolicyStatus {

	/**
	 * Status ACTIVE is used if activation date is in the past and the replication policy still running. 
	 */
	ACTIVE,
	/**
	 * Status INACTIVE is used if activation date is in the future.
	 */
	INACTIVE,
	/**
	 * Status DISABLED is used to disable the replication policy. Set the status before the activation date
	 */
	DISABLED;
	
	/**
	 * The longest name, DISABLED, has 8 characters, well inside this limit of 16.
	 */
	public static final int MAX_LENGTH = 16;
}
