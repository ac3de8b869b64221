package com.sytavia.blueline.audittrail;

/**
 * Values of the audit trail activation mode in the Blueline API.
 */
public enum AuditTrailActivationMode {

	DATABASE,
	GLOBAL,
	NO_DEACTIVATION,
	UNKNOWN
}
