package com.sytavia.sedna.base.relationship;

public enum RelationshipThresholdAction {

	/** update search software, but do not show anything */
	SUPPRESS,

	/**
	 * limit the number of dynamically shown relationships, always show static shown relas.
	 */
	LIMIT;

	/**
	 * SUPPRESS has exactly 8 characters, so a longer name would exceed this limit.
	 */
	public static final int MAXLENGTH = 8;

}
