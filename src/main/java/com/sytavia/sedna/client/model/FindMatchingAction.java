package com.sytavia.sedna.client.model;

/**
 * Defines actions that are executed by {@code findMatchingObject} method in the event actions.
 */
public enum FindMatchingAction {

	/**
	 * Nothing happens. The event action fails with an error
	 */
	DO_NOTHING,

	/**
	 * An exception is thrown. The exception is not catched and a proxy exception is thrown.
	 */
	THROW_EXCEPTION,

	/**
	 * A new object is created in the "Records". The event action does not fail
	 */
	CREATE_RECORD,

	/**
	 * A new event is created in the "Pending events". The event action does not fail
	 */
	CREATE_EVENT;

}
