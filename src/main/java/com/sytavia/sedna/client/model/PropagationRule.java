package com.sytavia.sedna.client.model;

/**
 * Propagation rule of changes of AttributeDefinitions.
 */
public enum PropagationRule {

	/** Changes are directly propagated to dependent objects. */
	APPLY_DIRECT,

	/** Changes are used by new instances. */
	USE_FOR_NEW_INSTANCE,

	/** Changes are decided by the user specifically for every object. */
	ADHOC_USER_DECISION

}
