/*
 * Declares the scheduling lookups offered as a SednaWS. These are time slices by id, scope, or
 * name and namespace, a slice's status at a Date, holidays overall or within a date range, and
 * date arithmetic that takes holidays into account. Each method takes the authentication token
 * first and declares SednaWSException. Time-slice collections come back as arrays and holiday
 * collections as Lists.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.scheduling.TimeSliceScope;
import com.sytavia.sedna.services.transfer.xf.types.HolidayData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionHolidayData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionTimeSliceData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceStatusData;

import java.util.Date;
import java.util.List;

public interface SchedulingServiceWS extends SednaWS {
    TimeSliceData[] findAllTimeSlices(String authenticationToken) throws SednaWSException;
    String[] findAllTimeSliceIds(String authenticationToken) throws SednaWSException;
    LastDeletionTimeSliceData findNewerTimeSlices(String authenticationToken, Date lastFindOrDeleteDate) throws SednaWSException;
    TimeSliceData[] findTimeSlicesByScope(String authenticationToken, TimeSliceScope scope) throws SednaWSException;
    TimeSliceData findTimeSlice(String authenticationToken, String timeSliceId) throws SednaWSException;
    /**
     * The method name puts namespace first, but the parameters are name and then namespaceId. Both
     * are Strings, so a swap still compiles.
     */
    TimeSliceData findTimeSliceByNamespaceAndName(String authenticationToken, String name, String namespaceId) throws SednaWSException;
    TimeSliceStatusData getTimeSliceStatus(String authenticationToken, String timeSliceId, Date date) throws SednaWSException;
    
    LastDeletionHolidayData findNewerHolidays(String authenticationToken, Date lastFindOrDeleteDate) throws SednaWSException;
    List<String> findAllHolidayIds(String authenticationToken) throws SednaWSException;
    List<HolidayData> findAllHolidays(String authenticationToken) throws SednaWSException;
    List<HolidayData> findHolidays(String authenticationToken, Date startDate, Date endDate) throws SednaWSException;
    
    /**
     * The two calculations mirror each other. This one maps two Dates to a long, and
     * calculateTargetDateTimeConsiderHolidays maps a Date and a long duration back to a Date.
     */
    long calculateDateTimeDiffConsiderHolidays(String authenticationToken, Date startDate, Date endDate) throws SednaWSException;
    Date calculateTargetDateTimeConsiderHolidays(String authenticationToken, Date startDate, long durationInMs) throws SednaWSException;
}
