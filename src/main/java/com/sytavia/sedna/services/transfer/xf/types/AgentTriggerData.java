/*
 * Holds the settings of one agent trigger as a serializable bean: the agent definition it belongs
 * to, its label and description, its definition and filter text, its trigger type, run options
 * such as synchronous execution and priority, default parameter values, and the event conditions
 * it reacts to (content repository, creator, information object type and schema meta type). Each
 * field is reached only through its own getter and setter, which store and return the value as
 * given with no checks, defaults or copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.agentexecution.AgentTriggerType;
import com.sytavia.sedna.base.schema.SchemaMetaType;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class AgentTriggerData extends IdentifiableData
{

    /**
     * Fixed serialization version; Java deserialization rejects streams written with a different
     * value, so change it only when old serialized forms may be dropped.
     */
    private static final long serialVersionUID = 1L;

    private String agentDefinitionId;
    private String label;
    private String description;
    private String definition;
    private String filter;
    private AgentTriggerType type;
    /**
     * Boxed Boolean and Integer fields such as this one stay null until set, so callers that unbox
     * them must test for null first.
     */
    private Boolean synchronous;
    private Integer priority;
    /**
     * Holds whatever array the setter received; no copy is made, so later changes the caller makes
     * to that array show up here too.
     */
    private AttributeData[] parameterDefaults;

    private Integer sequenceNumber;
    private String eventContentRepositoryId;
    private String eventCreatorId;
    private String eventInformationObjectTypeId;
    private SchemaMetaType eventSchemaMetaType;
    private Boolean eventCreatorIncluded;
    /**
     * Null here is a third state next to true and false, which a plain boolean field could not
     * express.
     */
    private Boolean considerEventInformationObjectTypeHierarchy;

    /**
     * Unlike the boxed flags above, this primitive boolean can never be null and reads false until
     * setEnabled is called.
     */
    private boolean enabled;

    public String getLabel()
    {
	return this.label;
    }

    public void setLabel(String label)
    {
	this.label = label;
    }

    public String getDescription()
    {
	return this.description;
    }

    public void setDescription(String description)
    {
	this.description = description;
    }

    public String getAgentDefinitionId()
    {
	return this.agentDefinitionId;
    }

    public String getDefinition()
    {
	return this.definition;
    }

    public void setAgentDefinitionId(String value)
    {
	this.agentDefinitionId = value;
    }

    public void setDefinition(String value)
    {
	this.definition = value;
    }

    public String getFilter()
    {
	return this.filter;
    }

    public void setFilter(String value)
    {
	this.filter = value;
    }

    public AgentTriggerType getType()
    {
	return this.type;
    }

    public void setType(AgentTriggerType triggerType)
    {
	this.type = triggerType;
    }

    @IgnoreWSCheck
    public Boolean getSynchronous()
    {
	return this.synchronous;
    }

    public void setSynchronous(Boolean synchronous)
    {
	this.synchronous = synchronous;
    }

    @IgnoreWSCheck
    public Integer getPriority()
    {
	return this.priority;
    }

    public void setPriority(Integer value)
    {
	this.priority = value;
    }

    public AttributeData[] getParameterDefaults()
    {
	return this.parameterDefaults;
    }

    public void setParameterDefaults(AttributeData[] value)
    {
	this.parameterDefaults = value;
    }

    public String getEventContentRepositoryId()
    {
	return this.eventContentRepositoryId;
    }

    public void setEventContentRepositoryId(String value)
    {
	this.eventContentRepositoryId = value;
    }

    public String getEventCreatorId()
    {
	return this.eventCreatorId;
    }

    public void setEventCreatorId(String userId)
    {
	this.eventCreatorId = userId;
    }

    @IgnoreWSCheck
    public Boolean getEventCreatorIncluded()
    {
	return eventCreatorIncluded;
    }

    public void setEventCreatorIncluded(Boolean eventCreatorIncluded)
    {
	this.eventCreatorIncluded = eventCreatorIncluded;
    }

    public String getEventInformationObjectTypeId()
    {
	return this.eventInformationObjectTypeId;
    }

    public void setEventInformationObjectTypeId(String value)
    {
	this.eventInformationObjectTypeId = value;
    }

    public SchemaMetaType getEventSchemaMetaType()
    {
	return this.eventSchemaMetaType;
    }

    public void setEventSchemaMetaType(SchemaMetaType value)
    {
	this.eventSchemaMetaType = value;
    }

    @IgnoreWSCheck
    public Integer getSequenceNumber()
    {
	return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber)
    {
	this.sequenceNumber = sequenceNumber;
    }

    @IgnoreWSCheck
    public Boolean getConsiderEventInformationObjectTypeHierarchy()
    {
	return this.considerEventInformationObjectTypeHierarchy;
    }

    public void setConsiderEventInformationObjectTypeHierarchy(Boolean considerInformationObjectTypeHierarchy)
    {
	this.considerEventInformationObjectTypeHierarchy = considerInformationObjectTypeHierarchy;
    }

    public boolean isEnabled()
    {
	return enabled;
    }

    public void setEnabled(boolean enabled)
    {
	this.enabled = enabled;
    }

}
