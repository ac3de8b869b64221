/*
 * Exposes a system event incident as a view over its transfer object: every getter reads straight
 * from the DTO, and every setter writes to it and then calls setDirtyFlag on it, so the object
 * keeps no field values of its own. Severity is the one property that changes type on the way,
 * converted by CommonUtils.safeValueOf between the client Severity enum and the systemevent
 * Severity held in the DTO. The constructor is protected; SysEvtIncidentBuilderImpl creates
 * instances around a DTO already in state CREATE.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Severity;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

public class SysEvtIncidentImpl extends SednaObjectImpl<SysEvtIncidentData> implements SysEvtIncident
{

    private static final long serialVersionUID = -8149924532686688443L;

    /**
     * The session and DTO go to SednaObjectImpl, and every accessor below reaches the data only
     * through its getDTO and setDirtyFlag.
     */
    protected SysEvtIncidentImpl(SEDNASessionBean session, SysEvtIncidentData dto)
    {
        super(session, dto);
    }

    @Override
    public Date getCreationDate()
    {
        return getDTO().getCreationDate();
    }

    @Override
    public void setCreationDate(Date creationDate)
    {
        getDTO().setCreationDate(creationDate);
        // The flag is set unconditionally after the write, so every setter call marks the DTO
        // dirty, even one that stores the value it already had.
        setDirtyFlag(getDTO());
    }

    @Override
    public Date getTimestamp()
    {
        return getDTO().getTimestamp();
    }

    @Override
    public void setTimestamp(Date timestamp)
    {
        getDTO().setTimestamp(timestamp);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getServerType()
    {
        return getDTO().getServerType();
    }

    @Override
    public void setServerType(String serverType)
    {
        getDTO().setServerType(serverType);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getHostName()
    {
        return getDTO().getHostName();
    }

    @Override
    public void setHostName(String hostName)
    {
        getDTO().setHostName(hostName);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getEventCategory()
    {
        return getDTO().getEventCategory();
    }

    @Override
    public void setEventCategory(String eventCategory)
    {
        getDTO().setEventCategory(eventCategory);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getEventCode()
    {
        return getDTO().getEventCode();
    }

    @Override
    public void setEventCode(String eventCode)
    {
        getDTO().setEventCode(eventCode);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getReferenceId()
    {
        return getDTO().getReferenceId();
    }

    @Override
    public void setReferenceId(String referenceId)
    {
        getDTO().setReferenceId(referenceId);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getDescription()
    {
        return getDTO().getDescription();
    }

    @Override
    public void setDescription(String description)
    {
        getDTO().setDescription(description);
        setDirtyFlag(getDTO());
    }

    /**
     * Customer name and creation date have setters here but are not filled in by
     * SysEvtIncidentBuilderImpl.build.
     */
    @Override
    public String getCustomerName()
    {
        return getDTO().getCustomerName();
    }

    @Override
    public void setCustomerName(String customerName)
    {
        getDTO().setCustomerName(customerName);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getNodeId()
    {
        return getDTO().getNodeId();
    }

    @Override
    public void setNodeId(String nodeId)
    {
        getDTO().setNodeId(nodeId);
        setDirtyFlag(getDTO());
    }

    @Override
    public byte[] getUserData()
    {
        return getDTO().getUserData();
    }

    @Override
    public void setUserData(byte[] data)
    {
        getDTO().setUserData(data);
        setDirtyFlag(getDTO());
    }

    @Override
    public Severity getSeverity()
    {
        // Maps the DTO's systemevent Severity back to the client enum; setSeverity does the
        // opposite conversion with the same helper.
        return CommonUtils.safeValueOf(Severity.class, getDTO().getSeverity());
    }

    @Override
    public void setSeverity(Severity severity)
    {
        // The fully qualified class is needed because the imported client Severity already takes
        // the simple name.
        getDTO().setSeverity(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.Severity.class, severity));
        setDirtyFlag(getDTO());
    }

}
