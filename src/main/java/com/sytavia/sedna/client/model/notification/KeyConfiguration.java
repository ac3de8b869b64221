package com.sytavia.sedna.client.model.notification;

/**
 * Represents configuration of document key.
 */
public enum KeyConfiguration {

	/**
	 * Key configuration avoiding usage of short name.
	 */
	UUID,

	/**
	 * Key configuration using short name.
	 */
	SHORT_NAME,

	/**
	 * Key configuration using namespace prefix and short name.
	 */
	NAMESPACE_SHORT_PLUS_NAME;

}
