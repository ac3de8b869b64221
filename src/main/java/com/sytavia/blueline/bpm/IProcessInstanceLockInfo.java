package com.sytavia.blueline.bpm;

/**
 * Process instance lock info in the Blueline API.
 */
public interface IProcessInstanceLockInfo {

	String getOwnerID();

	boolean isForeign();
}
