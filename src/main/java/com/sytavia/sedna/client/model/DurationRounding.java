/*
 * Four rounding choices for durations, plus a MAX_LENGTH constant of 16.
 */
package com.sytavia.sedna.client.model;

public enum DurationRounding {

	NEXT_DAY, NEXT_MONTH, NEXT_YEAR, NO_ROUNDING;

	public static final int MAX_LENGTH = 16;

}
