/*
 * Holds lock granularity values and MAX_LENGTH, the length of their longest name.
 */
package com.sytavia.sedna.base.locking;

/** Granularity of an object lock. */
public enum LockGranularity {
	WHOLE,
	METADATA_ONLY;

	public final static int MAX_LENGTH;

	static {
		int maxLength = 0;
		// METADATA_ONLY has 13 characters and WHOLE has 5, so MAX_LENGTH becomes 13.
		for (LockGranularity ls : LockGranularity.values()) {
			if (ls.name().length() > maxLength) maxLength = ls.name().length(); 
		}
		MAX_LENGTH = maxLength;
	}
}
