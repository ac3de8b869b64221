package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.workflow.ReceiverCandidate;

import java.util.List;

/**
 * Represents an agent definition entity (Sprint: entity type <code>com.sytavia.blueline.agentDefinition</code>).
 */
public interface AgentDefinition extends AgentDefinitionBase, InformationObjectType, StorableObject, ReceiverCandidate {

    void setDescription(String description);

    void setClassName(String className);

    void setPath(String path);

    void setTag(String tag);

    void setTechnologyType(AgentTechnologyType technologyTypeId);

    /**
     * NONE is no longer possible and is converted to SINGLE_VALUE_ONLY.
     */
    void setAttributeAdoptionMode(AttributeAdoptionMode attributeAdoptionMode);

    void setCompletionEventName(String completionEventName);

    /**
     * Direct priority; a job priority can also come from the attribute set via
     * setPriorityAttributeDefinition.
     */
    void setPriority(Integer priority);

    void setTimeSliceId(String timeSliceId);

    void setTimeSlice(TimeSlice timeSlice);

    /**
     * Pre-configured servers, read back as IDs or as AgentServer objects.
     */
    void setAgentServerIds(List<String> agentServerIds);

    void addParameterDefault(Attribute attribute);

    void removeParameterDefault(Attribute attribute);

    /**
     * Sets the attributes that are used as default parameters when the agent is executed.
     * The attributes are added to the information object instance when the agent is executed and are passed as parameters to the agent.
     * @param parameterDefaults the attribute list (will only be stored if the object is stored)
     */
    void setParameterDefaults(List<Attribute> parameterDefaults);

    /**
     * Retention period in seconds.
     */
    void setRetentionPeriod(Long retentionPeriod);

    void setMaxRetryCount(Integer maxRetryCount);

    void setRetryDelay(String retryDelay);

    void setScript(String script);

    void setScriptType(String scriptType);

    void setEnabled(Boolean enabled);

    /**
     * UUID, SHORTNAME or SHORT_FQNAME decide how parameter names are built from attribute
     * definitions.
     */
    void setParameterNaming(AgentParameterNaming parameterNaming);

    void setCreateJobForSyncExecution(boolean createJobForSyncExecution);

    /**
     * @param priorityAttributeDefinitionId the new id of the attribute definition (don't use this if the object is not stored).
     */
    void setPriorityAttributeDefinitionId(String priorityAttributeDefinitionId);

    /**
     * @param priorityAttributeDefinition the new attribute definition (will only be stored if the object is stored).
     */
    void setPriorityAttributeDefinition(AttributeDefinition priorityAttributeDefinition);

    void setAgentDefinitionMetaType(AgentDefinitionMetaType metaType);

    /**
     * DISABLED never suppresses duplicate jobs; the other modes skip creation when a matching
     * trigger exists.
     */
    void setAgentJobDuplicateDiscardMode(AgentJobDuplicateDiscardMode agentJobDuplicateDiscardMode);
}
