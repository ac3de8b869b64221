package com.sytavia.blueline.agents;

/**
 * Values of the agent job meta type in the Blueline API.
 * <p>
 * The constants are named like those of {@code com.sytavia.sedna.client.model.AgentJobMetaType},
 * to which they are converted by name.
 */
public enum AgentJobMetaType {

	EVENT,
	CRON,
	API_JOB_CREATION,
	API_SYNC_EXEC,
	API_ASYNC_EXEC,
	AUTOMATIC_TASK,
	DEADLINE
}
