/*
 * Turns the owner id of a nameable object into a User through the session's organisation service,
 * after checking that the session is valid. The id comes from getOwnerId, which subclasses such as
 * NameableAccessControlledObjectImpl implement.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.NameableOwnedObject;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.NameableData;

import org.apache.commons.lang3.StringUtils;

public abstract class NameableOwnedObjectImpl<T extends NameableData> extends NameableObjectImpl<T> implements NameableOwnedObject {

	private static final long serialVersionUID = 831440673715731220L;

	protected NameableOwnedObjectImpl (SEDNASessionBean session, T data) {
		super (session, data);
	}

	public User getOwner () throws InvalidSessionException {
		checkSessionValidity ();
		try {
			String s = getOwnerId ();
			// A null or empty owner id returns null without calling the service, and an
			// OrgaServiceException becomes the unchecked LazyInitializationFailedException.
			return StringUtils.isEmpty (s) ? null : getSEDNASession ().getOrgaService ().findUser (s);
		} catch (OrgaServiceException e) {
			throw new LazyInitializationFailedException (e);
		}
	}
}
