package com.sytavia.blueline.agents;

import com.sytavia.blueline.IValueDescriptor;

/**
 * Agent execution result in the Blueline API: return code and message of an agent job and the
 * descriptor values the agent returned.
 */
public interface IAgentExecutionResult {

	IValueDescriptor[] getDescriptors();

	String getErrorMessage();

	String getExecutionMessage();

	String getJobID();

	int getReturnCode();

	boolean isRestartable();
}
