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

		// Active only when enabled and the start time lies strictly before the base time; the end
		// time is not checked. A null start or base time throws a NullPointerException.
		return getDTO().getEnabled() && getStartTime().getTime() < getBaseTime().getTime();
	}
}
