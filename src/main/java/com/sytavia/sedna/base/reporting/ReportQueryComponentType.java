package com.sytavia.sedna.base.reporting;

/**
 * Identifies the type of the query part and thus defines the validation
 * process used to check the part while its addition to a report.
 */
public enum ReportQueryComponentType {

	SQL,
	HARD_CODED,
	CQL,
	SEARCH_ID,
	SQL_FROM,
	SQL_GROUP_BY;
	
	/**
	 * SQL_GROUP_BY, at 12 characters, fills this limit exactly.
	 */
	public static final int MAX_LENGTH = 12;
}
