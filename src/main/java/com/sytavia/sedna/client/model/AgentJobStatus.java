package com.sytavia.sedna.client.model;

/**
 * Enumeration for the status of an agent job.
 */
public enum AgentJobStatus {

    /**
     * The new agent job is ready for execution.
     */
    NEW,
    /**
     * The new agent job is not yet evaluated. So if this agent job was ready for execution, then it has not been executed until now, since the agent has not yet negotiated it.
     */
    NEW_UNEVALUATED,

    /**
     * The agent job is marked for discarding, so it will not be executed.
     */
    DISCARDED,

    /**
     * The running agent job is currently executed.
     */
    STARTED,

    /**
     * The agent job was executed successfully.
     */
    EXECUTED_SUCCESSFULLY,
    /**
     * This agent job could not executed successfully.
     */
    EXECUTION_FAILED,

    /**
     * This agent job is currently paced into an agent negotiation by the agent monitor to be further processed
     */
    MARKED_FOR_EXECUTION,

    /**
     * This agent job will not be further executed since the trigger is deferred.
     */
    EXECUTION_DEFERRED;

}
