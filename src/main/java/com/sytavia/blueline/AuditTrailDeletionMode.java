package com.sytavia.blueline;

/**
 * Values of the audit trail deletion mode in the Blueline API.
 */
public enum AuditTrailDeletionMode {

	AFTER_ARCHIVING,
	AFTER_ARCHIVING_PERMANENT,
	WITHOUT_ARCHIVING
}
