package com.sytavia.sedna.base.relationship;

/**
 * Only THROW_EXCEPTION hands control back to the client through an exception.
 */
public enum FindMatchingAction {

	/**
	 * Do nothing.
	 */
	DO_NOTHING,

	/**
	 * Throw an Exception, should be caught by the client!
	 */
	THROW_EXCEPTION,

	/**
	 * Create an entry in the {@code RCWorkflowRecord}.
	 */
	CREATE_RECORD,

	/**
	 * Create an outbound event.
	 */
	CREATE_EVENT;
}
