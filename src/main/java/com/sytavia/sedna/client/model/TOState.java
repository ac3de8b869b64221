package com.sytavia.sedna.client.model;

/**
 * Displays the status of a TermOccurrence
 */
public enum TOState {
	/**
	 * Declaration order fixes ordinal() and values() order, so insert new states at the end.
	 */
	DELETE,
	CREATE,
	UPDATE,
	ADD,
	REMOVE;
}
