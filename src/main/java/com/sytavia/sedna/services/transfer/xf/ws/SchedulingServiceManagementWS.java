/*
 * Declares the scheduling changes offered as a SednaWS. These are creating, updating and deleting
 * time slices and changing their owner, maintaining holidays, and reading and writing the service
 * configuration. Every method takes the authentication token first and declares SednaWSException.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.HolidayData;
import com.sytavia.sedna.services.transfer.xf.types.SchedulingServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;

import java.util.Date;
import java.util.List;

public interface SchedulingServiceManagementWS extends SednaWS {
    TimeSliceData createTimeSlice(String authenticationToken, TimeSliceData timeSlice, String ownerId) throws SednaWSException;
    boolean deleteTimeSlice(String authenticationToken, String timeSliceId) throws SednaWSException;
    TimeSliceData updateTimeSlice(String authenticationToken, TimeSliceData timeSlice) throws SednaWSException;
    TimeSliceData changeOwner(String authenticationToken, String timeSliceId, String newOwnerId) throws SednaWSException;
    /**
     * Takes a from Date and a to Date plus the replacement list. addHolidays takes only a list,
     * and removeHolidays identifies holidays by Date instead of by HolidayData.
     */
    void replaceHolidays(String authenticationToken, Date fromDate, Date toDate, List<HolidayData> holidays) throws SednaWSException;
    void addHolidays(String authenticationToken, List<HolidayData> holidays) throws SednaWSException;
    void removeHolidays(String authenticationToken, List<Date> holidayDates) throws SednaWSException;
    SchedulingServiceConfigurationData getConfiguration(String authenticationToken) throws SednaWSException;
    /**
     * Takes and returns the same type that getConfiguration returns, so a caller can pass back an
     * object obtained from that method.
     */
    SchedulingServiceConfigurationData updateConfiguration(String authenticationToken, SchedulingServiceConfigurationData configuration) throws SednaWSException;
}
