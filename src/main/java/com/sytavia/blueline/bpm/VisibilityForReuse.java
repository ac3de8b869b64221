package com.sytavia.blueline.bpm;

/**
 * Values of the visibility for reuse in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.Visibility}, to which they are converted by name.
 */
public enum VisibilityForReuse {

	PUBLIC,
	RESTRICTED,
	PRIVATE
}
