package com.sytavia.sedna.base.orga;

public enum Period 
{
	/**
	 * period of one single day
	 */
	DAY,
	
	/**
	 * period of one week
	 */
	WEEK,
	
	/**
	 * period of one month
	 */
	MONTH,
	
	/**
	 * period of one year
	 */
	YEAR,
	
	/**
	 * apply when login
	 */
	LOGIN,
	
	/**
	 * reserved
	 */
	STANDARD;
	
	/**
	 * Longest name, STANDARD, has 8 characters against this limit of 10.
	 */
	public static final int MAXLENGTH = 10;
}
