/*
 * Parses the semicolon-separated event information of a task event into a numeric task id, a task
 * name and a UUID, keeping only the parts the given event requires. The constructor stores the
 * event before parsing because parsing reads it to decide how many parts to demand. Any bad input
 * ends in a BlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.ITaskAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TaskAdditionalInformation implements ITaskAdditionalInformation {

    /**
     * Events this parser is meant for; the set is read-only.
     */
    public static final Set<CsbEvent> SUPPORTED_EVENTS;
    static {
        Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.JUMP_TO_TASK);
        events.add(CsbEvent.RECALL_TASK);
        events.add(CsbEvent.CREATE_TASK);

        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    private long numericTaskId;
    private String taskName;
    private String uuid;
    private CsbEvent event;

    public TaskAdditionalInformation(CsbEvent event, String eventInfo) throws BlueLineException {
        this.event = event;
        parseEventInfo(eventInfo);
    }

    public long getNumericTaskID() {
        return numericTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getUuid() {
        return uuid;
    }

    private void parseEventInfo(String eventInfo) throws BlueLineException {
        if (StringUtils.isEmpty(eventInfo)) {
            throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
        }
        // String.split drops trailing empty parts, so "42;" yields one part and ";" yields none.
        String[] splittedInfo = eventInfo.split(";");
        if (splittedInfo.length > 0) {
            try {
                numericTaskId = Long.parseLong(splittedInfo[0]);
            } catch (NumberFormatException e) {
                throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
            }
            // Every event except CREATE_TASK needs a name in the second part: "42;Review" for
            // RECALL_TASK gives id 42 and name Review, while CREATE_TASK accepts "42" alone and
            // leaves the name null.
            if (event != CsbEvent.CREATE_TASK) {
                if (splittedInfo.length < 2) {
                    throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
                }
                taskName = splittedInfo[1];
            }
            // JUMP_TO_TASK also needs a third part, so "42;Review;abc" sets the uuid to abc.
            if (event == CsbEvent.JUMP_TO_TASK) {
                if (splittedInfo.length < 3) {
                    throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
                }
                uuid = splittedInfo[2];
            }
        } else {
            throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
        }
    }

}
