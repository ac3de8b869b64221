package com.sytavia.sedna.base.relationship;

public enum QueryRangeUnit 
{
	DAY,
	
	MONTH,
	
	YEAR,
	
	/**
	 * units are independent of each other. first value is start, second value is end value
	 */
	FIXRANGE,

	/**
	 * start at left side. second value is start or end value depending of located before or after delimiter
	 */
	FIXSTART;

	/**
	 * FIXRANGE and FIXSTART have exactly 8 characters, so a longer name would exceed this.
	 */
	public static final int MAXLENGTH = 8;
}
