package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * Status of a time slice at a base time: whether it is enabled and the start and end of its
 * current interval.
 */
public class TimeSliceStatusData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private Date baseTime;
	private Date startTime;
	private Date endTime;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public Date getBaseTime() {
		return baseTime;
	}

	public void setBaseTime(final Date baseTime) {
		this.baseTime = baseTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(final Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(final Date endTime) {
		this.endTime = endTime;
	}
}
