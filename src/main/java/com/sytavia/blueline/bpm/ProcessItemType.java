package com.sytavia.blueline.bpm;

/**
 * Values of the process item type in the Blueline API.
 */
public enum ProcessItemType {

	TASK,
	TASK_DEFINITION
}
