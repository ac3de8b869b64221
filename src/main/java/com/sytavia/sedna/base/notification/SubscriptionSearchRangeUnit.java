package com.sytavia.sedna.base.notification;

public enum SubscriptionSearchRangeUnit {
	DAY,
	MONTH,
	YEAR,
	FIX_RANGE,
	/** till now, as to check period since an absolute date and time. */
	FIXSTART,
	MOVING_RANGE;
	
	/**
	 * 12 equals the length of MOVING_RANGE, the longest name.
	 */
	public final static int MAXLENGTH = 12;
}
