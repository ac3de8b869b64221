package com.sytavia.blueline.agents;

/**
 * Values of the agent technology type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.AgentTechnologyType}, to which they are converted by name.
 */
public enum AgentTechnologyType {

	JAVA,
	SCRIPT
}
