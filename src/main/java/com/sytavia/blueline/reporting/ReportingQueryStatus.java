package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query status in the Blueline API.
 */
public enum ReportingQueryStatus {

	ACTIVE,
	INACTIVE,
	IN_DELETION
}
