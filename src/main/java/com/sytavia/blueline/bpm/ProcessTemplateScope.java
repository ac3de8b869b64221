package com.sytavia.blueline.bpm;

/**
 * Values of the process template scope in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ProcessTemplateScope}, to which they are converted by
 * name.
 */
public enum ProcessTemplateScope {

	PI_CREATE,
	REFINE,
	ALL
}
