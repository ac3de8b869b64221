package com.sytavia.sedna.client.model;

/**
 * How to behave when multiple records are found.
 */
public enum OnMultipleRecordsFound {
	/** Do nothing */
	DO_NOTHING,
	/** Cancel */
	CANCEL,
	/** Use first record found */
	USE_FIRST,
	/** Create event */
	CREATE_EVENT,
	/** Use any record found */
	USE_ANY
}
