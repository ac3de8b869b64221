/*
 * Management client for scheduling. It creates, changes, deletes or reads time slices, holidays
 * and the service configuration by calling remote methods through the session's communication
 * handler, always passing the session id or XML first. The injected SchedulingConverter turns time
 * slices, holiday lists and configurations into their transfer forms and back. The converter has
 * to be injected before setSession, which forwards the session to it. Every method catches any
 * exception and throws the result of logAndCreateServiceException. Unlike the retention clients,
 * creating or updating a time slice returns the caller's own object when the server replies null.
 */
package com.sytavia.sedna.clientimpl.services.schedulingservice;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.SchedulingServiceConfiguration;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.schedulingservice.SchedulingManagementService;
import com.sytavia.sedna.client.schedulingservice.SchedulingServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.SchedulingManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.TimeSliceImpl;
import com.sytavia.sedna.clientimpl.model.converter.SchedulingConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements the management part of the scheduling service
 *
 */

public class SchedulingManagementServiceImpl extends AbstractSchedulingServiceImpl implements SchedulingManagementService {

    private static final Log logger = LogFactory.getLog(SchedulingManagementServiceImpl.class);
    /**
     * Null until setSchedulingConverter runs; every method that converts data, and setSession,
     * dereference it.
     */
    private SchedulingConverter schedulingConverter;

    /* (non-Javadoc)
     * @see com.sytavia.sedna.client.schedulingservice.SchedulingManagementService#createTimeSlice(com.sytavia.sedna.client.model.TimeSlice)
     */
    @Override
    public TimeSlice createTimeSlice(TimeSlice timeSlice) throws SchedulingServiceException {
        try {
            // The slice is cast to TimeSliceImpl to read its security object type id, sent as the
            // third argument; any other TimeSlice implementation fails with ClassCastException,
            // which the catch turns into a service exception.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.CREATETIMESLICE, new Object[] {getSessionIdOrXML(), schedulingConverter.convertTimeSlice(timeSlice), ((TimeSliceImpl) timeSlice).getSecurityObjectTypeId()});
            // With a null reply, the parameter is not reassigned, so the caller gets back the
            // object it passed in, not null; with a reply, a fresh converted slice replaces it.
            if(returnValue != null) {
                timeSlice = schedulingConverter.convertTimeSlice(returnValue);
            }
            return timeSlice;
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public boolean deleteTimeSlice(String id) throws SchedulingServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.DELETETIMESLICE, new Object[] {getSessionIdOrXML(), id});
            // Unboxing a null reply throws NullPointerException, which the catch below turns into
            // a service exception.
            return (Boolean) returnValue;
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public SchedulingConverter getSchedulingConverter() {
        return schedulingConverter;
    }

    public void setSchedulingConverter(SchedulingConverter schedulingConverter) {
        this.schedulingConverter = schedulingConverter;
    }

    @Override
    public void setSession(SEDNASessionBean session) {
        super.setSession(session);
        // The converter receives the same session only after the base class has stored it, and
        // this step throws if no converter is injected.
        schedulingConverter.setSession(session);
    }

    /*
     * (non-Javadoc)
     * @see com.sytavia.sedna.client.schedulingservice.SchedulingManagementService#updateTimeSlice(com.sytavia.sedna.client.model.TimeSlice)
     */
    @Override
    public TimeSlice updateTimeSlice(TimeSlice timeSlice) throws SchedulingServiceException {
        try {
            // Update sends only the converted slice, without the security object type id that
            // create adds.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.UPDATETIMESLICE, new Object[] {getSessionIdOrXML(), schedulingConverter.convertTimeSlice(timeSlice)});
            // Same fallback as create: a null reply returns the argument unchanged.
            if(returnValue != null) {
                timeSlice = schedulingConverter.convertTimeSlice(returnValue);
            }
            return timeSlice;
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Change the owner of a {@link TimeSlice}
     * 
     * @param timeSliceId
     *            ID of the {@link TimeSlice} to be updated
     * @param newOwnerId
     *            The user or group id which will be new owner of the
     *            {@link TimeSlice}
     * @return the updated {@link TimeSlice}
     * @throws SchedulingServiceException
     *             Service Exception if something went wrong
     */
    public TimeSlice changeOwner(String timeSliceId, String newOwnerId) throws SchedulingServiceException {

        try {
            // Arguments go in this order: session id or XML, the slice id, then the new owner id.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.CHANGEOWNER, new Object[] { getSessionIdOrXML(), timeSliceId, newOwnerId });
            // Unlike create and update, the reply goes to the converter without a null check or
            // fallback.
            return schedulingConverter.convertTimeSlice(returnValue);
        }
        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    protected Log getLogger() {
        return logger;
    }

    /**
     * The date range and the converted holiday list are sent together; the remote reply is ignored
     * and nothing is returned.
     */
    public void replaceHolidays(Date fromDate, Date toDate, List<Holiday> holidays) throws SchedulingServiceException {
        try {
            getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.REPLACE_HOLIDAYS, new Object[] { getSessionIdOrXML(), fromDate, toDate, schedulingConverter.convertHolidaysToDTOList(holidays) });
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public void addHolidays(List<Holiday> holidays) throws SchedulingServiceException {
        try {
            // Only the converted holiday list follows the session argument; the reply is ignored.
            getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.ADD_HOLIDAYS, new Object[] { getSessionIdOrXML(), schedulingConverter.convertHolidaysToDTOList(holidays) });
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public void removeHolidays(List<Date> holidays) throws SchedulingServiceException {
        try {
            // CollectionUtils.isNotEmpty is false for both null and an empty list, so either case
            // sends Collections.emptyList() and the remote side never gets null; for example,
            // passing null sends an empty list.
            getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.REMOVE_HOLIDAYS, new Object[] { getSessionIdOrXML(), CollectionUtils.isNotEmpty(holidays) ? holidays : Collections.emptyList() });
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public SchedulingServiceConfiguration getConfiguration() throws SchedulingServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.GET_CONFIGURATION, new Object[] { getSessionIdOrXML() });
            // A null reply is returned as null rather than passed to the converter.
            if(null == returnValue) {
                return null;
            }
            return schedulingConverter.convertConfiguration(returnValue);
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public SchedulingServiceConfiguration updateConfiguration(SchedulingServiceConfiguration configuration) throws SchedulingServiceException {
        try {
            // The converter works in both directions here: the argument goes out in transfer form,
            // and a non-null reply comes back as a SchedulingServiceConfiguration.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SchedulingManagementServiceMapping.UPDATE_CONFIGURATION, new Object[] { getSessionIdOrXML(), schedulingConverter.convertConfiguration(configuration) });
            if(null == returnValue) {
                return null;
            }
            return schedulingConverter.convertConfiguration(returnValue);
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
}
