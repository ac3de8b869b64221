/*
 * Six report query types; SQL_SEARCHID fills MAX_LENGTH of 12 exactly.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportQueryType {

	SQL,
	HARD_CODED,
	KPI,
	SQL_SEARCHID,
	SQL_CQL,
	CQL;
	
	public static final int MAX_LENGTH = 12;
	
}
