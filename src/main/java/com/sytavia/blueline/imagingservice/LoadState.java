package com.sytavia.blueline.imagingservice;

/**
 * Values of the load state in the Blueline API.
 */
public enum LoadState {

	LOADED,
	NEVER_LOADED,
	UNLOADED
}
