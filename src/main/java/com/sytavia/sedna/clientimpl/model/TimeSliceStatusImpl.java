package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.TimeSliceStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceStatusData;

import java.util.Date;

public class TimeSliceStatusImpl extends SednaObjectImpl<TimeSliceStatusData> implements TimeSliceStatus {

	/** Generated serial version UID */
	private static final long serialVersionUID = -5576321275405287341L;

	/**
	 * Creates a new instance of an time slice status.
	 */
	public TimeSliceStatusImpl(final SEDNASessionBean session, final TimeSliceStatusData dto) {
		super(session, dto);
	}

	public Date getBaseTime() {
		return getDTO().getBaseTime();
	}

	public Date getEndTime() {
		return getDTO().getEndTime();
	}

	public Date getStartTime() {
		return getDTO().getStartTime();
	}

	@Override
	public boolean isActive() {

		// Active only when enabled, the start time is not after the base time and the end time, if
		// set, is not before the base time. A null start or base time throws a NullPointerException.
		final Date endTime = getEndTime();
		return getDTO().getEnabled() && getStartTime().getTime() <= getBaseTime().getTime()
				&& (endTime == null || getBaseTime().getTime() <= endTime.getTime());
	}
}
