package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query type in the Blueline API.
 */
public enum ReportingQueryType {

	CQL,
	HARD_CODED,
	SQL,
	SQL_CQL,
	SQL_SEARCHID
}
