package com.sytavia.sedna.base.systemevent;

/**
 * Event property that one clause of a system event filter query compares. The client API has an
 * enum of the same name and constants; the two are converted by name.
 */
public enum FilterQueryEventProperty {
	APPLICATION_ID,
	CUSTOMER_NAME,
	DESCRIPTION,
	EVENT_CLASS,
	EVENT_CODE,
	EVENT_TYPE,
	HOST,
	NODE_ID,
	REFERENCE_ID,
	USER_DATA
}
