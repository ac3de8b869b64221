package de.sytavia.doxis4.commons.clients.common;

/**
 * Values of the data store type in the client commons.
 */
public enum DataStoreType {

	XML,
	/** The values are built from live data each time they are read. */
	VIRTUAL
}
