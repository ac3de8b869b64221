/*
 * Base transfer type for subscription details: the role, internal and external receiver sets,
 * receiver attribute definitions, subject and body template ids, the event name, when a message
 * was last sent, and extra information. Plain getters and setters pass the values in and out
 * unchanged.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Base transfer data type for subscription details.
 */
public abstract class AbstractSubscriptionDetailsData extends ExpandableNonModifiableData {
	
	private String roleId;
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String id) {
		this.roleId = id;
	}
	
	/**
	 * The sets start out empty rather than null, so the getters return a usable set until a setter
	 * replaces it.
	 */
	private Set<String> receivers = new HashSet<String>();

    public Set<String> getReceivers()
    {
        return this.receivers;
    }

    public void setReceivers (Set<String> receivers)
    {
        // Replaces the set reference as given; passing null makes the getter return null from then
        // on.
        this.receivers = receivers;
    }

    private Set<String> externalReceivers = new HashSet<String>();

    public Set<String> getExternalReceivers()
    {
        return this.externalReceivers;
    }

    public void setExternalReceivers (Set<String> receivers)
    {
        this.externalReceivers = receivers;
    }

    /**
     * Holds identifiers, per the setter's parameter name; the set starts empty like the receiver
     * sets.
     */
    private Set<String> receiverAttributeDefinitions = new HashSet<String>();
    private String subjectVelocityTemplateId;
    private String bodyVelocityTemplateId;
    private String eventName;
    /**
     * Null until a timestamp is set; the getter returns the same Date object, so changing it
     * changes this instance.
     */
    private Date lastMessageSentTimestamp;
    private String additionalInformation;
    
    public Set<String> getReceiverAttributeDefinitions()
    {
        return this.receiverAttributeDefinitions;
    }

    public void setReceiverAttributeDefinitions (Set<String> ids)
    {
        this.receiverAttributeDefinitions = ids;
    }

    public String getSubjectVelocityTemplateId()
    {
        return this.subjectVelocityTemplateId;
    }

    public void setSubjectVelocityTemplateId (String velocityTemplateId)
    {
        this.subjectVelocityTemplateId = velocityTemplateId;
    }

    public String getBodyVelocityTemplateId()
    {
        return this.bodyVelocityTemplateId;
    }

    public void setBodyVelocityTemplateId (String velocityTemplateId)
    {
        this.bodyVelocityTemplateId = velocityTemplateId;
    }

    public String getEventName()
    {
        return this.eventName;
    }

    public void setEventName (String eventName)
    {
        this.eventName = eventName;
    }

    public Date getLastMessageSentTimestamp ()
    {
    	return this.lastMessageSentTimestamp;
    }
    
    public void setLastMessageSentTimestamp (Date timestamp)
    {
    	this.lastMessageSentTimestamp=timestamp;
    }
    
    public String getAdditionalInformation()
    {
    	return this.additionalInformation;
    }
    
    public void setAdditionalInformation (String additionalInformation)
    {
    	this.additionalInformation=additionalInformation;
    }
}
