/*
 * Classifies calls by expected duration; each constant carries a default timeout value, and
 * UNLIMITED uses 0.
 */
package com.sytavia.sedna.clientimpl.comm;

public enum TimeoutType {

	SHORT(10),
	MEDIUM(900),
	LONG(900),
	UNLIMITED(0);

	public final int defaultTimeout;
	TimeoutType(int defaultTimeout) {
		this.defaultTimeout = defaultTimeout;
	}
	
}
