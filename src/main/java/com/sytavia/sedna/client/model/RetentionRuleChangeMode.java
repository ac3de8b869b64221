package com.sytavia.sedna.client.model;

/**
 * An enumeration which describes the modes for change a retention rule.
 * 
 * 
 */
public enum RetentionRuleChangeMode {
	/**
	 * there are no limitations for changes / modifications
	 */
	UNRESTRICTED,
	/**
	 * An additional constraint for changes / modifications. <br>
	 * <br>
	 * It is still possible to set longer retention periods (extension only), but not to reduce
	 * existing settings.
	 */
	EXTENSION_ONLY;

	/**
	 * The longest name, EXTENSION_ONLY, takes 14 of these 32 characters.
	 */
	public final static int MAX_LENGTH = 32;
}
