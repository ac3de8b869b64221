package com.sytavia.blueline;

/**
 * Values of the logical operator in the Blueline API.
 */
public enum LogicalOperator {

	AND,
	NOT,
	OR;

	public static LogicalOperator get(int operator) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getCode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
