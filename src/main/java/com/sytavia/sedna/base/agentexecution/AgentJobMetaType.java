package com.sytavia.sedna.base.agentexecution;

/**
 * Types of Agent Jobs
 */
public enum AgentJobMetaType {

    /**
     * Agent is triggered by event
     */
    EVENT(false),

    /**
     * Agent is triggered by cron definitiion
     */
    CRON(false),

    /**
     * An agent job was created by api call w/o execution
     */
    API_JOB_CREATION(false),

    /**
     * An agent job was created by api call w/ synchronous execution
     */
    API_SYNC_EXEC(false),

    /**
     * An agent job was created by api call w/ asynchronous execution
     */
    API_ASYNC_EXEC(false),

    /**
     * Agent is triggered by assigning a task to a corresponding automatic task entry
     */
    AUTOMATIC_TASK(true),

    /**
     * Agent is triggered by a deadline lifecycle element
     */
    DEADLINE(true);

    /**
     * true for {@link #AUTOMATIC_TASK}, {@link #DEADLINE},
     */
    public final boolean workflowRelated;

    /**
     * Each constant fixes workflowRelated; only AUTOMATIC_TASK and DEADLINE pass true.
     */
    private AgentJobMetaType(boolean workflowRelated) {
        this.workflowRelated = workflowRelated;
    }

    /**
     * API_JOB_CREATION has exactly 16 characters and fills this cap, so a longer constant name
     * would not fit.
     */
    public static final int MAX_LENGTH = 16;
}
