package com.sytavia.blueline.audittrail;

/**
 * Values of the audit trail activation status in the Blueline API.
 */
public enum AuditTrailActivationStatus {

	ACTIVATED,
	DEACTIVATED,
	IRREVERSIBLY_ACTIVATED,
	NONE,
	UNKNOWN
}
