package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Holds a {@link #getHolidayDate()} as a special work day. A holiday is used to skip days within a {@link WorkingHours} period. A {@link Holiday} belongs to a {@link BusinessCalendar}.
 * 
 * @see WorkingHours
 */
public interface Holiday extends IdentifiableObject {

	/**
	 * Each Holiday holds exactly one date; skipping several days needs several Holiday objects.
	 */
	public Date getHolidayDate();

	public void setHolidayDate(Date holidayDate);
}
