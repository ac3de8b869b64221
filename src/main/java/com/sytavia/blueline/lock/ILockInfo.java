package com.sytavia.blueline.lock;

/**
 * Lock info in the Blueline API.
 */
public interface ILockInfo {

	String getVersionKey();
}
