package com.sytavia.blueline;

/**
 * Values of the database type in the Blueline API.
 */
public enum DatabaseType {

	DIRECTORY,
	EXTERNAL,
	STANDARD,
	WFL_RUNTIME
}
