package com.sytavia.sedna.client.model;

/**
 * The filters operator for the creatiuon of a KPI elastic query
 * 
 * @see KPIElasticQuery
 */
public enum KPIFilterOperator {
	/**
	 * Order comparisons, equality checks and emptiness checks on a KPI field.
	 */
	EQUALS,
	NOT_EQUALS,
	GTE, // greater or equals
	GT, // greater than
	LTE, // lower or equals
	LT, // lower than
	IS_EMPTY,
	IS_NOT_EMPTY
}
