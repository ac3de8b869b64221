package com.sytavia.sedna.client.model;

/**
 * An enumeration for the different kinds of usages for retention rules. 
 * 
 * 
 */
public enum RetentionRuleAssociationUsageType {
	/**
	 * A none usage.
	 */
	NONE,
	/**
	 * A application default usage.
	 */
	APP_DEFAULT,
	/**
	 * A server default usage.
	 */
	SERVER_DEFAULT,
	/**
	 * A always retained by usage.
	 */
	ALWAYS_RETAINED;

	/**
	 * The longest name, ALWAYS_RETAINED, has 15 characters, well within 32.
	 */
	public final static int MAX_LENGTH = 32;
}
