package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the version deletion mode in the Blueline API.
 */
public enum VersionDeletionMode {

	ALL_WORKING_VERSIONS_ON_PUBLISH,
	FORMER_WORKING_VERSIONS_ON_PUBLISH,
	MANUALLY_ONLY
}
