/*
 * Two choices for whether a report's time window is used per partition or not.
 */
package com.sytavia.sedna.client.model;

public enum ReportTimeWindowUsageType {

	PARTITION_SENSITIVE,PARTITION_INSENSITIVE
}
