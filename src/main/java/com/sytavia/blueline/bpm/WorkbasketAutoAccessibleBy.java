package com.sytavia.blueline.bpm;

/**
 * Values of the workbasket auto accessible by in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.WorkbasketAccessibleBy}, to which they are converted by
 * name.
 */
public enum WorkbasketAutoAccessibleBy {

	NONE,
	DEFAULT,
	PRIMARY_GROUP,
	MANAGER,
	PRIMARY_GROUP_AND_MANAGER
}
