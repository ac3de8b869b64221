package com.sytavia.blueline.bpm;

/**
 * Values of the refinement type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.RefinementType}, to which they are converted by name.
 */
public enum RefinementType {

	ENFORCE_MODEL,
	COPY_MODEL,
	ADHOC
}
