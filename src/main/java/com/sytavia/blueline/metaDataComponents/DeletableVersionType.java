package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the deletable version type in the Blueline API.
 */
public enum DeletableVersionType {

	ALL_VERSIONS,
	NONE,
	WORKING_VERSIONS
}
