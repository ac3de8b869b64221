/*
 * Parses the info string of a reminder event into a task id, a process id, a repository short
 * name, a task code, a task name and a schema meta type, in that positional order. The constructor
 * runs parseEventInfo once, and the getters only read the results. The first field is required and
 * must be a number. The others are optional, and an absent or empty one leaves its field at zero
 * or null. Malformed numbers and empty input raise BlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IReminderOccurredAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReminderOccurredAdditionalInformation implements IReminderOccurredAdditionalInformation {

    public static final Set<CsbEvent> SUPPORTED_EVENTS;

    static {
        final Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.REMINDER_OCCURRED);
        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    private long numericTaskId;
    /**
     * Stays 0 when the second field is absent or empty.
     */
    private long numericProcessId;
    private String repositoryShortName;
    private String taskCode;
    private String taskName;
    private String schemaMetatType;

    public ReminderOccurredAdditionalInformation(String eventInfo) throws BlueLineException {
        parseEventInfo(eventInfo);
    }

    @Override
    public long getNumericProcessID() {
        return numericProcessId;
    }

    @Override
    public long getNumericTaskID() {
        return numericTaskId;
    }

    @Override
    public String getSchemaMetatType() {
        return schemaMetatType;
    }

    @Override
    public String getTaskCode() {
        return taskCode;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    public String getTaskRepositoryShortName() {
        return repositoryShortName;
    }

    private void parseEventInfo(String eventInfo) throws BlueLineException {
        // An empty string is rejected outright here, unlike in the relationship parser.
        if (StringUtils.isEmpty(eventInfo)) {
            throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
        }

        String[] splittedInfo = eventInfo.split(";");

        int index = 0;
        // This is false only when every part is empty, as in ";;", since String.split drops
        // trailing empty strings and returns no parts.
        if (splittedInfo.length > index) {
            try {
                // For example, "12;34;REPO" sets task id 12, process id 34 and the repository
                // name, while "x;34" throws because x is not a number.
                numericTaskId = Long.parseLong(splittedInfo[index]);
            } catch (NumberFormatException e) {
                throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
            }

            index++;
            if (splittedInfo.length > index && StringUtils.isNotEmpty(splittedInfo[index])) {
                try {
                    // The literal indexes used from here on equal the value of index at each step.
                    numericProcessId = Long.parseLong(splittedInfo[1]);
                } catch (NumberFormatException e) {
                    throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
                }
            }

            index++;
            if (splittedInfo.length > index && StringUtils.isNotEmpty(splittedInfo[index])) {
                repositoryShortName = splittedInfo[index];
            }

            index++;
            if (splittedInfo.length > index && StringUtils.isNotEmpty(splittedInfo[index])) {
                taskCode = splittedInfo[3];
            }

            index++;
            if (splittedInfo.length > index && StringUtils.isNotEmpty(splittedInfo[index])) {
                taskName = splittedInfo[4];
            }

            index++;
            if (splittedInfo.length > index && StringUtils.isNotEmpty(splittedInfo[index])) {
                schemaMetatType = splittedInfo[5];
            }
        } else {
            // Reached when the split yields no parts at all.
            throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
        }
    }
}
