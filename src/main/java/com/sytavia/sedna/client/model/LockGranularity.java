package com.sytavia.sedna.client.model;

/**
 * Typesafe enumeration to define the lock granularity.
 */
public enum LockGranularity {
	/** Locks the whole object. */
	WHOLE,

	/** Locks only metadata of the object. */
	METADATA_ONLY
}
