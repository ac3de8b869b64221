/*
 * Holds the repository short name and id of a process instance's previous main object, parsed from
 * an info string of exactly two semicolon-separated parts. The constructor runs parse once, and
 * the getters then only read the two fields, which are null when the input has any other shape.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IProcessInstanceMainObjectChangeAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ProcessInstanceMainObjectChangeAdditionalInformation implements IProcessInstanceMainObjectChangeAdditionalInformation {

    public static final Set<CsbEvent> SUPPORTED_EVENTS;

    private final static String SEPARATOR = ";";
    private String oldMainObjectRepositoryShortName;
    private String oldMainObjectId;

    static {
        final Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.PROCESS_INSTANCE_MAIN_OBJECT_CHANGED);
        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    public ProcessInstanceMainObjectChangeAdditionalInformation(String eventInfo) throws BlueLineException {
        parse(eventInfo);
    }

    @Override
    public String getOldMainObjectId() {
        return oldMainObjectId;
    }

    @Override
    public String getOldMainObjectRepositoryShortName() {
        return oldMainObjectRepositoryShortName;
    }

    private void parse(String eventInfo) {
        // Empty input leaves both fields at their default null without an error.
        if (StringUtils.isEmpty(eventInfo)) {
            return;
        }

        String[] splittedInfo = eventInfo.split(SEPARATOR);

        // Any part count other than two clears both fields rather than keeping a partial value.
        // For example, "REPO;42" gives REPO and 42, while "REPO;42;x" gives null for both. "REPO;"
        // also gives null for both, because String.split drops the trailing empty part and leaves
        // one.
        if (splittedInfo.length != 2) {
            oldMainObjectRepositoryShortName = null;
            oldMainObjectId = null;
        } else {
            oldMainObjectRepositoryShortName = splittedInfo[0];
            oldMainObjectId = splittedInfo[1];
        }
    }
}
