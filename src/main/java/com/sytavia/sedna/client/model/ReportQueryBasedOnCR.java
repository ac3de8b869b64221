/*
 * Which content repositories, if any, a report query is based on.
 */
package com.sytavia.sedna.client.model;

public enum ReportQueryBasedOnCR {

	NONE,
	ALL_CONTENT_REPS,
	ALL_WORKFLOW_REPS,
	DEDICATED_REPS;

}
