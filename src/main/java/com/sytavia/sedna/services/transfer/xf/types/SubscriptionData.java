/*
 * Abstract, access-controlled base for subscription transfer objects, holding the notification
 * channel, creation and last execution times, an active flag with a deactivation cause, a label
 * and description, flags for hidden details and personal subscriptions, and an external type
 * string. Every member is a plain getter or setter, and subclasses supply the content specific to
 * each subscription kind. The Date fields are stored and returned as the same objects, so a caller
 * that changes a returned Date changes this instance.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.notification.ChannelType;

import java.util.Date;

public abstract class SubscriptionData extends AccessControlledObjectData {
    private static final long serialVersionUID = -4542408630403194954L;

    private ChannelType channelType;
    private Date creationDate;
    /**
     * active defaults to false, so a newly constructed subscription is inactive until
     * setActive(true) is called; hideDetails and personalSubscription also start as false.
     */
    private boolean active;
    private String deactivationCause;
    private String description;
    private String label;
    private Date lastExecutionTimestamp;
    private boolean hideDetails;
    private boolean personalSubscription;
    private String externalType;

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date date) {
        this.creationDate = date;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public String getDeactivationCause() {
        return this.deactivationCause;
    }

    /**
     * The cause is kept separately from the active flag, and nothing here clears it when the
     * subscription is activated again.
     */
    public void setDeactivationCause(String cause) {
        this.deactivationCause = cause;

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Date getLastExecutionTimestamp() {
        return lastExecutionTimestamp;
    }

    public void setLastExecutionTimestamp(Date timestamp) {
        this.lastExecutionTimestamp = timestamp;
    }

    public boolean isHideDetails() {
        return hideDetails;
    }

    public void setHideDetails(boolean value) {
        this.hideDetails = value;
    }

    public boolean isPersonalSubscription() {
        return personalSubscription;
    }

    public void setPersonalSubscription(boolean value) {
        this.personalSubscription = value;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

}
