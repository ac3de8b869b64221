package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query database usage type in the Blueline API.
 */
public enum ReportingQueryDatabaseUsageType {

	ALL_STANDARD_DATABASES,
	ALL_WORKFLOW_DATABASES,
	DEDICATED_DATABASES,
	NONE
}
