package com.sytavia.sedna.client.model;

import java.util.Collection;

/**
 * Holds the potential result of an agent execution.
 */
public interface AgentExecutionResult extends SednaObject {

    /**
     * ID of the agent job this result belongs to; AgentJob#getAgentExecutionResult gives the
     * reverse link.
     */
    String getJobId();

    /**
     *
     * @return the message of the agent execution.
     */
    String getExecutionMessage();

    /**
     *
     * @return the parameter attributes of the agent execution.
     */
    Collection<Attribute> getParameters();

    /**
     * Note: is only valid for synchronous executions
     */
    int getReturnCode();

    /**
     * Note: is only valid for asynchronous executions
     */
    boolean isRestartable();

}
