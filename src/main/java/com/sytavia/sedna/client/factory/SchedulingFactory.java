/*
 * Declares creators for time slices and for holidays built from a date.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceScope;

import java.util.Date;

public interface SchedulingFactory {
	
	/**
	 * Each later overload adds one trailing parameter to the one before it: timezoneId, then
	 * utilizeHolidayCalendar, then scope.
	 */
	TimeSlice createTimeSlice(String slice, String name, String description, int priority) throws NoPermissionException;
	TimeSlice createTimeSlice(String slice, String name, String description, int priority, String timezoneId) throws NoPermissionException;
	TimeSlice createTimeSlice(String slice, String name, String description, int priority, String timezoneId, boolean utilizeHolidayCalendar) throws NoPermissionException;
	TimeSlice createTimeSlice(String slice, String name, String description, int priority, String timezoneId, boolean utilizeHolidayCalendar, TimeSliceScope scope) throws NoPermissionException;
	
	/**
	 * Create Holiday object using given java.util.Date
	 */
	Holiday createHoliday(Date date);
}
