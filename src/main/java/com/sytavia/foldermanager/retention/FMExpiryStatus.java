package com.sytavia.foldermanager.retention;

/**
 * Values of the FM expiry status in the folder manager API.
 */
public enum FMExpiryStatus {

	COMPLEX,
	INHERITED,
	INITIAL,
	SIMPLE
}
