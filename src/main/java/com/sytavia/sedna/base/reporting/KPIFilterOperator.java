/*
 * Eight comparison operators for KPI filters; IS_NOT_EMPTY already uses all 12 characters of
 * MAX_LENGTH.
 */
package com.sytavia.sedna.base.reporting;

public enum KPIFilterOperator {

	EQUALS,
	NOT_EQUALS,
	GTE,
	GT,
	LTE,
	LT,
	IS_EMPTY,
	IS_NOT_EMPTY;
	
	public static final int MAX_LENGTH = 12;
}
