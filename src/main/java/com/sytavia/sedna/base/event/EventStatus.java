package com.sytavia.sedna.base.event;

/**
 * CURRENTLY ALSO OUR DATABASE CODES FOR THIS TABLE
 */

public enum EventStatus {
	/** Event waits to be processed. */
	WAITING,
	/** Processing of the event is in progress. */
	PROCESSING_IN_PROGRESS,
	/** The last processing for the event failed. Retrying will occur. */
	RETRY,
	/** The last processing for the event failed. No more retries will be done. */
	FAILED,
	/** The event has been processed successfully and no further processing is needed. */
	PROCESSED;

	/**
	 * This is computed rather than fixed, so adding a longer status raises it automatically.
	 * Currently it is 22, from PROCESSING_IN_PROGRESS.
	 */
	public final static int MAX_LENGTH;

	static {
		// Enum static blocks run after all constants are created, so values() is complete here.
		int maxLength = 0;
		for (EventStatus tp : EventStatus.values()) {
			if (tp.name().length() > maxLength) maxLength = tp.name().length();
		}
		MAX_LENGTH = maxLength;
	}
}
