package com.sytavia.blueline.dashboards;

/**
 * Values of the object context in the Blueline API.
 */
public enum ObjectContext {

	// stored by ordinal: 0 none, 1 folder, 2 process instance

	NONE,
	FOLDER,
	PROCESS_INSTANCE
}
