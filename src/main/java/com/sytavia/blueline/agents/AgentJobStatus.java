package com.sytavia.blueline.agents;

/**
 * Values of the agent job status in the Blueline API.
 * <p>
 * The constants are named like those of {@code com.sytavia.sedna.client.model.AgentJobStatus}, to
 * which they are converted by name.
 */
public enum AgentJobStatus {

	NEW,
	NEW_UNEVALUATED,
	DISCARDED,
	STARTED,
	EXECUTED_SUCCESSFULLY,
	EXECUTION_FAILED,
	MARKED_FOR_EXECUTION,
	EXECUTION_DEFERRED
}
