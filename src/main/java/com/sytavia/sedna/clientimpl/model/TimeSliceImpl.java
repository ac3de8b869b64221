/*
 * Wraps a time slice transfer object so clients can read and change its activation start,
 * duration, owner, enabled flag and scope, then store it through the session's scheduling
 * management service. Duration and start time live directly in the DTO, while the enabled flag and
 * scope are kept as additional properties. The security object type id is held only in a field of
 * this object. Saving creates or updates the time slice on the server and replaces the local DTO
 * with the one the service returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceScope;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class TimeSliceImpl extends NameableOwnedObjectImpl<TimeSliceData> implements TimeSlice {

	/** Generated serial version UID */
	private static final long serialVersionUID = -3555652259693558919L;

	/** The security object type id */
    private String securityObjectTypeId;

	/**
	 * Creates a new instance of a time slice.
	 */
	public TimeSliceImpl(final SEDNASessionBean session, final TimeSliceData dto) {
		super(session, dto);
	}

	public int getActivationDuration() {
		return getDTO().getActivationDuration();
	}

	public String getActivationStartTime() {
		return getDTO().getActivationStartTime();
	}

	@Override
	public String getOwnerId() {
		return getDTO().getOwnerId();
	}

	@Override
	public String getSecurityObjectTypeId() {
		return securityObjectTypeId;
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {

		// The session is checked before any service call, so an invalid session fails here and is
		// not wrapped as a storage failure.
		checkSessionValidity();
		try {
			// A null Sedna id means the time slice has never been stored, so it is created;
			// otherwise the existing one is updated.
			if (getSednaId() == null) {

				// The DTO returned by the service replaces the local one, so server-assigned
				// values such as the new id become visible on this object.
				this.dto = ((TimeSliceImpl) getSEDNASession().getSchedulingManagementService().createTimeSlice(this)).getDTO();

			} else {

				this.dto = ((TimeSliceImpl) getSEDNASession().getSchedulingManagementService().updateTimeSlice(this)).getDTO();

			}
		} catch (Exception e) {

			// Every exception is wrapped here, including a ClassCastException if the service
			// returns some other TimeSlice implementation.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}

	}

	public void setActivationDuration(final int duration) {

		getDTO().setActivationDuration(duration);
		// Marks the DTO as changed after the value is written.
		setDirtyFlag(getDTO());
	}

	public void setActivationStartTime(final String startTime) {

		getDTO().setActivationStartTime(startTime);
		setDirtyFlag(getDTO());
	}

	public void setSecurityObjectTypeId(final String securityObjectTypeId) {

		this.securityObjectTypeId = securityObjectTypeId;
	}

	public void setEnabled(final boolean enabled) {

		setAdditionalProperty("time_slice_enable", enabled);
	}

	public boolean getEnabled() {

		// Reads as true when the property has never been set.
		return getDTO().getAdditionalPropertyBoolean("time_slice_enable", true);
	}

	@Override
	public TimeSliceScope getTimeSliceScope() {

		// Read as the base scheduling enum, defaulting to ANY when absent, then converted to the
		// client enum with CommonUtils.safeValueOf.
		final com.sytavia.sedna.base.scheduling.TimeSliceScope timeSliceScope = getDTO().getAdditionalPropertySingleValue("time_slice_scope", com.sytavia.sedna.base.scheduling.TimeSliceScope.class, com.sytavia.sedna.base.scheduling.TimeSliceScope.ANY);
		return CommonUtils.safeValueOf(com.sytavia.sedna.client.model.TimeSliceScope.class, timeSliceScope);
	}

	public void setTimeSliceScope(final TimeSliceScope timeSliceScope) {

		setAdditionalProperty("time_slice_scope", timeSliceScope);
	}
}
