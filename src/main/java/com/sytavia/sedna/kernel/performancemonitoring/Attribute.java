/*
 * Keys for values recorded by performance monitoring; the constructor flag sets whether a value is
 * global, and isGlobal returns that flag.
 */
package com.sytavia.sedna.kernel.performancemonitoring;

public enum Attribute implements de.sytavia.doxis4.commons.performancemonitoring.Attribute {
	TRIGGER_TYPE(true),
	TRIGGER(true),
	TRIGGER_OPERATION(true),

	CALL_ID(true),

	CUSTOMER(true),
	SESSION_ID(true),
	USER(true),

	PATH(false),
	SERVICE(false),
	OPERATION(false),
	/**
	 * PARAMETERS is the only constant that defines isGroupBy, and it returns false.
	 */
	PARAMETERS(false) {
		
		public boolean isGroupBy() {
			return false;
		}
	},
	CLASS(false),
	METHOD(false),

	SQL_STATEMENT(false),

	SQL_CHANGED_ROW_COUNT(false);

	/**
	 * Possible values of the TRIGGER_TYPE attribute.
	 */
	public static final String TRIGGER_TYPE_TIMER = "Timer";
	public static final String TRIGGER_TYPE_INTERNAL_WS = "IWS";
	public static final String TRIGGER_TYPE_PUBLIC_WS = "PWS";

	private boolean global;

	Attribute(boolean global) {
		this.global = global;
	}

	@Override
	public boolean isGlobal() {
		return global;
	}
}
