/*
 * Incident event that adds raw user data bytes and a severity to the node and customer fields it
 * inherits. Instances can be created directly or through builder(), whose Builder keeps values in
 * its own fields and copies them onto a new incident only when build() is called. The timestamp
 * starts at the moment the builder was created, and the timestamp, host name and customer name
 * steps ignore null or empty input instead of clearing an earlier value.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.Severity;
import com.sytavia.sedna.base.systemevent.SysEvtCategory;
import com.sytavia.sedna.base.systemevent.SysEvtServerType;

import de.sytavia.sst.shared.lang.StringUtils;

import java.util.Date;

public class SysEvtIncidentData extends SysEvtDoxisData {

    private static final long serialVersionUID = -4497124648010179807L;

    /**
     * The array is stored and returned without copying, so changes the caller makes to it after
     * setUserData show up in this incident.
     */
    private byte[] userData;

    private Severity severity;

    public SysEvtIncidentData() {
    }

    public byte[] getUserData() {
        return this.userData;
    }

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }

    public Severity getSeverity() {
        return this.severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public static final class Builder {
        /**
         * Captured when the builder is constructed, not at build(), so a builder that is kept
         * around stamps later incidents with its creation time unless withTimestamp is called.
         */
        private Date timestamp = new Date();
        private String hostName;
        private String customerName;
        private String serverType;
        private String nodeId;
        private String eventCategory;
        private String eventCode;
        private String referenceId;
        private Severity severity;
        private byte[] userData;
        private String description;

        public Builder withTimestamp(Date timestamp) {
            if (timestamp != null) {
                this.timestamp = timestamp;
            }
            return this;
        }

        public Builder withHostName(final String hostName) {
            // Input that StringUtils.isNotEmpty rejects leaves the earlier host name in place, so
            // this method cannot reset the field once it is set.
            if (StringUtils.isNotEmpty(hostName)) {
                this.hostName = hostName;
            }
            return this;
        }

        public Builder withCustomerName(final String customerName) {
            if (StringUtils.isNotEmpty(customerName)) {
                this.customerName = customerName;
            }
            return this;
        }

        public Builder withServerType(final String serverType) {
            this.serverType = serverType;
            return this;
        }

        public Builder withServerType(final SysEvtServerType serverType) {
            // Stores toString() of the enum, whereas the category overload uses name(); a null
            // serverType throws NullPointerException here instead of being stored.
            this.serverType = serverType.toString();
            return this;
        }

        public Builder withNodeId(final String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withEventCategory(final String eventCategory) {
            this.eventCategory = eventCategory;
            return this;
        }

        public Builder withEventCategory(final SysEvtCategory eventCategory) {
            // name() gives the constant's declared identifier; a null category throws
            // NullPointerException, unlike the String overload, which stores null.
            this.eventCategory = eventCategory.name();
            return this;
        }

        public Builder withEventCode(final String eventCode) {
            this.eventCode = eventCode;
            return this;
        }

        public Builder withReferenceId(final String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        public Builder withSeverity(final Severity severity) {
            this.severity = severity;
            return this;
        }

        public Builder withUserData(final byte[] userData) {
            this.userData = userData;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        /**
         * Fields that were never set stay null, except the timestamp, and each call returns a new
         * incident that shares the builder's Date and byte array references.
         */
        public SysEvtIncidentData build() {
            final SysEvtIncidentData incident = new SysEvtIncidentData();
            incident.setTimestamp(this.timestamp);
            incident.setHostName(this.hostName);
            incident.setCustomerName(this.customerName);
            incident.setServerType(this.serverType);
            incident.setNodeId(this.nodeId);
            incident.setEventCategory(this.eventCategory);
            incident.setEventCode(this.eventCode);
            incident.setReferenceId(this.referenceId);
            incident.setSeverity(this.severity);
            incident.setUserData(this.userData);
            incident.setDescription(this.description);
            return incident;
        }

        private Builder() {
        }

    }

    public static Builder builder() {
        return new Builder();
    }

}
