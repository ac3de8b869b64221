/*
 * Points at another object by its id and version number. It can wrap an existing data object, or
 * be built from an id and a version.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.VersionedReferenceData;

public class VersionedReferenceImpl extends SednaObjectImpl<VersionedReferenceData>
		implements VersionedReference {

	private static final long serialVersionUID = 3844684279924195715L;
	
	public VersionedReferenceImpl(SEDNASessionBean sednaSession, VersionedReferenceData dataTransferObject) {
		super(sednaSession, dataTransferObject);
	}
	
	/**
	 * Hands the superclass a new empty data object, then fills in its two fields through getDTO.
	 */
	public VersionedReferenceImpl(SEDNASessionBean session, String referencedId, String versionNumber) {
		super(session, new VersionedReferenceData());
		this.getDTO().setReferencedId(referencedId);
		this.getDTO().setVersionNumber(versionNumber);
	}
	
	@Override
	public String getReferencedId() {
		return this.getDTO().getReferencedId();
	}

	@Override
	public String getVersionNumber() {
		return this.getDTO().getVersionNumber();
	}

}
