package com.sytavia.sedna.base.replication;

public enum ReplicationRuleType {

	/**
	 * Status REPLICATION is used for standard replication rules
	 */
	REPLICATION, 
	/**
	 * Status ILM is used for Information Lifecycle Management rules
	 */
	ILM, 
	/**
	 * Status CONDITIONAL_ILM is used for Conditional Information Lifecycle Management rules
	 */
	CONDITIONAL_ILM,
	/**
	 * Status EXTERNAL_REPLIC is used for special replication type to register locators in an AoD-Tracking vault 
	 * storing online archive data of sedna vaults. 
	 */
	EXTERNAL_REPLIC;
	
	/**
	 * CONDITIONAL_ILM and EXTERNAL_REPLIC both have 15 characters, one under this limit of 16.
	 */
	public static final int MAX_LENGTH = 16;

}
