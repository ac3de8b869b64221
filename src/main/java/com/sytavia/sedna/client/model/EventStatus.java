package com.sytavia.sedna.client.model;

/**
 * Status of an event.
 *
 */
public enum EventStatus {

	/**
	 * Event is waiting for temporary execution
	 */
	WAITING,
	
	/**
	 * Event is in processing
	 */
	PROCESSING_IN_PROGRESS,

	/**
	 * Event is in retry status for processing
	 */
	RETRY,

	/**
	 * Event is failed
	 */
	FAILED,

	/**
	 * Event is processed
	 */
	PROCESSED
}
