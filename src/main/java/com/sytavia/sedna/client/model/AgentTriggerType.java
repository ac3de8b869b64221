package com.sytavia.sedna.client.model;

/**
 * Enum that specifies the type of an agent trigger.
 */
public enum AgentTriggerType {
    /**
     * The agent trigger is an event-based trigger.
     */
    EVENT,

    /**
     * The agent trigger is a cron job.
     */
    CRON
}
