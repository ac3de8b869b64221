/*
 * Time units for report intervals, ranging from YEARS down to MINUTES.
 */
package com.sytavia.sedna.client.model;

public enum ReportTimeUnit {

	YEARS,
	MONTHS,
	DAYS,
	HOURS,
	MINUTES;

}
