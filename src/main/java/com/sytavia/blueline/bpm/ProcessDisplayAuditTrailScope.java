package com.sytavia.blueline.bpm;

/**
 * Values of the process display audit trail scope in the Blueline API.
 */
public enum ProcessDisplayAuditTrailScope {

	PROCESS_INSTANCE_AND_DOCUMENTS,
	PROCESS_INSTANCE_AND_MAIN_DOCUMENT,
	PROCESS_INSTANCE_ONLY
}
