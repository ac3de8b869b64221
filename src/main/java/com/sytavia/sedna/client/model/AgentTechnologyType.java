package com.sytavia.sedna.client.model;

/**
 * Enum that defines the technology type of an agent.
 */
public enum AgentTechnologyType {
    /**
     * Implementation of an agent that is a Java implementation of a class. The implementation is executed locally.
     */
    JAVA,
    /**
     * Implementation of an agent that is a Script. The implementation is executed locally.
     */
    SCRIPT
}
