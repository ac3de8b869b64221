/*
 * Adapts a StorageProfile model object to IStorageProfile. Every getter forwards to the wrapped
 * profile, which getSednaObject hands back as it is.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IStorageProfile;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.StorageProfile;

public class BlStorageProfile implements IStorageProfile{

	private StorageProfile storageProfile;
	
	/**
	 * A null profile is refused here with SEDNAMetaDataException rather than failing later inside
	 * a getter.
	 */
	protected BlStorageProfile(StorageProfile storageProfile) {
		
		if (storageProfile == null) {
			throw new SEDNAMetaDataException("Internal error: Parameter storageProfile must not be null");
		}
		this.storageProfile = storageProfile;
	}
	
	public String getID() {
		return storageProfile.getSednaId();
	}

	@Override
	public String getName() {
		return storageProfile.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		// On InvalidSessionException, the plain name is returned instead of the qualified one.
		try {
			return storageProfile.getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			return getName();
		}
	}
	
	public String getDescription() {
		return storageProfile.getDescription();
	}

	public String getFirstStorageSystemID() {
		return storageProfile.getFirstStorageSystemId();
	}

	public String getLabel() {
		return storageProfile.getLabel();
	}

	public String getSecondStorageSystemID() {
		return storageProfile.getSecondStorageSystemId();
	}
	
	public StorageProfile getSednaObject() {
		return this.storageProfile;
	}
	
	@Override
	public String toString() {
		// The format is "StorageProfile <name> (<Sedna ID>)".
		return "StorageProfile " + getName() + " (" + getID() + ")";
	}

	public boolean isDefault() {
		return storageProfile.isDefault();
	}
	
}
