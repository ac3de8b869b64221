/*
 * Read-only client view of a fulltext event. Every getter reads the current value from the
 * FulltextEventData returned by getDTO(), so nothing is cached. Only the status is converted; the
 * other values are returned as stored.
 */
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

	private static final long serialVersionUID = 5240841821454839001L;

	/**
	 * Only the base constructor runs; unlike the collection-holding wrappers, there is nothing to
	 * initialize.
	 */
	public FulltextEventImpl( SEDNASessionBean session, FulltextEventData dto )
	{
		super( session, dto );

	}

	@Override
	public String getContentRepositoryId()
	{
		return this.getDTO().getContentRepositoryId();
	}

	@Override
	public Date getCreationDate()
	{
		return this.getDTO().getCreationDate();
	}

	@Override
	public String getEventName()
	{
		return this.getDTO().getEventName();
	}

	@Override
	public String getMessage()
	{
		return this.getDTO().getMessage();
	}

	@Override
	public Date getModificationDate()
	{
		return this.getDTO().getModificationDate();
	}

	@Override
	public String getObjectId()
	{
		return this.getDTO().getObjectId();
	}

	@Override
	public Date getObjectInstanceDate()
	{
		return this.getDTO().getObjectInstanceDate();
	}

	@Override
	public Date getObjectModificationDate()
	{
		return this.getDTO().getObjectModificationDate();
	}

	@Override
	public String getObjectVersion()
	{
		return this.getDTO().getObjectVersion();
	}

	@Override
	public int getRetryCounter()
	{
		// The retry counter is returned as stored.
		return this.getDTO().getRetryCounter();
	}

	@Override
	public String getSednaId()
	{
		return this.getDTO().getSednaId();
	}

	@Override
	public EventStatus getStatus()
	{
		// The status is held as a string in the data and converted by name into EventStatus
		// through CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(EventStatus.class, this.getDTO().getStatus());
	}

}
