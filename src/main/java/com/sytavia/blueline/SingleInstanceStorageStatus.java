package com.sytavia.blueline;

/**
 * Values of the single instance storage status in the Blueline API.
 */
public enum SingleInstanceStorageStatus {

	ACTIVE,
	INACTIVE,
	NEVER_ACTIVATED
}
