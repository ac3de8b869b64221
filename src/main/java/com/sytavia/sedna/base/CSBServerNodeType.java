package com.sytavia.sedna.base;

/**
 * Describes which traffic a server node in a CSB cluster accepts.
 * 
 */
public enum CSBServerNodeType
{
	/**
	 * The server node only accepts interactive traffic from users. Technical calls originating e.g. in process
	 * instances are not accepted.
	 */
	INTERACTIVE_ONLY,

	/**
	 * The server node accepts all REST calls, from users, process instances, or others.
	 */
	NOT_RESTRICTED,

	/**
	 * The server node only accepts technical traffic. Calls originating from UI cannot be processed. They are
	 * forwarded to a server node handling interactive traffic.
	 */
	TECHNICAL_ONLY;
}
