/*
 * Turns the semicolon-delimited info string attached to a CsbEvent into a typed
 * additional-information object. Each getter first rejects a null event or an empty string through
 * checkNull. It then asks the target class's own SUPPORTED_EVENTS set whether the event belongs to
 * it, and only then hands the raw string to that class's constructor, which does the actual
 * splitting. For an event outside that set most getters throw BlueLineException, while the
 * deletion, relationship and update-attributes getters return null instead. The class holds no
 * instance state, and its one static set backs hasAdditionalInfo.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IChangeClassificationSchemeAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IChangeInformationObjectTypeAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IChangeLifeCycleStateAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IChangeOwnerAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.ICompleteTaskAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.ICreateContentObjectAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IDeletionAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IEventInfoParser;
import com.sytavia.blueline.agents.eventinfo.IProcessInstanceMainObjectChangeAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IRelationshipAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IReminderOccurredAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.ISkipOrCancelTaskAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.ITaskAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.ITaskScheduledAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.IUpdateAttributesAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EventInfoParser implements IEventInfoParser {

    /**
     * Holds event names, as strings rather than enum constants, so hasAdditionalInfo can be asked
     * with a plain name; it differs in element type from the Set<CsbEvent> fields of the info
     * classes.
     */
    private static final Set<String> SUPPORTED_EVENTS;

    static {
        // Built once at class load from every CsbEvent value.
        final Set<String> events = new HashSet<String>();
        for (final CsbEvent event : CsbEvent.values()) {
            events.add(event.getEventName());
        }
        // Wrapped unmodifiable so no caller can change this shared static set.
        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    @Override
    public IChangeClassificationSchemeAdditionalInformation getChangeClassificationSchemeAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        // Membership is decided by the info class itself, so adding an event to that class's set
        // is enough for this getter to accept it.
        if (ChangeClassificationSchemeAdditionalInfo.SUPPORTED_EVENTS.contains(event)) {
            return new ChangeClassificationSchemeAdditionalInfo(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public IChangeInformationObjectTypeAdditionalInformation getChangeInformationObjectTypeAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (ChangeInformationObjectTypeAdditionalInfo.SUPPORTED_EVENTS.contains(event)) {
            return new ChangeInformationObjectTypeAdditionalInfo(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public IChangeLifeCycleStateAdditionalInformation getChangeLifeCycleStateAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (ChangeLifeCycleStateAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new ChangeLifeCycleStateAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public IChangeOwnerAdditionalInformation getChangeOwnerAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (ChangeOwnerAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new ChangeOwnerAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public ICompleteTaskAdditionalInformation getCompleteTaskAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (CompleteTaskAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new CompleteTaskAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public ICreateContentObjectAdditionalInformation getCreateContentObjectAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (CreateContentObjectAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new CreateContentObjectAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public IDeletionAdditionalInformation getDeletionAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (DeletionAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new DeletionAdditionalInformation(eventInfo);
        } else {
            // Returns null rather than throwing for an unsupported event, so callers must check
            // the result before using it.
            return null;
        }
    }

    @Override
    public IProcessInstanceMainObjectChangeAdditionalInformation getProcessInstanceMainObjectChangeAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (ProcessInstanceMainObjectChangeAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new ProcessInstanceMainObjectChangeAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public IRelationshipAdditionalInformation getRelationshipAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (RelationshipAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new RelationshipAdditionalInformation(eventInfo);
        } else {
            // Like the deletion getter, an unsupported event gives null here, not an exception.
            return null;
        }
    }

    @Override
    public IReminderOccurredAdditionalInformation getReminderOccurredAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (ReminderOccurredAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new ReminderOccurredAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public ISkipOrCancelTaskAdditionalInformation getSkipOrCancelTaskAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (SkipOrCancelTaskAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new SkipOrCancelTaskAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public ITaskAdditionalInformation getTaskAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (TaskAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            // TaskAdditionalInformation is the only info class here whose constructor also
            // receives the event.
            return new TaskAdditionalInformation(event, eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public ITaskScheduledAdditionalInformation getTaskScheduledAdditionalInformation(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (TaskScheduledAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new TaskScheduledAdditionalInformation(eventInfo);
        } else {
            throw new BlueLineException("unsupported event: " + event.getEventName());
        }
    }

    @Override
    public IUpdateAttributesAdditionalInformation getUpdateAttributesAdditionalInfo(CsbEvent event, String eventInfo) throws BlueLineException {
        checkNull(event, eventInfo);
        if (UpdateAttributesAdditionalInformation.SUPPORTED_EVENTS.contains(event)) {
            return new UpdateAttributesAdditionalInformation(eventInfo);
        } else {
            // As with deletion and relationship info, an unsupported event yields null.
            return null;
        }
    }

    @Override
    public boolean hasAdditionalInfo(String eventName) {
        // True for any string equal to some CsbEvent's event name and false otherwise. It does not
        // consult the per-class SUPPORTED_EVENTS sets, so true does not mean every getter will
        // accept the event.
        return SUPPORTED_EVENTS.contains(eventName);
    }

    /**
     * Shared precondition of every getter, checked before any set lookup, so the
     * event.getEventName() calls in the error branches never see a null event.
     */
    private void checkNull(CsbEvent event, String eventInfo) throws BlueLineException {
        // StringUtils.isEmpty catches null and "" only, so a blank string such as " " passes this
        // check.
        if (event == null || StringUtils.isEmpty(eventInfo)) {
            throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
        }
    }
}
