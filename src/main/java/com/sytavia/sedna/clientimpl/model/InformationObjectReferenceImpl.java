package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;

import java.util.Date;

public class InformationObjectReferenceImpl<T extends InformationObjectReferenceData> extends SednaObjectImpl<T> implements
		InformationObjectReference {

	private static final long serialVersionUID = -3496925556000347241L;

	public InformationObjectReferenceImpl(SEDNASessionBean session, T data) {
		super(session,data);
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	@Override
	public Date getDate() {
		return dto.getDate();
	}

	@Override
	public int getIndex() {
		return dto.getIndex();
	}

	@Override
	public String getInformationObjectId() {
		return dto.getInformationObjectId();
	}

	@Override
	public String toString() {
		// Null when the DTO has no information object id.
		return getInformationObjectId();
	}

	/**
	 * Indicates whether some other object is "equal to" this one. Two information object references are
	 * equal when their DTOs are equal.
	 * 
	 * @param obj
	 *            - the reference object with which to compare.
	 * 
	 * @return {@code true} if this object is the same as the obj argument;
	 *         {@code false} otherwise.
	 * 
	 */
	@Override
	public boolean equals(Object obj) {
		// Null and objects of any other type are unequal.
		if (!(obj instanceof InformationObjectReference)) {
			return false;
		}

		// Only the DTOs are compared, so wrappers from different sessions over equal DTOs are
		// equal.
		return ((InformationObjectReferenceData) getDTO()).equals(((InformationObjectReference) obj).getDTO());
	}

	@Override
	public int hashCode() {
		// The DTO's hash, as equals compares the DTOs.
		return getDTO().hashCode();
	}
}
