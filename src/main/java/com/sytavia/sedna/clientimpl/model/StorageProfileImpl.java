/*
 * Client-side storage profile that wraps a StorageProfileData transfer object holding the ids of a
 * first and a second storage system. Its setters write into that DTO and mark it dirty. save sends
 * the whole object to the storage management service and then adopts the DTO the service returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.StorageProfileData;

public class StorageProfileImpl extends AccessProfileImpl<StorageProfileData> implements
		StorageProfile {

	/**
	 * Default serial version uid.
	 */
	private static final long serialVersionUID = 5195673649843588101L;

	StorageProfileImpl(SEDNASessionBean session, StorageProfileData nameableData) {
		super(session, nameableData);
	}

	@Override
	public String getFirstStorageSystemId() {
		return getDTO().getFirstStorageSystemId();
	}

	@Override
	public String getSecondStorageSystemId() {
		return getDTO().getSecondStorageSystemId();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// The session is checked before the try block, so an invalid session reaches the caller as
		// InvalidSessionException instead of being wrapped below.
		checkSessionValidity();
		try {
			// A profile with no Sedna id yet is created; one that has an id is updated.
			if (getSednaId() == null) {
				dto = ((StorageProfileImpl) getSEDNASession()
						.getStorageManagementService().createStorageProfile(this)).getDTO();
			} else {
				dto = ((StorageProfileImpl) getSEDNASession()
						.getStorageManagementService().updateStorageProfile(this)).getDTO();
			}
		} catch (Exception e) {
			// Any failure, including a ClassCastException if the service returns another
			// StorageProfile implementation, becomes ObjectStorageFailedException, and the current
			// dto is kept.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setFirstStorageSystemId(String firstStorageSystemId) {
		getDTO().setFirstStorageSystemId(firstStorageSystemId);
		setDirtyFlag(dto);
	}

	public void setSecondStorageSystemId(String secondStorageSystemId) {
		getDTO().setSecondStorageSystemId(secondStorageSystemId);
		setDirtyFlag(dto);
	}
}
