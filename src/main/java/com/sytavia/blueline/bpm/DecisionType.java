package com.sytavia.blueline.bpm;

/**
 * Values of the decision type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.DecisionReferenceType}, to which they are converted by
 * name.
 */
public enum DecisionType {

	NO_DECISION,
	DECISION_DEFINITION_ID,
	IMPLICIT_DECISION
}
