package com.sytavia.sedna.client.model;

/**
 * Values defining the units to be applied in context of persistent search queries. This definition is used in context of time span calculations.
 */

public enum QueryRangeUnit {

	/** Day. */
	DAY,

	/** Month. */
	MONTH,

	/** Year. */
	YEAR,

	/** Fixed range. */
	FIXRANGE,

	/** Fixed start. */
	FIXSTART
	
}
