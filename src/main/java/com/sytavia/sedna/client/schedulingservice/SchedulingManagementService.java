package com.sytavia.sedna.client.schedulingservice;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.SchedulingServiceConfiguration;
import com.sytavia.sedna.client.model.TimeSlice;

import java.util.Date;
import java.util.List;

/**
 * Extended API of the scheduling service.
 *
 */
public interface SchedulingManagementService {

	/**
	 * Create a new time slice.
	 * 
	 * @param timeSlice
	 *            The time slice, that should be persisted.
	 * @return The updated time slice as received from the server.
	 * @throws SchedulingServiceException
	 *             If the creation fails.
	 */
	public abstract TimeSlice createTimeSlice(final TimeSlice timeSlice) throws SchedulingServiceException;

	/**
	 * Delete the time slice with the specified timeSliceId.
	 * 
	 * @param timeSliceId
	 *            The ID of the time slice to delete.
	 * @return true if this item has been deleted, false if not
	 * @throws SchedulingServiceException
	 *             If the deletion fails.
	 */
	public abstract boolean deleteTimeSlice(final String timeSliceId) throws SchedulingServiceException;

	/**
	 * Update a time slice.
	 * 
	 * @param timeSlice
	 *            The time slice that should be updated.
	 * @return The updated time slice as received from the server.
	 * @throws SchedulingServiceException
	 *             If the update fails.
	 */
	public abstract TimeSlice updateTimeSlice(final TimeSlice timeSlice) throws SchedulingServiceException;

	/**
	 * Change the time slices owner.
	 * 
	 * @param timeSliceId
	 *            ID of the (existing) time slice object.
	 * @param newOwningNamespace
	 *            ID of the (existing) Namespace object.
	 * @return The updated time slice as received from the server.
	 * @throws SchedulingServiceException
	 */
	public abstract TimeSlice changeOwner(final String timeSliceId, final String newOwningNamespace)
			throws SchedulingServiceException;

	/**
	 * Will replace all holidays from fromDateTime to toDatetime with the given list of holidays. Any holiday before
	 * fromDateTime or after toDateTime will not be removed.
	 * 
	 * @param fromDateTime
	 *            Time period.
	 * @param toDateTime
	 *            Time period.
	 * @param holidays
	 *            Replacements.
	 * @throws SchedulingServiceException
	 */
	public abstract void replaceHolidays(final Date fromDateTime, final Date toDateTime, final List<Holiday> holidays)
			throws SchedulingServiceException;

	/**
	 * Will add the given holidays.
	 * 
	 * @param holidays
	 *            To add.
	 * @throws SchedulingServiceException
	 */
	public abstract void addHolidays(final List<Holiday> holidays) throws SchedulingServiceException;

	/**
	 * Will remove holidays at the specified dates.
	 * 
	 * @param dates
	 *            when holidays are to be removed.
	 * @throws SchedulingServiceException
	 */
	public abstract void removeHolidays(final List<Date> dates) throws SchedulingServiceException;

	/**
	 * Gets a complete configuration set, e.g., #calendarHours, weekend or magicTimes.
	 * 
	 * @throws SchedulingServiceException
	 */
	public abstract SchedulingServiceConfiguration getConfiguration() throws SchedulingServiceException;

	/**
	 * Updates a complete configuration set, e.g., #calendarHours, weekend or magicTimes.
	 * 
	 * @throws SchedulingServiceException
	 */
	public abstract SchedulingServiceConfiguration updateConfiguration(final SchedulingServiceConfiguration schedulingServiceConfiguration)
			throws SchedulingServiceException;

}
