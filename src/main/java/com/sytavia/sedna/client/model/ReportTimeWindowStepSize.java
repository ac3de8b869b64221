/*
 * Lists the calendar units a report time window steps by, from minutes up to years.
 */
package com.sytavia.sedna.client.model;

public enum ReportTimeWindowStepSize {
	MINUTES,HOURS,DAYS,WEEKS,MONTHS,QUARTERS,YEARS
}
