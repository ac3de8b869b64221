package com.sytavia.sedna.base.agentexecution;

public enum AgentJobStatus {
    NEW,
    /**
     * Agent scheduled for later evaluation; e.g. for API calls where the pid is returned - otherwise Agent job is discared on any failure
     */
    NEW_UNEVALUATED,
    DISCARDED,
    STARTED,
    EXECUTED_SUCCESSFULLY,
    EXECUTION_FAILED,
    MARKED_FOR_EXECUTION,
    EXECUTION_DEFERRED;

    /**
     * The longest name, EXECUTED_SUCCESSFULLY, has 21 characters, leaving room below this cap.
     */
    public static final int MAX_LENGTH=30;
}
