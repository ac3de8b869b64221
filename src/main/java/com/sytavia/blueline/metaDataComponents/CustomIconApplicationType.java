package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the custom icon application type in the Blueline API.
 */
public enum CustomIconApplicationType {

	DEFAULT,
	MOBILECUBE,
	MOBILECUBE_ANDROID,
	MOBILECUBE_IOS
}
