package com.sytavia.sedna.client.model;

/**
 * Returned by ReplicationPolicy.getRuleType() for the rules a policy creates.
 */
public enum ReplicationRuleType {

	/**
	 * Replication.
	 */
	REPLICATION,
	
	
	/**
	 * Information lifecycle management without metadata condition(s).
	 */
	ILM,
	
	
	/**
	 * Information lifecycle management with metadata condition(s).
	 */
	CONDITIONAL_ILM,
	
	
	/**
	 * Replication of content into external storage.
	 * <br />
	 * NOTICE: This type is only for display and filtering purpose.
	 */
	EXTERNAL_REPLIC;

}
