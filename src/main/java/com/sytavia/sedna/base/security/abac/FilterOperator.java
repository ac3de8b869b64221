package com.sytavia.sedna.base.security.abac;

import com.sytavia.sedna.base.DBValue;

/**
 * Enumeration of operators within filter rules.
 * 
 *
 */
public enum FilterOperator {
	/** filter with any value of criteria
	 * 
	 */
	@DBValue(0)
	ALL("ALL", 0), 

	/** value is contained in criteria as list of values.
	 * 
	 */	
	@DBValue(1)
	IN("IN",-1),

	/** value is not contained in criteria as list of values.
	 * 
	 */	
	@DBValue(2)
	NOT_IN("NOT IN",-1),

	/** value contains criteria.
	 * 
	 */	
	@DBValue(3)
	LIKE("LIKE",1),

	/** value contains criteria.
	 * 
	 */	
	@DBValue(4)
	ILIKE("ILIKE",1),

	/** value is greater than a start value and lower than an end value.
	 * 
	 */
	@DBValue(5)
	BETWEEN(null,2),

	/** value is bigger than criteria.
	 * 
	 */
	@DBValue(6)
	GREATER(">",1),

	/** value is bigger or equal to criteria.
	 * 
	 */
	@DBValue(7)
	GREATER_OR_EQUAL(">=",1),

	/** value is smaller than criteria.
	 * 
	 */
	@DBValue(8)
	SMALLER("<",1),

	/** value is smaller or equal to criteria.
	 * 
	 */
	@DBValue(9)
	SMALLER_OR_EQUAL("<=",1),

	/** value is NULL.
	 * 
	 */
	@DBValue(10)
	IS_NULL("IS NULL",0),

	/** value is not NULL.
	 * 
	 */
	@DBValue(11)
	IS_NOT_NULL("IS NOT NULL",0),

	/** value "=" criteria value;.
	 * 
	 */
	@DBValue(12)
	EQUAL("=",1),

	/** value is not equal to criteria.
	 * 
	 */
	@DBValue(13)
	NOT_EQUAL("!=",1),

	/**
	 * value is in  function of criteria.
	 */
	@DBValue(15)
	FUNCTION(null, 1),
	/**
	 * value is in criteria as resolved sub select.
	 */
	@DBValue(14)
	IN_SUB_SELECT("IN SUB", 1)
	
	;

	private FilterOperator(String operator, int numberOfNeededValues) {
		this.operator = operator;
		this.numberOfNeededValues = numberOfNeededValues;
	}

	/**
	 * 16 equals the length of the longest constant name, GREATER_OR_EQUAL.
	 */
	public static final int MAXLENGTH = 16;

	/**
	 * Null for BETWEEN and FUNCTION, which have no single operator token.
	 */
	public final String operator;
	/**
	 * 0 for ALL, IS_NULL and IS_NOT_NULL; 2 for BETWEEN (start and end); -1 for IN and NOT_IN,
	 * whose criteria is a list.
	 */
	public final int numberOfNeededValues;
}
