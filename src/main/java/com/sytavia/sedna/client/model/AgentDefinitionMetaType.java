package com.sytavia.sedna.client.model;

/**
 * ENUM that represents the various types of agent definitions that exist.
 */
public enum AgentDefinitionMetaType {
    /**
     * Agent that is executed upon receipt of an event or message or on demand (default agent definitions from Sprint)
     */
    RECEIVER,
    /**
     * Agent that is executed by the deadline watcher
     */
    DEADLINE,
    /**
     * Agent that can be executed using the agent task framework
     */
    AGENT_TASK;
}
