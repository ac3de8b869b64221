/*
 * Fifteen operators, from ALL to FUNCTION, that FilterRuleEntry.getOperator can return.
 */
package com.sytavia.sedna.client.model;

public enum FilterOperator {

	ALL, IN, NOT_IN, LIKE, ILIKE, BETWEEN, GREATER, GREATER_OR_EQUAL, SMALLER, SMALLER_OR_EQUAL, IS_NULL, IS_NOT_NULL, EQUAL, NOT_EQUAL, FUNCTION;

}
