package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.EventStatus;
import com.sytavia.sedna.client.model.FulltextEvent;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

/**
 * {@link SednaObject} Implementation of a unified data-structure.
 * 
 *
 */
public class FulltextEventImpl extends SednaObjectImpl<FulltextEventData>
		implements
			FulltextEvent
{

	/**
	 * This is a read-only view. Each getter reads the DTO on every call and caches nothing, so
	 * results follow the current DTO.
	 */
	private static final long serialVersionUID = 5240841821454839001L;

	public FulltextEventImpl( SEDNASessionBean session, FulltextEventData dto )
	{
		super( session, dto );

	}

	@Override
	public String getContentRepositoryId()
	{
		return ((FulltextEventData) this.getDTO()).getContentRepositoryId();
	}

	@Override
	public Date getCreationDate()
	{
		return ((FulltextEventData) this.getDTO()).getCreationDate();
	}

	@Override
	public String getEventName()
	{
		return ((FulltextEventData) this.getDTO()).getEventName();
	}

	@Override
	public String getMessage()
	{
		return ((FulltextEventData) this.getDTO()).getMessage();
	}

	@Override
	public Date getModificationDate()
	{
		return ((FulltextEventData) this.getDTO()).getModificationDate();
	}

	@Override
	public String getObjectId()
	{
		return ((FulltextEventData) this.getDTO()).getObjectId();
	}

	@Override
	public Date getObjectInstanceDate()
	{
		return ((FulltextEventData) this.getDTO()).getObjectInstanceDate();
	}

	@Override
	public Date getObjectModificationDate()
	{
		return ((FulltextEventData) this.getDTO()).getObjectModificationDate();
	}

	@Override
	public String getObjectVersion()
	{
		return ((FulltextEventData) this.getDTO()).getObjectVersion();
	}

	@Override
	public int getRetryCounter()
	{
		return ((FulltextEventData) this.getDTO()).getRetryCounter();
	}

	@Override
	public String getSednaId()
	{
		return ((FulltextEventData) this.getDTO()).getSednaId();
	}

	@Override
	public EventStatus getStatus()
	{
		// The status string is converted to the enum with CommonUtils.safeValueOf on every call.
		// The result is cast because that helper's return type is not EventStatus.
		return (EventStatus) CommonUtils.safeValueOf(EventStatus.class, ((FulltextEventData) this.getDTO()).getStatus());
	}

}
