package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.IdentifiableOwnedObject;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;

import org.apache.commons.lang3.StringUtils;

/**
 * This class may be used as capsule for all objects implementing the
 * {@link IdentifiableOwnedObject}.
 * 
 * @param <T>
 *            The type of {@link IdentifiableData} that is contained by this
 *            object instance.
 */
public abstract class IdentifiableOwnedObjectImpl<T extends IdentifiableData> extends IdentifiableObjectImpl<T> implements IdentifiableOwnedObject {

	private static final long serialVersionUID = 2396628855790298369L;

	protected IdentifiableOwnedObjectImpl(
			SEDNASessionBean session, T identifiableData) {
		super(session, identifiableData);
	}

	protected IdentifiableOwnedObjectImpl(
			IdentifiableOwnedObjectImpl<T> ioi) {
		super(ioi);
	}

	public User getOwner() throws InvalidSessionException {
		// The session is checked before any lookup, even when there is no owner.
		checkSessionValidity();

		try {
			String s = getOwnerId();
			// A null or empty owner id returns null without calling the orga service.
			return (StringUtils.isEmpty(s)) ? null
					: getSEDNASession().getOrgaService().findUser(s);
		} catch (OrgaServiceException e) {
			// Lookup failures surface as LazyInitializationFailedException.
			throw new LazyInitializationFailedException(e);
		}
	}

}
