package com.sytavia.sedna.client.model;

/**
 * NO_VALUE marks an unset target version. Only SPECIFIED_VERSION points at one fixed version.
 */
public enum RelaTargetVersionSpecifier {

	/**
	 * No target version has been specified.
	 */
	NO_VALUE,


	/**
	 * The relationship refernces the current version of the target content object.
	 */
	CURRENT_VERSION,


	/**
	 * The relationship references a specific version of the target content object.
	 */
	SPECIFIED_VERSION,


	/**
	 * The relstionship references the most recent version of the content object.
	 */
	LAST_VERSION;

}
