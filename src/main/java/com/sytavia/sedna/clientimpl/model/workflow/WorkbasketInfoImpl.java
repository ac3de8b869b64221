/*
 * Wraps a WorkbasketInfoData transfer object as a read-only client model whose getters mostly read
 * straight from the dto, several of them from additional properties looked up by fixed id strings.
 * Action-on-assign receivers are built on first request and kept in a field, which attach binds to
 * the new session together with the base object. Application metadata is looked up through the
 * session's metadata service on every call, after a session check, and service failures surface as
 * LazyInitializationFailedException. The logical-deletion state is derived from two additional
 * properties rather than from a dto flag.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssign;
import com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssignExecution;
import com.sytavia.sedna.client.model.workflow.WorkbasketInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.NonModifiableSednaObject;
import com.sytavia.sedna.clientimpl.model.OrganizationalElementReferenceImpl;
import com.sytavia.sedna.services.transfer.xf.types.OrganizationalElementReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketInfoData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class WorkbasketInfoImpl extends NonModifiableSednaObject<WorkbasketInfoData> implements WorkbasketInfo
{

	private static final long serialVersionUID = 2732418240283302801L;
	private Receivers actionOnAssignReceivers;

	WorkbasketInfoImpl(SEDNASessionBean session, WorkbasketInfoData data)
	{
		super(session, data);
	}
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash)
	{
		super.attach(sednaSession, strategy, hash);
		// The cached receivers were built against the earlier session, so they are attached as
		// well; when still null nothing has been built and there is nothing to rebind.
		if (actionOnAssignReceivers != null)
			actionOnAssignReceivers.attach(sednaSession, strategy, hash);
	}
	@Override
	public String getSednaId()
	{
		// The Sedna id and the plain id are the same dto value.
		return getId();
	}
	@Override
	public String getId()
	{
		return dto.getId();
	}
	@Override
	public OrganizationalElementReference getAssociatedOrganizationalElement()
	{
		OrganizationalElementReferenceData d = dto.getAssociatedOrganizationalElement();
		// A new reference wrapper is created on each call, so callers must not rely on identity
		// between calls; a missing dto value gives null.
		return d == null ? null : new OrganizationalElementReferenceImpl<>(getSEDNASession(), d);
	}
	@Override
	public boolean isActive()
	{
		return dto.isActive();
	}
	@Override
	public boolean isFinal()
	{
		return dto.isFinal();
	}
	@Override
	public String getName()
	{
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000070", String.class);
	}
	@Override
	public WorkbasketActionOnAssign getActionOnAssign()
	{
		return CommonUtils.safeValueOf(WorkbasketActionOnAssign.class, dto.getActionOnAssign());
	}
	@Override
	public WorkbasketActionOnAssignExecution getActionOnAssignExecution()
	{
		// The additional property is read as the base workflow enum and then mapped onto the
		// client enum of the same name through CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(WorkbasketActionOnAssignExecution.class,
				dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000005f", com.sytavia.sedna.base.workflow.WorkbasketActionOnAssignExecution.class));
	}
	@Override
	public Receivers getActionOnAssignReceivers()
	{
		// Built only once; if the dto has no receivers the field stays null and every later call
		// reads the dto again.
		if (actionOnAssignReceivers == null)
		{
			ReceiversData d = dto.getActionOnAssignReceivers();
			actionOnAssignReceivers = d == null ? null : new ReceiversImpl(getSEDNASession(), d);
		}
		return actionOnAssignReceivers;
	}
	@Override
	public boolean isVisible()
	{
		return dto.isVisible();
	}
	@Override
	public String getApplicationMetaDataId()
	{
		return dto.getApplicationMetadataReference();
	}

	@Override
	public ApplicationMetaData getApplicationMetaData() throws InvalidSessionException
	{
		String id = getApplicationMetaDataId();
		// Returning before checkSessionValidity means an object without a metadata id never needs
		// a valid session here.
		if (id == null)
			return null;
		this.checkSessionValidity();
		try
		{
			return this.getSEDNASession().getApplicationMetadataService().findApplicationMetaData(id);
		}
		catch (ServiceException e)
		{
			// The result is not cached, so each call queries the service again; the
			// ServiceException keeps its message and becomes the cause.
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public Date getAbsenceSince()
	{
		// The absence period and the deletion date are read as timestamps from additional
		// properties, not from regular dto fields.
		return dto.getAdditionalPropertyOldSednaTimestamp("00000029-0002-9000-0000-00000000005c");
	}

	@Override
	public Date getAbsenceUntil()
	{
		return dto.getAdditionalPropertyOldSednaTimestamp("00000029-0002-9000-0000-00000000005d");
	}

	@Override
	public String getAbsenceInfo()
	{
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000005e", String.class);
	}

	@Override
	public Date getLogicallyDeletedAt() {
		return dto.getAdditionalPropertyOldSednaTimestamp("00000023-0002-9000-0000-000000000002");
	}

	@Override
	public String getLogicallyDeletedBy() {
		return dto.getAdditionalPropertySingleValue("00000023-0002-9000-0000-000000000001", String.class);
	}
	public boolean isLogicallyDeleted() {
		// Both parts must be present: a deletion date with a null or empty deleted-by value, or
		// the reverse, yields false.
		return getLogicallyDeletedAt() != null && StringUtils.isNotEmpty(getLogicallyDeletedBy());
	}

	@Override
	public Date getModificationDate()
	{
		return dto.getModificationDate();
	}
}
