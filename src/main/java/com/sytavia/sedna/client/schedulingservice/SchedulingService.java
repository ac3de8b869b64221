package com.sytavia.sedna.client.schedulingservice;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceScope;
import com.sytavia.sedna.client.model.TimeSliceStatus;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * API to fetch time slices, holidays and configuration.
 *
 */
public interface SchedulingService {

	/**
	 * Fetch all time slices, including context sensitive time slices.
	 * 
	 * @return The found time slices.
	 * @throws SchedulingServiceException
	 */
	public abstract List<TimeSlice> findAllTimeSlices() throws SchedulingServiceException;

	/**
	 * Fetch all time slices, filtered by the specified time slice scopes.
	 * 
	 * @param timeSliceScopes
	 *            Scopes to be considered in the search (if this param is null or empty,
	 *            {@link TimeSliceScope#GLOBAL} will be set internally by the client).
	 * @return The found time slices.
	 * @throws SchedulingServiceException
	 */
	public abstract List<TimeSlice> findAllTimeSlices(final TimeSliceScope... timeSliceScopes)
			throws SchedulingServiceException;

	/**
	 * Fetch the IDs of all time slices. This method, unlike {@link #findAllTimeSlices()}, does not return context
	 * sensitive time slices.
	 * 
	 * @return The IDs of all time slices.
	 * @throws SchedulingServiceException
	 */
	public abstract Set<String> findAllTimeSliceIds() throws SchedulingServiceException;

	/**
	 * Fetch all time slices that are newer than the specified date.
	 * 
	 * @param compareDate
	 *            The date we need to compare the creationDate with.
	 * @return A container that has a list of the found time slices and the date of the last created time slice to
	 *         delete.
	 * @throws SchedulingServiceException
	 */
	public abstract LastDeletionDateContainer<TimeSlice> findNewerTimeSlices(final Date compareDate)
			throws SchedulingServiceException;

	/**
	 * Fetch the time slice with the specified ID.
	 * 
	 * @param timeSliceId
	 *            ID of the requested time slice.
	 * @return The found time slice.
	 * @throws SchedulingServiceException
	 */
	public abstract TimeSlice findTimeSlice(final String timeSliceId) throws SchedulingServiceException;

	/**
	 * Fetch the time slice with the specified name within the specified Namespace
	 * 
	 * @param namespace
	 *            in which to search for the time slice.
	 * @param timeSliceName
	 *            Name of the requested time slice.
	 * @return The found time slice.
	 * @throws SchedulingServiceException
	 */
	public abstract TimeSlice findTimeSliceByNamespaceAndName(final Namespace namespace, final String timeSliceName)
			throws SchedulingServiceException;

	/**
	 * Fetch the time slice with the specified name within the Namespace with the specified namespaceId.
	 * 
	 * @param namespaceId
	 *            ID of the Namespace to which the time slice will belong to.
	 * @param timeSliceName
	 *            Name of the time slice.
	 * @return The found time slice.
	 * @throws SchedulingServiceException
	 */
	public abstract TimeSlice findTimeSliceByNamespaceIdAndName(final String namespaceId, final String timeSliceName)
			throws SchedulingServiceException;

	/**
	 * Get the TimeSliceStatus for a given time slice and a given dateTime.
	 * 
	 * @param timeSliceId
	 *            ID of the requested time slice
	 * @param dateTime
	 *            that will be checked to be inside the time slice or not.
	 * @return The status with regard to the given time slice if the given dateTime lies within
	 *         or out of the provided time slice.
	 * @throws SchedulingServiceException
	 */
	public abstract TimeSliceStatus getTimeSliceStatus(final String timeSliceId, final Date dateTime)
			throws SchedulingServiceException;

	/**
	 * Find all holidays created after the specified date (holidays created after the specified date regardless of when
	 * these objects were persisted to database).
	 * 
	 * @param compareDate
	 *            The date, a created item has to exceed.
	 * @return A container that has a list of all holidays that changed since compareDate and the date of the last
	 *         deletion.
	 * @throws SchedulingServiceException
	 * 
	 */
	public abstract LastDeletionDateContainer<Holiday> findNewerHolidays(final Date compareDate)
			throws SchedulingServiceException;

	/**
	 * Find IDs of all holidays.
	 * 
	 * @return The IDs of all holidays.
	 * @throws SchedulingServiceException
	 */
	public abstract List<String> findAllHolidayIds() throws SchedulingServiceException;

	/**
	 * Find all holidays.
	 * 
	 * @return All found holidays.
	 * @throws SchedulingServiceException
	 */
	public abstract List<Holiday> findAllHolidays() throws SchedulingServiceException;

	/**
	 * Find all holidays within the specified time span.
	 * 
	 * @param from
	 *            The Date, from which the holidays should be retrieved.
	 * @param to
	 *            The Date, to which the holidays should be retrieved.
	 * @return All found holidays.
	 * @throws SchedulingServiceException
	 */
	public abstract List<Holiday> findHolidays(final Date from, final Date to) throws SchedulingServiceException;

	/**
	 * The calculateDateTimeDiffConsiderHolidays calculates the time passed between two dates, considering free days
	 * between the two dates.
	 * 
	 * @param startDate
	 *            The start date, at which the time span calculation should begin.
	 * @param endDate
	 *            The end date, from which the time span should be calculated from the startDate.
	 * @return The time span in milliseconds.
	 * @throws SchedulingServiceException
	 */
	public abstract long calculateDateTimeDiffConsiderHolidays(final Date startDate, final Date endDate)
			throws SchedulingServiceException;

	/**
	 * The calculateTargetDateTimeConsiderHolidays calculates a future date from a given date and a time span considering
	 * free days to be skipped in the calculation.
	 * 
	 * @param startDate
	 *            The start date, at which the calculation should begin.
	 * @param duration
	 *            Span of time, in milliseconds, from startDate that will lead to the returned Date that could be
	 *            modified by holidays in between
	 * @return the resulting target date.
	 * @throws SchedulingServiceException
	 */
	public abstract Date calculateTargetDateTimeConsiderHolidays(final Date startDate, final long duration)
			throws SchedulingServiceException;

}
