/*
 * Seven operators covering equality, ordering and LIKE for filter query clauses.
 */
package com.sytavia.sedna.client.model;

public enum FilterQueryClauseOperator {

	EQUALS,
	
	LESS_THAN,
	
	LESS_OR_EQUAL_THAN,
	
	GREATER_THAN,
	
	GREATER_OR_EQUAL_THAN,
	
	NOT_EQUALS,
	
	LIKE;
}
