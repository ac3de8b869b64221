/*
 * Day, month and year duration units, plus a MAX_LENGTH constant of 16.
 */
package com.sytavia.sedna.client.model;

public enum DurationUnit {

	DAYS, MONTHS, YEARS;

	public static final int MAX_LENGTH = 16;

}
