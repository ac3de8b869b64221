/*
 * Collects the fields of a system event incident through chained with-methods and turns them into
 * a new incident object bound to a session. The constructor fills in the current time and the
 * local host name from SystemEventUtils, so callers only override what differs; every other field
 * starts as null. build creates a fresh transfer object in state CREATE, wraps it in
 * SysEvtIncidentImpl and copies each collected field through that object's setters. Because each
 * build starts from a new transfer object, one builder can produce several independent incidents.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.Severity;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtIncidentBuilder;
import com.sytavia.sedna.client.model.SysEvtServerType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SystemEventUtils;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.lang.StringUtils;

import java.util.Date;

public class SysEvtIncidentBuilderImpl implements SysEvtIncidentBuilder
{

    /**
     * Defaults to the moment the builder was constructed, not the moment build is called, so a
     * builder kept around for a while stamps that older time unless withTimestamp replaces it.
     */
    private Date timestamp;
    private String hostName;
    private String serverType;
    private String nodeId;
    private String eventCategory;
    private String eventCode;
    private String referenceId;
    private Severity severity;
    /**
     * Held by reference, so changes the caller makes to the array before build are what the
     * incident receives.
     */
    private byte[] userData;
    private String description;
    
    
    public SysEvtIncidentBuilderImpl()
    {
        timestamp = new Date();
        hostName = SystemEventUtils.getHostName();
    }
    
    @Override
    public SysEvtIncidentBuilder withTimestamp(Date timestamp)
    {
        // A null timestamp is ignored and the earlier value stays, so the constructor's default
        // cannot be cleared through this method.
        if (timestamp != null)
        {
            this.timestamp = timestamp;
        }
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withHostName(String hostName)
    {
        // Values that StringUtils.isNotEmpty rejects are ignored, and the host name taken from
        // SystemEventUtils in the constructor stays.
        if (StringUtils.isNotEmpty(hostName))
        {
            this.hostName = hostName;
        }
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withServerType(String serverType)
    {
        this.serverType = serverType;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withServerType(SysEvtServerType serverType)
    {
        // Stores the constant's name(), so both overloads end up in the same String field; unlike
        // the String overload, a null argument throws NullPointerException here.
        this.serverType = serverType.name();
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withNodeId(String nodeId)
    {
        this.nodeId = nodeId;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withEventCategory(String category)
    {
        this.eventCategory = category;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withEventCode(String code)
    {
        this.eventCode = code;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withReferenceId(String refId)
    {
        this.referenceId = refId;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withSeverity(Severity severity)
    {
        this.severity = severity;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withUserData(byte[] userData)
    {
        this.userData = userData;
        return this;
    }
    
    @Override
    public SysEvtIncidentBuilder withDescription(String description)
    {
        this.description = description;
        return this;
    }
    
    @Override
    public SysEvtIncident build(SEDNASession session)
    {
        SysEvtIncidentData incidentData = new SysEvtIncidentData();
        // The state is set on the bare transfer object before it is wrapped and before any setter
        // below touches it.
        incidentData.setState(TOState.CREATE);
        // The session must be a SEDNASessionBean, otherwise this cast throws ClassCastException.
        SysEvtIncidentImpl incident = new SysEvtIncidentImpl((SEDNASessionBean)session, incidentData);
        // Each setter writes through to the transfer object and flags it dirty; fields never set
        // on the builder are copied as null, except timestamp and host name, which carry the
        // constructor defaults.
        incident.setTimestamp(timestamp);
        incident.setHostName(hostName);
        incident.setServerType(serverType);
        incident.setNodeId(nodeId);
        incident.setEventCategory(eventCategory);
        incident.setEventCode(eventCode);
        incident.setReferenceId(referenceId);
        incident.setSeverity(severity);
        incident.setUserData(userData);
        incident.setDescription(description);
        return incident;
    }
    
    /**
     * Each call returns a new builder with its own fresh timestamp and host name.
     */
    public static SysEvtIncidentBuilder builder()
    {
        return new SysEvtIncidentBuilderImpl();
    }
    
}
