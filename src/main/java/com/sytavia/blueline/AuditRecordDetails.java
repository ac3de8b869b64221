package com.sytavia.blueline;

/**
 * Values of the audit record details in the Blueline API.
 */
public enum AuditRecordDetails {

	CUSTOM_ATTRIBUTES,
	DESCRIPTOR_VALUES,
	KEY_VALUES,
	NONE
}
