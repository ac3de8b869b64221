package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query component type in the Blueline API.
 */
public enum ReportingQueryComponentType {

	CQL,
	HARD_CODED,
	SEARCH_ID,
	SQL,
	SQL_FROM,
	SQL_GROUP_BY
}
