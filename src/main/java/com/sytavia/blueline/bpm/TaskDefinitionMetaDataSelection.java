package com.sytavia.blueline.bpm;

/**
 * Values of the task definition meta data selection in the Blueline API.
 */
public enum TaskDefinitionMetaDataSelection {

	ANY,
	LIST,
	NONE,
	UNKNOWN,
	USE_ROOT_TASK
}
