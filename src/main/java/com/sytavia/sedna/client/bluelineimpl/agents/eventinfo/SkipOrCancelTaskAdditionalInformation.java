/*
 * Wraps the info string of a skip or cancel task event, internal or not, as the task status,
 * storing it unchanged without splitting or validation.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.ISkipOrCancelTaskAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SkipOrCancelTaskAdditionalInformation implements ISkipOrCancelTaskAdditionalInformation {

    /**
     * Four events: CANCEL_TASK, SKIP_TASK and their internal variants. EventInfoParser checks this
     * set before construction.
     */
    public static final Set<CsbEvent> SUPPORTED_EVENTS;

    static {
        final Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.CANCEL_TASK);
        events.add(CsbEvent.CANCEL_TASK_INTERNAL);
        events.add(CsbEvent.SKIP_TASK);
        events.add(CsbEvent.SKIP_TASK_INTERNAL);
        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    private final String taskStatus;

    public SkipOrCancelTaskAdditionalInformation(String eventInfo) throws BlueLineException {
        // Kept verbatim, so any semicolon-separated content comes back whole from getTaskStatus;
        // when built through EventInfoParser, the string is already known to be non-empty.
        taskStatus = eventInfo;
    }

    @Override
    public String getTaskStatus() {
        return taskStatus;
    }

}
