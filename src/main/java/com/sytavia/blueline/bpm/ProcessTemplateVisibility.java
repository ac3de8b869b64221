package com.sytavia.blueline.bpm;

/**
 * Values of the process template visibility in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ProcessTemplateVisibility}, to which they are converted
 * by name.
 */
public enum ProcessTemplateVisibility {

	PRIVATE,
	PUBLIC
}
