package com.sytavia.sedna.client.model;

/**
 * The AgentExecutionType describes IF an agent is enabled for synchronous (during save operation)
 * or asynchronous (via agent job) execution.
 *
 */
public enum AgentExecutionType {

    /**
     * Execution is only synchronous.
     */
    SYNCHRONOUS,

    /**
     * Execution is only asynchronous.
     */
    ASYNCHRONOUS,

    /**
     * Execution is both synchronous and asynchronous.
     */
    ALL

}
