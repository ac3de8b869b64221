package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the inherit annotations in the Blueline API.
 */
public enum InheritAnnotations {

	INHERIT_NEVER,
	INHERIT_WHEN_COPYING,
	INHERIT_WHEN_VERSIONING,
	INHERIT_WHEN_VERSIONING_OR_COPYING
}
