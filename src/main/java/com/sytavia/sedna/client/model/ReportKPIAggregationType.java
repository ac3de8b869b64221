/*
 * Aggregation functions that a ReportKPIAggregation can apply to its field.
 */
package com.sytavia.sedna.client.model;

public enum ReportKPIAggregationType {

	TERMS,
	AVG,
	MAX,
	MIN,
	SUM,
	CARDINALITY;

}
