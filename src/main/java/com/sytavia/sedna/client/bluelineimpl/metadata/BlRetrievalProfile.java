/*
 * Adapts a RetrievalProfile model object to the IRetrievalProfile interface by forwarding each
 * getter to it. The wrapped object is also handed back as it is through getSednaObject.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IRetrievalProfile;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.RetrievalProfile;

public class BlRetrievalProfile implements IRetrievalProfile{

	private RetrievalProfile retrievalProfile;
	
	/**
	 * Rejects null at construction, so the forwarding getters can call the wrapped profile without
	 * checks.
	 */
	protected BlRetrievalProfile(RetrievalProfile retrievalProfile) {
		
		if (retrievalProfile == null) {
			throw new SEDNAMetaDataException("Internal error: Parameter retrievalProfile must not be null");
		}
		this.retrievalProfile = retrievalProfile;
	}
	
	public String getID() {
		return retrievalProfile.getSednaId();
	}

	@Override
	public String getName() {
		return retrievalProfile.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		// If the qualified name fails with InvalidSessionException, the plain name is returned
		// instead.
		try {
			return retrievalProfile.getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			return getName();
		}
	}

	public String getDescription() {
		return retrievalProfile.getDescription();
	}

	public String getFirstStorageSystemLocation() {
		return retrievalProfile.getFirstStorageSystemLocation();
	}

	public String getLabel() {
		return retrievalProfile.getLabel();
	}

	public String getSecondStorageSystemLocation() {
		return retrievalProfile.getSecondStorageSystemLocation();
	}

	public String getThirdStorageSystemLocation() {
		return retrievalProfile.getThirdStorageSystemLocation();
	}
	
	public RetrievalProfile getSednaObject() {
		return this.retrievalProfile;
	}
	
	@Override
	public String toString() {
		// For a profile named Daily with Sedna ID 42, this yields "RetrievalProfile Daily (42)".
		return "RetrievalProfile " + getName() + " (" + getID() + ")";
	}

	public boolean isDefault() {
		return retrievalProfile.isDefault();
	}
	
}
