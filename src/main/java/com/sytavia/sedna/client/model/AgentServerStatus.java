package com.sytavia.sedna.client.model;

/**
 * Enumeration for the status of an agent server definition.
 */
public enum AgentServerStatus {

    /**
     * Agent server definition is activated
     */
    ACTIVE,
    /**
     * Agent server definition is not activated (default)
     */
    INACTIVE

}
