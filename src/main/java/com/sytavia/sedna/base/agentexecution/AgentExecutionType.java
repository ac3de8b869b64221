/*
 * Lists synchronous, asynchronous and all execution modes, with a 32-character length constant.
 */
package com.sytavia.sedna.base.agentexecution;

public enum AgentExecutionType {
    SYNCHRONOUS,
    ASYNCHRONOUS,
    ALL;

    public static final int MAX_LENGTH=32;
}
