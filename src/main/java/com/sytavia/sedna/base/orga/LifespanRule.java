package com.sytavia.sedna.base.orga;

public enum LifespanRule 
{
	/**
	 * element never ran out of date; no date check
	 */
	NEVER,
	
	/**
	 * element is valid in a specific period; use rulePeriodUnit / period
	 */
	PERIOD,
	
	/**
	 * reserved
	 */
	STANDARD;
	
	/**
	 * Longest name, STANDARD, has 8 characters against this limit of 10.
	 */
	public static final int MAXLENGTH = 10;
}
