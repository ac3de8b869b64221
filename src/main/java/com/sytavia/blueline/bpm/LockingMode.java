package com.sytavia.blueline.bpm;

/**
 * Values of the locking mode in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.LockingMode}, to which they are converted by name.
 */
public enum LockingMode {

	EXCLUSIVE,
	SHARED
}
