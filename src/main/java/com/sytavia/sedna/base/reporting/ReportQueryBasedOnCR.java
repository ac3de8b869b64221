/*
 * Four query bases from NONE to DEDICATED_REPS; the longest, ALL_WORKFLOW_REPS, has 17 of 18
 * characters.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportQueryBasedOnCR {
	
	NONE,
	ALL_CONTENT_REPS,
	ALL_WORKFLOW_REPS,
	DEDICATED_REPS;
	
	public static final int MAX_LENGTH = 18;
}
