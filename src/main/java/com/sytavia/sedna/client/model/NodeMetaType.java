package com.sytavia.sedna.client.model;

/**
 * Node meta type enumeration.
 */
public enum NodeMetaType {
	/** Node is static. */
	STATIC,
	/** Node is dynamic. */
	DYNAMIC,
	/** Node is a nodes only dynamic node. */
	NODES_ONLY,
	/** Node is external component. */
	EXT_COMPONENT,
	/** Node is virtual. */
	VIRTUAL, 
	/** Node is a form node. */
	FORM
}
