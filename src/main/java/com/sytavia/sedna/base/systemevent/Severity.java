package com.sytavia.sedna.base.systemevent;

/**
 * Severity of a system event incident as carried by the transfer objects. The client converts it
 * by name to and from its own Severity.
 */
public enum Severity {
	INFO,
	WARNING,
	ERROR
}
