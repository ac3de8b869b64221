package com.sytavia.sedna.client.model;

/**
 * Propagation type of freezing a node.
 */
public enum NodeFreezePropagationType {
	/** The freeze state of the next node is not changed. */
	NO_FREEZE,
	/** The next node is frozen, the same version of the next document remains changeable. */
	FREEZE_VERSION,
	/** The next node is frozen, and also the next document. */
	FREEZE_DOCUMENT
}
