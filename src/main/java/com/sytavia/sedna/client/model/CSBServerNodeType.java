package com.sytavia.sedna.client.model;

/** The 4 different types of servers in a CSB cluster a service can be assigned */
public enum CSBServerNodeType {
	/**
	 * INTERACTIVE_ONLY and TECHNICAL_ONLY restrict a server to one kind of service, while
	 * NOT_RESTRICTED accepts both.
	 */
	INTERACTIVE_ONLY,
	NOT_RESTRICTED,
	TECHNICAL_ONLY,
	/** Currently unknown or not yet updated by some running cs-server instance */
	UNKNOWN
}
