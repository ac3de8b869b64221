/*
 * Defines bit flags for trace categories, each a distinct power of two, so that they combine with
 * bitwise OR.
 */
package com.sytavia.sedna.kernel.trace;

public class TraceLevel {
	
	public static final int CONNECTION_TRACE = 1;
	
	public static final int STATEMENT_TRACE = 2;
	
	public static final int RESULT_SET_TRACE = 4;
	
	public static final int METADATA_TRACE = 8;
	
	public static final int LOG_WARNINGS = 16;
	
	/**
	 * Sets every flag, so 1|2|4|8|16 gives 31.
	 */
	public static final int ALL = (CONNECTION_TRACE | STATEMENT_TRACE | RESULT_SET_TRACE | METADATA_TRACE | LOG_WARNINGS);
}
