package com.sytavia.blueline.agents;

/**
 * Agent server in the Blueline API.
 */
public interface IAgentServer {

	String getFullyQualifiedName();

	String getID();

	String getName();

	void refreshSessionCache();
}
