package com.sytavia.sedna.client.model;

/**
 * Scope value for meta-type filtering.
 */
public enum MetaTypeScope {
	/** Meta-types of the login info. */
	LOGIN,

	/** Additional meta-types. */
	ADDITIONAL,

	/** Meta-types of the organizational objects, the organizational items. */
	ORGA,

	/** Meta-type info about Agent plugins. */
	AGENT,

	/** Meta-type info about workflow plugins. */
	WORKFLOW,

	/** Meta-type info about Extension Modules. */
	EXTENSION_MODULES,
	
	/** Meta-type info about Machine Learning. */
	MACHINE_LEARNING
}
