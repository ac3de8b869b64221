package com.sytavia.sedna.base.locking;

/**
 * For every lock a concurrent read or write access may take place.
 */
public enum LockType {
	READ,
	WRITE;

	/**
	 * Computed from the names; currently 5, from WRITE.
	 */
	public final static int MAX_LENGTH;

	static {
		int length = 0;
		for (LockType value : values()) {
			int length2 = value.name().length();
			if (length2 > length) length = length2;
		}

		MAX_LENGTH = length;
	}
}
