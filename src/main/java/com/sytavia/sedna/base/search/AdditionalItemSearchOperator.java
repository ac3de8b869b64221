package com.sytavia.sedna.base.search;

/**
 * The following search operators are currently available:
 * EQUALS, NOT EQUALS, LIKE, IN, LT, GT, LTE, GTE, IS NULL, IS NOT NULL
 * 
 *
 */
public enum AdditionalItemSearchOperator {
	
	/**
	 * Names replace the spaces of the operators listed above with underscores, as in IS_NOT_NULL.
	 */
	EQUALS, NOT_EQUALS, LIKE, IN, LT, GT, LTE, GTE, IS_NULL, IS_NOT_NULL
	
}
