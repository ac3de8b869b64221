package com.sytavia.sedna.client.model;

/**
 * How to behave when no records are found.
 */
public enum OnNoRecordsFound {
	/** do nothing */
	DO_NOTHING,
	/** cancel */
	CANCEL,
	/** create event */
	CREATE_EVENT,
	/** create record */
	CREATE_RECORD
}
