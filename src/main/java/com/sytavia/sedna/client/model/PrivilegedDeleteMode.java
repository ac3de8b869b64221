package com.sytavia.sedna.client.model;

/**
 * Defines how an information object will be treated in the context of privileged delete operations.
 */
public enum PrivilegedDeleteMode {
	/** Privileged delete is allowed. */
	ALLOW_PRIVILEGED_DELETE,

	/** Privileged delete is not allowed. */
	DISALLOW_PRIVILEGED_DELETE,

	/** Privileged delete is deactivated. */
	DEACTIVATE_PRIVILEGED_DELETE;

	/**
	 * The maximum length of all enum values.
	 */
	public static final int MAX_LENGTH = 64;
}
