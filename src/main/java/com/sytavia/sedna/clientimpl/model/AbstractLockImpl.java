/*
 * Read-only model view of a lock held as LockData. Most getters pass DTO fields straight through,
 * and the three enum-valued ones are converted to client enums with CommonUtils.safeValueOf.
 * getOwner resolves the owner id to a User through the session's org service on each call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockScope;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.LockData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class AbstractLockImpl<T extends LockData> extends IdentifiableObjectImpl<T> implements Lock {
	
	private static final long serialVersionUID = -2482754626646097827L;
	
	public AbstractLockImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}
	
	public String getContextObjectId() {
		return dto.getContextObjectId();
	}
	
	/**
	 * Granularity, scope and type are stored in the DTO and converted to the client enum on each
	 * call.
	 */
	public LockGranularity getLockGranularity() {
		return CommonUtils.safeValueOf(LockGranularity.class, dto.getLockGranularity());
	}
	
	public LockScope getLockScope() {
		return CommonUtils.safeValueOf(LockScope.class, dto.getLockScope());
	}
	
	public LockType getLockType() {
		return CommonUtils.safeValueOf(LockType.class, dto.getLockType());
	}
	
	public String getObjectContentRepositoryId() {
		return dto.getObjectContentRepositoryId();
	}
	
	public String getObjectId() {
		return dto.getObjectId();
	}
	
	public String getObjectMetaType() {
		return dto.getObjectMetaType();
	}
	
	/**
	 * The session is checked first, and a null owner id returns null without a service call.
	 * Nothing is cached, so every call queries the org service. A ServiceException is rethrown as
	 * the unchecked LazyInitializationFailedException.
	 */
	public User getOwner() throws InvalidSessionException {
		User owner = null;
		checkSessionValidity();
		try {
			if (getOwnerId() != null) {
				owner = getSEDNASession().getOrgaService().findUser(getOwnerId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return owner;
	}
	
	public String getOwnerId() {
		return dto.getOwnerId();
	}
	
	public String getOwnerRoleId() {
		return dto.getOwnerRoleId();
	}
	
	public String getParentObjectId() {
		return dto.getParentObjectId();
	}
	
	public String getSessionId() {
		return dto.getSessionId();
	}
	
	public boolean isInternal() {
		return dto.isInternal();
	}
	
	public boolean isPermanentLock() {
		return dto.isPermanentLock();
	}
	
}
