package com.sytavia.blueline.bpm;

/**
 * Values of the process model validation target type in the Blueline API.
 */
public enum ProcessModelValidationTargetType {

	AGENT_DEFINITION,
	DECISION_DEFINITION,
	DEPENDENCY_TRANSITION,
	ORGA_ELEMENT,
	PROCESS_TYPE,
	RECEIVER_DEFINITION,
	STATECHART_TRANSITION,
	TASK,
	TASK_DEFINITION,
	UNKNOWN,
	WORKBASKET
}
