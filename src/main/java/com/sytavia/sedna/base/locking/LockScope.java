/*
 * Lock scopes plus MAX_LENGTH, the length of the longest constant name.
 */
package com.sytavia.sedna.base.locking;

/** Scope of a single lock. */
public enum LockScope {
	@Deprecated
	SHARED,
	EXCLUSIVE;

	public final static int MAX_LENGTH;

	static {
		int length = 0;
		// The deprecated SHARED still counts, but EXCLUSIVE's 9 characters beat its 6, giving 9.
		for (LockScope value : values()) {
			int length2 = value.name().length();
			if (length2 > length) length = length2;
		}

		MAX_LENGTH = length;
	}
}
