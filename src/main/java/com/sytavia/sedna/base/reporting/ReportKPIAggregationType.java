/*
 * Six KPI aggregation kinds; CARDINALITY, the longest name, has 11 characters against MAX_LENGTH
 * 12.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportKPIAggregationType {

	TERMS,
	AVG,
	MAX,
	MIN,
	SUM,
	CARDINALITY;
	
	public static final int MAX_LENGTH = 12;
}
