package com.sytavia.sedna.base.storage;

/**
 * Enumeration for storage locations states.
 * 
 *
 */
public enum StorageSystemStatus
{
	ACTIVE,
	READ_ONLY,
	FAILED,
	DEACTIVATED,
	READ_ONLY_FAILED,
	BROKEN,
	READ_ONLY_BROKEN;

	/**
	 * 16 equals the length of the longest name, READ_ONLY_BROKEN.
	 */
	public static final int MAX_LENGTH = 16;
}
