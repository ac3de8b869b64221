package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query component sub type in the Blueline API.
 */
public enum ReportingQueryComponentSubType {

	DB2,
	GENERIC,
	MS_SQL,
	NONE,
	ORACLE
}
