package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Provides access to the properties of an agent definition entity.
 */
public interface AgentDefinitionBase extends NameableObject {

    /**
     * Gets the description of the agent definition.
     */
    String getDescription();

    String getClassName();
    /**
     * Gets the URL of the agent implementation (Sprint: <code>_PATH</code>).
     */
    String getPath();

    /**
     * Gets the agent tag (file extension) (Sprint: <code>_TAG</code>).
     */
    String getTag();

    /**
     * JAVA or SCRIPT; per AgentTechnologyType both kinds are executed locally.
     */
    AgentTechnologyType getTechnologyType();

    /**
     * ALL adopts every passed value, SINGLE_VALUE_ONLY only the first; NONE is converted to
     * SINGLE_VALUE_ONLY.
     */
    AttributeAdoptionMode getAttributeAdoptionMode();

    String getCompletionEventName();

    /**
     * Get the priority. There is also the indirect setting as attribute {@link #getPriorityAttributeDefinition()}.
     * @return the priority.
     */
    Integer getPriority();

    /**
     * Time slice reference as an ID; getTimeSlice returns it as an object.
     */
    String getTimeSliceId();

    TimeSlice getTimeSlice();

    /**
     * Gets the agent server Ids pre-configured with this agent definition.
     * @return the agent server IDs
     */
    List<String> getAgentServerIds();

    /**
     * Gets the agent servers pre-configured with this agent definition.
     * @return the agent servers
     */
    List<AgentServer> getAgentServers();

    /**
     * Gets the retention period in seconds.
     * @return the retention period
     */
    Long getRetentionPeriod();

    /**
     * Boxed type, so an unset count can be null.
     */
    Integer getMaxRetryCount();

    String getRetryDelay();

    /**
     * Gets the attributes that are used as default parameters when the agent is executed.
     * The attributes are added to the information object instance when the agent is executed and are passed as parameters to the agent.
     * @return the parameter default attributes
     */
    List<Attribute> getParameterDefaults();

    String getScript();

    String getScriptType();

    /**
     * Boxed Boolean; check for null before unboxing into a primitive boolean.
     */
    Boolean isEnabled();

    AgentParameterNaming getParameterNaming();

    /**
     * Primitive boolean, so never null, unlike isEnabled.
     */
    boolean getCreateJobForSyncExecution();

    /**
     * Gets the ID of the attribute definition that specifies the priority of an agent job for this agent definition.
     * The attribute can either be of type 'integer' or of type 'enumeration'.
     * In case of type 'enumeration' only the value with the lowest 'sequence number' is read from the attribute instance.
     * In case of type 'integer' it is the lowest value. The value is queried at the time the job is created. Please note: in this case the workflow transfer to an automatic activity must be the last step.
     * @see #getPriority() the priority for the agent itself.
     * @return the priority attribute definition ID
     */
    String getPriorityAttributeDefinitionId();

    /**
     * Gets the attribute definition that specifies the priority of an agent job for this agent definition.
     * @return the priority attribute definition or null.
     * @see #getPriorityAttributeDefinitionId
     */
    AttributeDefinition getPriorityAttributeDefinition();

    /**
     * RECEIVER runs on events or on demand, DEADLINE via the deadline watcher, AGENT_TASK via the
     * task framework.
     */
    AgentDefinitionMetaType getAgentDefinitionMetaType();

    AgentJobDuplicateDiscardMode getAgentJobDuplicateDiscardMode();

}
