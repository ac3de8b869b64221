/*
 * Takes parameters and descriptor values for an agent. It runs the agent with execute, which
 * returns a result, or with executeAsynch or createJob, which each return a String.
 */
package com.sytavia.blueline.agents;

import com.sytavia.blueline.IValueDescriptor;

/**
 * Agent execution object in the Blueline API.
 */
public interface IAgentExecutionObject {

	void addDescriptor(IValueDescriptor valueDescriptor);

	void addParameter(String id, Object[] values);

	void addParameter(String id, Object value);

	String createJob(Integer priority);

	IAgentExecutionResult execute();

	String executeAsynch();

	void setAgentEventObjectClientID(String agentEventObjectClientID);
}
