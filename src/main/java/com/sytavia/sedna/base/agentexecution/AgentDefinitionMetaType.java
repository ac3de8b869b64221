package com.sytavia.sedna.base.agentexecution;

/**
 * Types of Agent Jobs
 */
public enum AgentDefinitionMetaType {
    /**
     * Agent is triggered by saving a document to a SDC or LNK receiver
     */
    RECEIVER,

    /**
     * Agent is triggered by a deadline lifecycle element
     */
    DEADLINE,

    /**
     *  Agent is triggered by assigning a task to a corresponding automatic task entry
     */
    AGENT_TASK
}
