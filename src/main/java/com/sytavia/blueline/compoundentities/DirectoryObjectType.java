package com.sytavia.blueline.compoundentities;

/**
 * Values of the directory object type in the Blueline API.
 */
public enum DirectoryObjectType {

	DIRECTORY,
	FAVORITE,
	UNKNOWN
}
