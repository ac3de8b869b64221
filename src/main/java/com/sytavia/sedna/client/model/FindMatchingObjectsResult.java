package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * The results of findMatchingObject method in an event action.
 */
public interface FindMatchingObjectsResult {

	/**
	 * Returns the found candidates which either match directly or by the amount of equal attributes which it has to
	 * the parent element.
	 * @return Set of candidate relationships where this matching object is in a child or parent relation. It must have at least one element to return something. Then the call is successful.
	 */
	Set<Relationship> getCandidates();

	/**
	 * Returns the selected candidate which was chosen
	 * @return The selected candidate by the user
	 */
	Relationship getSelectedCandidate();

	/**
	 * Returns the event name which is raised
	 * @return event name
	 */
	String getEventName();

	/**
	 * Returns the error message of the event action
	 * @return error message
	 */
	String getErrorMessage();

	/**
	 * Returns the action which is used in the case of missing matches.
	 * @return the action to execute
	 */
	FindMatchingAction getAction();
}
