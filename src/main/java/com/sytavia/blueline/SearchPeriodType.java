package com.sytavia.blueline;

/**
 * Values of the search period type in the Blueline API.
 */
public enum SearchPeriodType {

	CREATION_DATE,
	CURRENT_VERSION_INSTANCE_DATE,
	ENTITY_CREATION_DATE,
	FIRST_VERSION_INSTANCE_DATE,
	INSTANCE_DATE,
	MODIFICATION_DATE
}
