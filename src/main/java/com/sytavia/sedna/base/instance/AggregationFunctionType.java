package com.sytavia.sedna.base.instance;

public enum AggregationFunctionType {

	/** Significant terms aggregation function. */
	SIGNIFICANTTERMS,
	
	/** Terms aggregation function. */
	TERMS,
	
	/** Date histogram aggregation. */
	DATE_HISTOGRAM
	
}
