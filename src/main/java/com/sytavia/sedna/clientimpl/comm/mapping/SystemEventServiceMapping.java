/*
 * Maps four system event service operations, for incidents and system events, to ServiceMethod
 * constants under the literal NAME; the final class and private constructor make it a pure
 * constant holder.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public final class SystemEventServiceMapping {
    public static final String NAME = "SystemEventService";

    public static final ServiceMethod CREATE_INCIDENT = new ServiceMethod(NAME, "createIncident");
    public static final ServiceMethod SEARCH_INCIDENTS = new ServiceMethod(NAME, "searchIncidents");
    /**
     * The remote name is "createEvent", shorter than the constant's identifier.
     */
    public static final ServiceMethod CREATE_SYSTEM_EVENT = new ServiceMethod(NAME, "createEvent");
    public static final ServiceMethod GET_SYSTEM_EVENTS_BY_TIME_INTERVAL_AND_EVENT_CODE = new ServiceMethod(NAME, "getSystemEventsByTimeIntervalAndEventCode");

    private SystemEventServiceMapping() {
        super();
    }

}
