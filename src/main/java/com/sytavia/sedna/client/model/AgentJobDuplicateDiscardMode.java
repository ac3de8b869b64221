package com.sytavia.sedna.client.model;

/**
 * ENUM that describes the behavior of agent job creation under various circumstances of the configuration and relations of {@link com.sytavia.sedna.client.model.AgentDefinition} and {@link com.sytavia.sedna.client.model.AgentTrigger}
 */
public enum AgentJobDuplicateDiscardMode {
    /**
     * Duplicate job creation is not suppressed.
     */
    DISABLED,
    /**
     * No job is created if a trigger exists that references the same {@link com.sytavia.sedna.client.model.AgentDefinition}.
     */
    AGENT,
    /**
     * No job is created if a trigger exists that references the same {@link com.sytavia.sedna.client.model.AgentTrigger}.
     */
    TRIGGER,
    /**
     * No job is created if a trigger exists that references certain {@link com.sytavia.sedna.client.model.AgentDefinition}, if with same agent definition, class name, name and path.
     */
    AGENT_AND_VERSION,
    /**
     * No job is created if a trigger exists that is exactly the same (same values) regarding certain {@link com.sytavia.sedna.client.model.AgentTrigger} values
     */
    TRIGGER_AND_VERSION;
}
