package com.sytavia.sedna.client.model;

/**
 * An enumeration shall describe the modes of the retention. 
 * 
 * 
 * RetentionRuleChangePropagationType.DIRECT_FOR_ALL_INSTANCES is not possible with STRONG_RETENTION_CONTROL.
 * 
 * 
 */
public enum RetentionMode {
	OPTIONAL_RETENTION_CONTROL,
	STRONG_RETENTION_CONTROL, 
	INDEFINITE_RETENTION;

	/**
	 * The longest name, OPTIONAL_RETENTION_CONTROL, has 26 characters, within this limit of 32.
	 */
	public final static int MAX_LENGTH = 32;

}
