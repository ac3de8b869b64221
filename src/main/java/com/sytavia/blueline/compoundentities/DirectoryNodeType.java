package com.sytavia.blueline.compoundentities;

/**
 * Values of the directory node type in the Blueline API.
 */
public enum DirectoryNodeType {

	DYNAMIC,
	NODES_ONLY,
	STATIC,
	UNKNOWN
}
