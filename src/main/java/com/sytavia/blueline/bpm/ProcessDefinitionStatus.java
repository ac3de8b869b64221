package com.sytavia.blueline.bpm;

/**
 * Values of the process definition status in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus}, to which they are converted by
 * name.
 */
public enum ProcessDefinitionStatus {

	DRAFT,
	TO_BE_ACTIVATED,
	RELEASED,
	OBSOLETE
}
