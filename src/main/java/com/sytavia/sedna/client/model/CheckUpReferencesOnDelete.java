package com.sytavia.sedna.client.model;

/**
 * Check up references before deleting. 
 * 
 *
 */
public enum CheckUpReferencesOnDelete {
	/**
	 * NEVER skips the reference check before deleting.
	 */
	NEVER,
	USED_AS_TARGET_IN_FROZEN_RECORD,
	/**
	 * This is the broadest of the three: any use as a target counts, not just use in a frozen
	 * record.
	 */
	USED_AS_TARGET;
}
