/*
 * Holds one row of a full-text event statistic: an event name and how many events carry it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * The number of full-text events of one name.
 */
public class FulltextEventStatisticEventNameData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventName;
	/**
	 * This is a primitive long, so an unset count reads as 0.
	 */
	private long count;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(final String eventName) {
		this.eventName = eventName;
	}

	public long getCount() {
		return count;
	}

	public void setCount(final long count) {
		this.count = count;
	}
}
