package com.sytavia.sedna.client.model;

/**
 * The severity of a system event incident (see {@link SysEvtIncident#getSeverity()}). The constants
 * are mapped by name to and from the server's severity of the transfer DTOs.
 */
public enum Severity {

	/** informational event; also the fallback for an unknown event type */
	INFO,
	/** warning */
	WARNING,
	/** error */
	ERROR;

}
