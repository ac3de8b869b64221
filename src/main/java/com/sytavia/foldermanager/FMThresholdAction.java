package com.sytavia.foldermanager;

/**
 * Values of the FM threshold action in the folder manager API.
 */
public enum FMThresholdAction {

	LIMIT,
	NONE,
	SUPPRESS
}
