package com.sytavia.sedna.client.model;

/**
 * Report query component type.
 */
public enum ReportQueryComponentType {

	/**
	 * Kinds of query text stored in ReportQueryComponent.getValue().
	 */
	SQL,
	HARD_CODED,
	CQL,
	SEARCH_ID,
	SQL_FROM,
	SQL_GROUP_BY;

}
