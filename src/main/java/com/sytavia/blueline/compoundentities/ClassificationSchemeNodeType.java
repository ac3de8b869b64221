package com.sytavia.blueline.compoundentities;

/**
 * Values of the classification scheme node type in the Blueline API.
 */
public enum ClassificationSchemeNodeType {

	NODES_ONLY,
	STATIC,
	UNKNOWN
}
