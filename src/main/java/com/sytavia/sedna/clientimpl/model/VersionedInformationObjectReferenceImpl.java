/*
 * Adds a version number, read from the data object, to an information object reference. Equality
 * is handed to the data objects: two references are equal when their data objects are equal.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

public class VersionedInformationObjectReferenceImpl<T extends VersionedInformationObjectReferenceData>
	extends InformationObjectReferenceImpl<T>
	implements VersionedInformationObjectReference {

	private static final long serialVersionUID = -3496925556000347241L;

	public VersionedInformationObjectReferenceImpl(SEDNASessionBean sednaSession, T dataTransferObject) {
		super(sednaSession, dataTransferObject);
	}
	
	@Override
	public String getVersionNumber() {
		return dto.getVersionNumber();
	}
	
	/**
	 * A null or non-versioned argument fails the instanceof check and gives false before getDTO is
	 * reached.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof VersionedInformationObjectReference)) {
			return false;
		}
		
		/* Ask the data object to decide */
		return this.getDTO().equals(((VersionedInformationObjectReference) other).getDTO());
	}

}
