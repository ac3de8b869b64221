/*
 * Lists the three formats a report time-window date may take.
 */
package com.sytavia.sedna.client.model;

public enum ReportTimeWindowDateType {
	DATE_AS_YYYYMMDD,DATETIME_AS_YYYYMMDDHHMMSSMMM,DATE_AS_MILLISECONDS

}
