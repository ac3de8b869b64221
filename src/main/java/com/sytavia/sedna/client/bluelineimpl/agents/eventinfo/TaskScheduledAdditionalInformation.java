/*
 * Splits task scheduling event information into an old and a new value, both kept as raw strings.
 * The constructor parses at once and throws BlueLineException on null, empty or malformed input.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.ITaskScheduledAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TaskScheduledAdditionalInformation implements ITaskScheduledAdditionalInformation {

    /**
     * Read-only set of the schedule and priority update events this parser handles.
     */
    public static final Set<CsbEvent> SUPPORTED_EVENTS;
    static {
        Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.UPDATE_SCHEDULED_END_DATE);
        events.add(CsbEvent.UPDATE_SCHEDULED_START_DATE);
        events.add(CsbEvent.UPDATE_PLANNED_DURATION);
        events.add(CsbEvent.UPDATE_TASK_PRIORITY);
        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    private String oldValue;
    private String newValue;

    public TaskScheduledAdditionalInformation(String eventInfo) throws BlueLineException {
        parseEventInfo(eventInfo);
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    private void parseEventInfo(String eventInfo) throws BlueLineException {
        if (StringUtils.isEmpty(eventInfo)) {
            throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
        }
        String[] splittedInfo = eventInfo.split(";");
        // Exactly two parts are required: "5;8" gives old 5 and new 8, and ";8" gives an empty old
        // value. "5;" splits to one part because split drops the trailing empty string, so it is
        // rejected.
        if (splittedInfo.length != 2) {
            throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
        } else {
            // Values are stored untrimmed and unconverted.
            oldValue = splittedInfo[0];
            newValue = splittedInfo[1];
        }
    }

}
