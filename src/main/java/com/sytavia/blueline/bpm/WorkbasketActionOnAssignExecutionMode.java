package com.sytavia.blueline.bpm;

/**
 * Values of the workbasket action on assign execution mode in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssignExecution}, to which they are
 * converted by name.
 */
public enum WorkbasketActionOnAssignExecutionMode {

	ALWAYS,
	DURING_ABSENCE
}
