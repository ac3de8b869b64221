package com.sytavia.blueline.bpm;

/**
 * Values of the process meta type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ProcessMetaType}, to which they are converted by name.
 */
public enum ProcessMetaType {

	PD_REQUIRED,
	ADHOC,
	PD_OPTIONAL,
	ADHOC_NOT_EXECUTABLE
}
