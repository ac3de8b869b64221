package com.sytavia.blueline.dashboards;

/**
 * Values of the object context in the Blueline API.
 */
public enum ObjectContext {

	FOLDER,
	NONE,
	PROCESS_INSTANCE
}
