/*
 * Base model for server objects that carry an owner and a security registration. The owner id is
 * read from and written to the wrapped transfer object. The owner user and the security object
 * type are looked up through session services on each call, and service failures surface as the
 * unchecked LazyInitializationFailedException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AccessControlledObject;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AccessControlledObjectData;

/**
 * <p>
 * <b>implementation of the model {@link AccessControlledObject}</b>
 * </p>
 */
public abstract class AccessControlledObjectImpl<T extends AccessControlledObjectData> extends IdentifiableObjectImpl<T>
		implements AccessControlledObject, OwnedObjectInt {
	private static final long serialVersionUID = 2529578999339402445L;
	
	/**
	 * Overwritten by every getSecurityObjectType call; nothing else in this class reads it.
	 */
	private SecurityObjectType securityObjectType;

	protected AccessControlledObjectImpl(SEDNASessionBean session, T identifiableData) {
		super(session, identifiableData);
	}

	@Override
	public String getOwnerId() {
		return ((AccessControlledObjectData) dto).getOwnerId();
	}

	public void setOwnerId(String id) {
		// Marks the wrapped data as changed before the new owner id is stored in it.
		setDirtyFlag(dto);
		((AccessControlledObjectData) dto).setOwnerId(id);
	}

	public User getOwner() {
		try {
			// Asks the organization service for the user with the stored owner id on every call;
			// an OrgaServiceException is rethrown as LazyInitializationFailedException.
			return getSEDNASession().getOrgaService().findUser(getOwnerId());
		} catch (OrgaServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	@Override
	public SecurityObjectType getSecurityObjectType() throws InvalidSessionException {
		checkSessionValidity();
		try {
			// Queries the security service with this object's id on every call, and the answer
			// replaces the cached field.
			securityObjectType = getSEDNASession().getSecurityService().isRegisteredWithType(getSednaId(), null);
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}

		return securityObjectType;
	}
}
