package com.sytavia.blueline.bpm;

/**
 * Values of the workflow type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.WorkflowType}, to which they are converted by name.
 */
public enum WorkflowType {

	BPMN2,
	STATECHART,
	DEPENDENCY,
	AGENT,
	HUMAN_TASK,
	REFERENCED
}
