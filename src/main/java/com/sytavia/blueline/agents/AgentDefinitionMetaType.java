package com.sytavia.blueline.agents;

/**
 * Values of the agent definition meta type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.AgentDefinitionMetaType}, to which they are converted by name.
 */
public enum AgentDefinitionMetaType {

	RECEIVER,
	DEADLINE,
	AGENT_TASK
}
