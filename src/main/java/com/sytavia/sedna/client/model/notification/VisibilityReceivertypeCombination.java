package com.sytavia.sedna.client.model.notification;

/**
 * Visibility and receiver type combination for the search of notifications.
 */
public enum VisibilityReceivertypeCombination {

	/**
	 * This combination selects only those notifications that are marked as Private (not as Public).
	 * The three type GENERAL, WORKBASKET and AREA can be added to change the result set
	 */
	PERSONAL,

	/**
	 * This combination selects only those notifications that are marked as Public (not as Private).
	 */
	PUBLIC,

	/**
	 * This combination selects only those notifications that are marked as Public of the type GENERAL.
	 */
	PUBLIC_GENERAL,

	/**
	 * This combination selects only those notifications that are marked as Public of the type WORKBASKET.
	 * The WORKBASKET_TYPE parameter should also be added to search for a specific substype.
	 */
	PUBLIC_WORKBASKET,

	/**
	 * This combination selects those notifications that may be marked as either Private or as Public.
	 * The three type GENERAL, WORKBASKET and AREA can be added to change the result set
	 */
	BOTH,

	/**
	 * This combination selects those notifications that may be marked as either Public of the type of the type GENERAL.
	 */
	BOTH_PUBLIC_GENERAL,

	/** This combination selects those notifications that may be marked as either Public of the type WORKBASKET.
	 * The WORKBASKET_TYPE parameter should also be added to search for a specific subtype.
	 */
	BOTH_PUBLIC_WORKBASKET

}
