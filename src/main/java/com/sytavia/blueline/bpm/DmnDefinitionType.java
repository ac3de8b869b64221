package com.sytavia.blueline.bpm;

/**
 * Values of the dmn definition type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.dmn.DMNDefinitionType}, to which they are converted by name.
 */
public enum DmnDefinitionType {

	DECISION,
	DECISION_DESCRIPTOR,
	RECEIVER,
	DESCRIPTOR,
	VALUE,
	QUOTA
}
