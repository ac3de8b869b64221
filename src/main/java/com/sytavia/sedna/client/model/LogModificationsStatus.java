package com.sytavia.sedna.client.model;

/**
 * States of modifications logging.
 */
public enum LogModificationsStatus {
	/** No changes will be logged. */
	NONE,

	/** Only new values will be logged. */
	LOG_NEW_VALUES,

	/** Old and new values will be logged. */
	LOG_OLD_AND_NEW_VALUES
}
