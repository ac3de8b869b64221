package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query partition usage type in the Blueline API.
 */
public enum ReportingQueryPartitionUsageType {

	PARTITION_INSENSITIVE,
	PARTITION_SENSITIVE
}
