/*
 * Wraps a namespace transfer object, exposing its URI, shortcut, owner id and internal flag, and
 * saves itself through the session's schema management service. The setters for shortcut and URI
 * mark the transfer object dirty, while the security object type id is kept in a field of this
 * instance.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;

public class NamespaceImpl extends IdentifiableOwnedObjectImpl<NamespaceData> implements Namespace {

	private static final long serialVersionUID = -2700221978823204161L;

	/**
	 * Kept outside the transfer object, so replacing dto in save leaves this value as it was.
	 */
	private String securityObjectTypeId;

	NamespaceImpl (SEDNASessionBean session, NamespaceData data) {
		super (session, data);
	}

	@Override
	public String getOwnerId () {
		return dto.getOwnerId ();
	}

	@Override
	public String getSecurityObjectTypeId () {
		return securityObjectTypeId;
	}

	@Override
	public String getShortCut () {
		return dto.getShortCut ();
	}

	@Override
	public String getUri () {
		return dto.getURI ();
	}

	public boolean isInternal () {
		return dto.isInternal ();
	}

	@Override
	public void save () throws ObjectStorageFailedException, InvalidSessionException {
		this.checkSessionValidity ();
		try {
			// With no id yet the namespace is created, otherwise it is updated; in both cases the
			// transfer object returned by the service replaces this one's dto. Any exception, a
			// failed cast included, is wrapped in ObjectStorageFailedException.
			if (getSednaId () == null)
				dto = ((NamespaceImpl) getSEDNASession ().getSchemaManagementService ().createNamespace (this)).getDTO ();
			else
				dto = ((NamespaceImpl) getSEDNASession ().getSchemaManagementService ().updateNamespace (this)).getDTO ();
		} catch (Exception e) {
			throw new ObjectStorageFailedException (e.getMessage (), e);
		}
	}

	public void setSecurityObjectTypeId (String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}

	public void setShortCut (String shortCut) {
		dto.setShortCut (shortCut);
		setDirtyFlag (dto);
	}

	public void setUri (String uri) {
		dto.setURI (uri);
		setDirtyFlag (dto);
	}

	@Override
	public String toString () {
		return getUri ();
	}
}
