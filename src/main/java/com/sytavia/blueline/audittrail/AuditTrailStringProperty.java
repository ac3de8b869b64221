package com.sytavia.blueline.audittrail;

/**
 * Values of the audit trail string property in the Blueline API.
 */
public enum AuditTrailStringProperty {

	ADDITIONAL_VALUES,
	OBJECT_NAME,
	STRING1,
	STRING2,
	STRING3
}
