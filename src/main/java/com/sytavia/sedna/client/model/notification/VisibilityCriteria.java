package com.sytavia.sedna.client.model.notification;

/**
 * Visibility criteria for the search of notifications.
 */
public enum VisibilityCriteria {

	/**
	 * This criterium selects only those notifications that are marked as Private (not as Public).
	 */
	PERSONAL,

	/**
	 * This criterium selects only those notifications that are marked as Public (not as Private).
	 */
	PUBLIC,

	/**
	 * This criterium selects those notifications that may be marked as either Private or as Public.
	 */
	BOTH

}
