/*
 * Client-side scheduling service that forwards time-slice and holiday queries to the server
 * through the session's communication handler and turns the replies into model objects with an
 * injected SchedulingConverter. Each remote call passes getSessionIdOrXML() as its first argument,
 * and any exception thrown inside a try block is rethrown as the result of
 * logAndCreateServiceException. The converter has to be set before setSession, which hands the
 * same session on to it. Several methods map a null reply to null, an empty list or zero instead
 * of failing. Newer holidays are requested through the base class's findNewerByServiceMethod, and
 * the holiday container is built by the createLastDeletionDateContainer override.
 */
package com.sytavia.sedna.clientimpl.services.schedulingservice;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceScope;
import com.sytavia.sedna.client.model.TimeSliceStatus;
import com.sytavia.sedna.client.schedulingservice.SchedulingService;
import com.sytavia.sedna.client.schedulingservice.SchedulingServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SchedulingServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.SchedulingConverter;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionHolidayData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionTimeSliceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SchedulingServiceImpl extends AbstractSchedulingServiceImpl implements SchedulingService {

	private static final Log logger = LogFactory.getLog(SchedulingServiceImpl.class);

	/**
	 * Injected by setter and used by every method that converts a reply; setSession also
	 * dereferences it.
	 */
	private SchedulingConverter schedulingConverter;

	@Override
	public List<TimeSlice> findAllTimeSlices() throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FINDALLTIMESLICES, new Object[] { super.getSessionIdOrXML() });
			// The reply is cast to an array, so a reply of any other type fails with a
			// ClassCastException, which is wrapped like any other failure.
			return schedulingConverter.convertTimeSlices((Object[]) returnValue);
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Filters the full list by scope on the client side: with scopes {A} and slices scoped A, B,
	 * A, two slices come back in server order.
	 */
	public List<TimeSlice> findAllTimeSlices(final TimeSliceScope... scopes) throws SchedulingServiceException {
		final List<TimeSlice> returnValues = new ArrayList<TimeSlice>();
		// With no scopes the method returns an empty list and makes no remote call at all.
		if (scopes.length > 0) {
			// The full list is fetched through the session's scheduling service rather than by
			// calling this object's method directly.
			final List<TimeSlice> allValues = getSession().getSchedulingService().findAllTimeSlices();
			// A set gives constant-time lookups per slice, and repeated scopes in the arguments
			// collapse into one.
			final Set<TimeSliceScope> set = new HashSet<TimeSliceScope>(Arrays.asList(scopes));
			for (final TimeSlice slice : allValues) {
				if (set.contains(slice.getTimeSliceScope())) {
					returnValues.add(slice);
				}
			}
		}
		return returnValues;
	}

	public Set<String> findAllTimeSliceIds() throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FINDALLTIMESLICE_IDS, new Object[] { super.getSessionIdOrXML() });
			return convert((List) returnValue);
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public LastDeletionDateContainer<TimeSlice> findNewerTimeSlices(final Date modificationDate) throws SchedulingServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FIND_NEWER_TIMESLICES,
					new Object[] { super.getSessionIdOrXML(), modificationDate });
			// The reply carries both the changed slices and the server's last deletion date, and
			// both are copied into the returned container.
			final LastDeletionTimeSliceData container = (LastDeletionTimeSliceData) returnValue;
			return new LastDeletionDateContainerImpl<TimeSlice>(schedulingConverter.convertTimeSlices(container.getData()), container.getLastDeletionDate());
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public TimeSlice findTimeSlice(final String id) throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FINDTIMESLICE, new Object[] { super.getSessionIdOrXML(), id });
			// A null reply means no slice with that id and is passed back as null instead of being
			// converted.
			return returnValue != null ? schedulingConverter.convertTimeSlice(returnValue) : null;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public TimeSlice findTimeSliceByNamespaceAndName(final Namespace namespace, final String name) throws SchedulingServiceException {
		// The namespace is dereferenced outside any try block, so a null namespace throws
		// NullPointerException rather than a SchedulingServiceException.
		return findTimeSliceByNamespaceIdAndName(namespace.getSednaId(), name);
	}

	public TimeSlice findTimeSliceByNamespaceIdAndName(final String namespaceId, final String name) throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FINDTIMESLICEBYNAMESPACEANDNAME,
							new Object[] { super.getSessionIdOrXML(), name, namespaceId });
			return returnValue != null ? schedulingConverter.convertTimeSlice(returnValue) : null;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public SchedulingConverter getSchedulingConverter() {
		return schedulingConverter;
	}

	@Override
	public TimeSliceStatus getTimeSliceStatus(final String timeSliceId, final Date baseTime) throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.GETTIMESLICESTATUS,
							new Object[] { super.getSessionIdOrXML(), timeSliceId, baseTime });
			// A null reply becomes a null status instead of an error.
			return returnValue != null ? schedulingConverter.convertTimeSliceStatus(returnValue) : null;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public void setSchedulingConverter(final SchedulingConverter schedulingConverter) {
		this.schedulingConverter = schedulingConverter;
	}

	@Override
	public void setSession(final SEDNASessionBean session) {
		super.setSession(session);
		// Passes the session on to the converter; a converter that has not been set yet makes this
		// throw NullPointerException.
		schedulingConverter.setSession(session);
	}

	@Override
	protected Log getLogger() {
		return logger;
	}

	@Override
	public LastDeletionDateContainer<Holiday> findNewerHolidays(final Date modificationDate) throws SchedulingServiceException {
		// The FIND_NEWER_HOLIDAYS branch of createLastDeletionDateContainer below turns
		// LastDeletionHolidayData into holidays.
		return findNewerByServiceMethod(SchedulingServiceMapping.FIND_NEWER_HOLIDAYS, modificationDate);
	}

	@Override
	@Cache(handler = FindAllIds.class, type = Holiday.class)
	public List<String> findAllHolidayIds() throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FIND_ALL_HOLIDAY_IDS, new Object[] { super.getSessionIdOrXML() });
			// Any reply that is not a List, including null, yields an immutable empty list; list
			// elements are returned as they are, without checking that they are strings.
			if (returnValue != null && returnValue instanceof List<?>) {
				@SuppressWarnings("unchecked")
				final List<String> returnList = (List<String>) returnValue;
				return returnList;
			}
			return Collections.emptyList();
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	@Cache(handler = FindAll.class)
	public List<Holiday> findAllHolidays() throws SchedulingServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FIND_ALL_HOLIDAYS, new Object[] { super.getSessionIdOrXML() });
			if (returnValue != null && returnValue instanceof List<?>) {
				// Only List replies are converted; a null or other reply falls through to the
				// immutable empty list.
				return schedulingConverter.convertHolidays((List) returnValue);
			}
			return Collections.emptyList();
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public List<Holiday> findHolidays(final Date from, final Date to) throws SchedulingServiceException {
		try {
			final Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.FIND_HOLIDAYS, new Object[] { super.getSessionIdOrXML(), from, to });
			// Same reply handling as findAllHolidays, but the server limits the holidays to the
			// from and to dates passed in.
			if (returnValue != null && returnValue instanceof List<?>) {
				return schedulingConverter.convertHolidays((List) returnValue);
			}
			return Collections.emptyList();
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public long calculateDateTimeDiffConsiderHolidays(final Date fromDateTime, final Date toDateTime) throws SchedulingServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.CALCULATE_DATETIME_CONSIDER_HOLIDAYS,
					new Object[] { super.getSessionIdOrXML(), fromDateTime, toDateTime });
			// A null reply counts as a difference of 0 ms; a reply that is not a Long fails the
			// cast and is wrapped as a service exception.
			return returnValue != null ? ((Long) returnValue).longValue() : 0l;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public Date calculateTargetDateTimeConsiderHolidays(final Date fromDateTime, final long timeInMillis) throws SchedulingServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingServiceMapping.CALCULATE_TARGET_DATETIME_CONSIDER_HOLIDAYS,
					new Object[] { super.getSessionIdOrXML(), fromDateTime, Long.valueOf(timeInMillis) });
			// A null reply or one of any type other than Date gives null.
			if (returnValue != null && returnValue instanceof Date) {
				return (Date) returnValue;
			}
			return null;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Builds the container for newer holidays here; all other service methods are handled by the base class.
	 */
	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(final ServiceMethod serviceMethod,
			final Object retVal) {
		// A null reply yields no container, whichever service method produced it.
		if (retVal == null) {
			return null;
		}
		if (SchedulingServiceMapping.FIND_NEWER_HOLIDAYS.equals(serviceMethod)) {
			final LastDeletionHolidayData data = (LastDeletionHolidayData) retVal;
			// The holiday list is cast unchecked to List<MI>, which is only correct when the
			// caller expects holidays for this service method.
			return new LastDeletionDateContainerImpl<MI>((List<MI>) schedulingConverter.convertHolidays(data.getData()), data.getLastDeletionDate());
		} else {
			// Every other service method, time slices included, falls back to the base class's
			// handling.
			return super.createLastDeletionDateContainer(serviceMethod, retVal);
		}
	}
}
