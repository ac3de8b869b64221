package com.sytavia.blueline.compoundentities;

/**
 * Values of the file property in the Blueline API.
 */
public enum FileProperty {

	FILE_CREATION_TIME,
	FILE_EXTENSION,
	FILE_LAST_ACCESS_TIME,
	FILE_LAST_WRITE_TIME,
	FILE_MIME_TYPE,
	FILE_NAME,
	FILE_PATH,
	FILE_SIZE
}
