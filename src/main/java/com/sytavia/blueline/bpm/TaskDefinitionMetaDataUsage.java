package com.sytavia.blueline.bpm;

/**
 * Values of the task definition meta data usage in the Blueline API.
 */
public enum TaskDefinitionMetaDataUsage {

	UNKNOWN,
	USE_DEFAULT,
	USE_ENTRY,
	USE_ROOT_TASK
}
