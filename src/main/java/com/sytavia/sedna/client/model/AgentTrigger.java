/*
 * Describes an agent trigger that ties an agent definition to an event or a cron schedule, with
 * label, description, filter, priority, sequence number and default parameters. Event triggers can
 * be narrowed by content repository, creator, schema meta type and information object type, with
 * an option to include that type's hierarchy. Several links appear twice, once as an ID and once
 * as the object itself.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.schemaservice.SchemaServiceException;

import java.util.List;

/**
 * Represents an agent trigger entity (Sprint: entity type <code>com.sytavia.blueline.agenttrigger</code>).
 */
public interface AgentTrigger extends IdentifiableObject, StorableObject {

    /**
     * Gets the ID of the agent definition.
     */
    String getAgentDefinitionId();

    AgentDefinition getAgentDefinition();

    String getDMNDefinitionId();

    String getLabel();

    void setLabel(String label);

    String getDescription();

    void setDescription(String description);

    String getDefinition();

    String getFilter();

    /**
     * Either EVENT or CRON, the two AgentTriggerType values.
     */
    AgentTriggerType getType();

    /**
     * Boxed Integer, so null is possible and distinct from zero.
     */
    Integer getPriority();

    /**
     * Gets the synchronous indicator.
     */
    Boolean isSynchronous();

    Integer getSequenceNumber();

    String getEventContentRepositoryId();

    ContentRepository getEventContentRepository();

    String getEventCreatorId();

    /**
     * Boxed Boolean: callers that unbox it must handle null.
     */
    Boolean isEventCreatorIncluded();

    SchemaMetaType getEventSchemaMetaType();

    void setEventSchemaMetaType(SchemaMetaType eventSchemaMetaType);

    String getEventInformationObjectTypeId();

    void setEventInformationObjectTypeId(String eventInformationObjectTypeId);

    Boolean getConsiderEventInformationObjectTypeHierarchy();

    void setConsiderEventInformationObjectTypeHierarchy(Boolean considerEventInformationObjectTypeHierarchy);

    /**
     * Gets the enabled indicator.
     */
    boolean isEnabled();

    List<Attribute> getParameterDefaults();


    void setAgentDefinitionId(String agentDefinitionId);

    void setAgentDefinition(AgentDefinition agentDefinition);

    /**
     * The only setter here that declares SchemaServiceException, so callers must catch or
     * propagate it.
     */
    void setDMNDefinitionId(String dmnDefinition) throws SchemaServiceException;

    void setDefinition(String definition);

    void setFilter(String filter);

    void setType(AgentTriggerType triggerType);

    void setSynchronous(Boolean synchronous);

    void setPriority(Integer priority);

    void setSequenceNumber(Integer sequenceNumber);

    void setEventContentRepositoryId(String eventContentRepositoryId);

    void setEventContentRepository(ContentRepository eventContentRepository);

    void setEventCreatorId(String eventCreatorId);

    void setEventCreatorIncluded(Boolean eventCreatorIncluded);

    /**
     * Takes a primitive boolean, unlike setSynchronous and setEventCreatorIncluded, so the enabled
     * flag can never be null.
     */
    void setEnabled(boolean enabled);

    /**
     * Replaces the whole default-parameter list, while the two methods below change one entry at a
     * time.
     */
    void setParameterDefaults(List<Attribute> parameterDefaults);

    void addParameterDefault(Attribute parameterDefault);

    void removeParameterDefault(Attribute parameterDefault);

    boolean isEarlyEvaluationEnabled();

    void setEarlyEvaluationEnabled(boolean enabled);

    String getAttributeChangeFilter();

    void setAttributeChangeFilter(String attributeChangeFilter);

}
