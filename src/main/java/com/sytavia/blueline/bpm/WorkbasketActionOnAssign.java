package com.sytavia.blueline.bpm;

/**
 * Values of the workbasket action on assign in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssign}, to which they are converted
 * by name.
 */
public enum WorkbasketActionOnAssign {

	DELEGATE,
	CREATE_SUBTASK,
	START_SUBPROCESS
}
