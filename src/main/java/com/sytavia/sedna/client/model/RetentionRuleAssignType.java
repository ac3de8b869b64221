package com.sytavia.sedna.client.model;

/**
 * Defines the retention rules assignment mode to a document version. 
 * 
 * 
 */
public enum RetentionRuleAssignType {
	/**
	 * The redentionrule is forced to be
	 * changed or assigned to the documentversion
	 * 
	 * This operation fails if no valid retentionrule
	 * for this redentionrule is present on the
	 * DocumentVersion
	 */
	FORCE,
	/**
	 * The retentionrule is proposed to be
	 * changed or assigned to the documentversion
	 * 
	 * This operation fails if the PROPOSE_ROLE of the
	 * current action contains no assigned users.
	 */
	PROPOSE;

}
