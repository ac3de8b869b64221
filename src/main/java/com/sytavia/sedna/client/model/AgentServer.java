package com.sytavia.sedna.client.model;

/**
 * Represents an agent server entity (Sprint: entity type <code>com.sytavia.blueline.agentgroup</code>).
 */
public interface AgentServer extends NameableAccessControlledObject, StorableObject, ClusterServer {

    /**
     * Gets the URL of the agent credentials.
     * @return the URL of the agent credentials
     */
    String getURL();

    void setURL(String url);


    /**
     * Gets the status (activated/deactivated) of the agent server definition.
     * @return the agent server status (activated/deactivated)
     */
    AgentServerStatus getStatus();

    void setStatus(AgentServerStatus status);

    /**
     * Gets the priority specifies if the agent server is considered (1) or not (0).
     * @return the priority
     */
    short getPriority();

    /**
     * Per getPriority, 1 means the server is considered and 0 means it is not.
     */
    void setPriority(short priority);

    /**
     * SYNCHRONOUS, ASYNCHRONOUS or ALL, deciding whether the server runs agents during save, via
     * jobs, or both.
     */
    AgentExecutionType getExecutionType();

    void setExecutionType(AgentExecutionType agentExecutionType);
}
