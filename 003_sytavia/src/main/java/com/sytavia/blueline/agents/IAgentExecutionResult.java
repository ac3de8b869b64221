package com.sytavia.blueline.agents;

/**
 * Agent execution result in the Blueline API.
 */
public interface IAgentExecutionResult {
}
