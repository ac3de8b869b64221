/*
 * Parses attribute update event information of the form A;count;id;id... into a count and a sorted
 * set of attribute definition ids. Parsing runs in the constructor, and a first part other than A
 * raises BlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IUpdateAttributesAdditionalInformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class UpdateAttributesAdditionalInformation implements IUpdateAttributesAdditionalInformation {

    /**
     * Read-only set of the attribute and retention update events this parser handles.
     */
    public static final Set<CsbEvent> SUPPORTED_EVENTS;

    static {
        Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.UPDATE_INFORMATION_OBJECT_EXTERNAL_ATTRIBUTES);
        events.add(CsbEvent.CHANGE_ENTITY_RETENTION_PARAM);
        events.add(CsbEvent.UPDATE_TASK_EXTERNAL_ATTRIBUTES);
        events.add(CsbEvent.UPDATE_TASK_RECEIVER_PROPERTIES);
        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    private static final String SEPARATOR = ";";
    private static final String FORMAT_A = "A";

    private int numberOfUpdatedAttributeDefinitions;
    private Set<String> idsOfUpdatedAttributeDefinitions;

    public UpdateAttributesAdditionalInformation(String eventInfo) throws BlueLineException {
        parse(eventInfo);
    }

    public Set<String> getIdsOfUpdatedAttributeDefinitions() {
        return idsOfUpdatedAttributeDefinitions;
    }

    public int getNumberOfUpdatedAttributeDefinitions() {
        return numberOfUpdatedAttributeDefinitions;
    }

    private void parse(String eventInfo) throws BlueLineException {
        // Null or empty input is accepted without error, leaving the count at 0 and the id set
        // null.
        if (StringUtils.isEmpty(eventInfo)) {
            return;
        }
        // Expected format: A;<count>;<id>;<id>;...
        String[] split = eventInfo.split(SEPARATOR);
        if (split.length > 0) {
            if (FORMAT_A.equals(split[0])) {
                // The count is taken as written and not compared with the ids that follow:
                // "A;3;x;y" yields count 3 and ids {x, y}.
                numberOfUpdatedAttributeDefinitions = Integer.parseInt(split[1]);
                // A TreeSet keeps the ids in natural string order and merges duplicates, so
                // "A;2;b;a;b" gives {a, b}.
                idsOfUpdatedAttributeDefinitions = new TreeSet<String>();
                idsOfUpdatedAttributeDefinitions.addAll(Arrays.asList(split).subList(2, split.length));
            } else {
                throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
            }
        }
    }

}
