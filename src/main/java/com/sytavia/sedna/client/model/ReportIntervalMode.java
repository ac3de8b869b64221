package com.sytavia.sedna.client.model;

/**
 * Report interval mode types.
 */
public enum ReportIntervalMode {

	/**
	 * Exactly two modes, with or without an interval.
	 */
	INTERVAL,
	NO_INTERVAL;

}
