/*
 * Whether a time window is partition sensitive; PARTITION_INSENSITIVE has 21 of 22 characters.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportTimeWindowUsageType {

	PARTITION_SENSITIVE,
	PARTITION_INSENSITIVE;
	
	public static final int MAX_LENGTH = 22;
}
