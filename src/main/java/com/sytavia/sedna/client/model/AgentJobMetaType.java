package com.sytavia.sedna.client.model;

/**
 * ENUM that represents the various types of agent jobs that exist.
 */
public enum AgentJobMetaType {
    /**
     * Agent job that has been created asynchronously via an agent trigger for an event.
     */
    EVENT,
    /**
     * Agent job that has been created asynchronously via an agent trigger for some CRON return
     */
    CRON,
    /**
     * Agent job that has been created asynchronously via API call.
     */
    API_JOB_CREATION,
    /**
     * Agent job that has been created for synchronous execution via API call when the agent should  not start asynchronously.
     */
    API_SYNC_EXEC,
    /**
     * Agent job that has been created for asynchronous execution via API call.
     */
    API_ASYNC_EXEC,
    /**
     * Agent job that has been created automatically by a workflow.
     */
    AUTOMATIC_TASK,
    /**
     * Agent job that has been created by the deadline watcher
     */
    DEADLINE;
}
