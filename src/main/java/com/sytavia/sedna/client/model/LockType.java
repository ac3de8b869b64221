package com.sytavia.sedna.client.model;

/**
 * Typesafe enumeration to define or describe the lock type.
 */
public enum LockType {

	/**
	 * Read lock.
	 */
	READ,

	/**
	 * Write lock.
	 */
	WRITE
}
