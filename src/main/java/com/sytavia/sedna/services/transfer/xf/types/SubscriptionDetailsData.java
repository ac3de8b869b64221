/*
 * Deprecated abstract holder for notification subscription details: a role id, sets of receiver
 * ids, external receivers and receiver attribute definition ids, subject and body template ids, an
 * event name, the time the last message was sent and free-text additional information. The three
 * sets start as empty HashSets, so the getters return a usable set until a setter replaces it. The
 * getters return the live sets, so adding to a returned set changes this object.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public abstract class SubscriptionDetailsData {

    private String roleId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    private Set<String> receivers = new HashSet<String>();

    public Set<String> getReceivers() {
        return receivers;
    }

    /**
     * Replaces the set outright; passing null makes getReceivers return null instead of an empty
     * set.
     */
    public void setReceivers(Set<String> receivers) {
        this.receivers = receivers;
    }

    private Set<String> externalReceivers = new HashSet<String>();

    /**
     * Returns the external receivers' email addresses
     */
    public Set<String> getExternalReceivers() {
        return externalReceivers;
    }

    public void setExternalReceivers(Set<String> receivers) {

        this.externalReceivers = receivers;
    }

    private Set<String> receiverAttributeDefinitions = new HashSet<String>();

    private String subjectVelocityTemplateId;

    private String bodyVelocityTemplateId;

    private String eventName;

    private Date lastMessageSentTimestamp;

    private String additionalInformation;

    public Set<String> getReceiverAttributeDefinitions() {
        return receiverAttributeDefinitions;
    }

    /**
     * With the default HashSet, adding the same definition id twice keeps a single entry, as with
     * the receiver sets; a null argument makes the getter return null.
     */
    public void setReceiverAttributeDefinitions(Set<String> ids) {
        this.receiverAttributeDefinitions = ids;
    }

    public String getSubjectVelocityTemplateId() {
        return subjectVelocityTemplateId;
    }

    public void setSubjectVelocityTemplateId(String velocityTemplateId) {
        this.subjectVelocityTemplateId = velocityTemplateId;
    }

    public String getBodyVelocityTemplateId() {
        return bodyVelocityTemplateId;
    }

    public void setBodyVelocityTemplateId(String velocityTemplateId) {
        this.bodyVelocityTemplateId = velocityTemplateId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Date getLastMessageSentTimestamp() {
        return lastMessageSentTimestamp;
    }

    public void setLastMessageSentTimestamp(Date timestamp) {
        this.lastMessageSentTimestamp = timestamp;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }
}
