package com.sytavia.blueline;

/**
 * Values of the logical operator in the Blueline API.
 */
public enum LogicalOperator {

	AND(0),
	NOT(2),
	OR(1);

	/** The code of the factory's expression methods: 0 AND, 1 OR, 2 NOT. */
	private final int code;

	LogicalOperator(int code) {
		this.code = code;
	}

	/** The operator of the code, null for an unknown code. */
	public static LogicalOperator get(int operator) {
		for (LogicalOperator value : values()) {
			if (value.code == operator) {
				return value;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	/** The operator as written in a where clause. */
	public String getName() {
		return name();
	}
}
