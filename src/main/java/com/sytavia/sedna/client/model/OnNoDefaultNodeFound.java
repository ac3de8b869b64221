package com.sytavia.sedna.client.model;

/**
 * How to behave when no default node is found.
 */
public enum OnNoDefaultNodeFound {
	/** Do nothing */
	DO_NOTHING,
	/** Cancel */
	CANCEL,
	/** Create event */
	CREATE_EVENT,
	/** Link to primary parent */
	LINK_TO_PRIMARY_PARENT
}
