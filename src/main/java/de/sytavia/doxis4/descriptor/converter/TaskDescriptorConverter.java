/*
 * Converts a task's info object into the value for one internal descriptor name, in two forms:
 * convertToObject returns a typed value (number, date, boolean or string), and convertToLocal
 * returns a string. The string form resolves workbasket, user and receiver ids to names through
 * the archive configuration, and translates status, workflow type, reminder status, priority and
 * schedule through the resource bundle when the configuration asks for it. Descriptors not handled
 * here go to the process-level superclass. getSchedule sorts open tasks by their scheduled end
 * date, and both methods use it for the schedule descriptors.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.BasicObjectInfo;
import de.sytavia.doxis4.descriptor.bean.DecisionDefinitionInfoObject;
import de.sytavia.doxis4.descriptor.bean.NameInfoObject;
import de.sytavia.doxis4.descriptor.bean.OrgaElementInfoObject;
import de.sytavia.doxis4.descriptor.bean.ReceiverInfoObject;
import de.sytavia.doxis4.descriptor.bean.TaskInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;
import de.sytavia.doxis4.descriptor.util.Resources;
import de.sytavia.doxis4.descriptor.util.TaskSchedule;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The type parameter ties every conversion here to TaskInfoObject; descriptors this class does not
 * handle still reach the superclass with the same info object.
 */
class TaskDescriptorConverter extends ProcessDescriptorConverter<TaskInfoObject> {

    /**
     * Each prefix is joined to a value to build a resource key, so a task status S is looked up as
     * "task.status.S" in the "descriptorResolverApiLocale" bundle.
     */
    private static final String TASK_STATUS_RESOURCE_PREFIX = "task.status.";
    private static final String TASK_PRIORITY_RESOURCE_PREFIX = "task.priority.";
    private static final String TASK_SCHEDULE_RESOURCE_PREFIX = "task.schedule.";
    private static final String TASK_WORKFLOW_TYPE_RESOURCE_PREFIX = "task.workflowType.";
    private static final String TASK_REMINDER_STATUS_RESOURCE_PREFIX = "task.reminderStatus.";
    /**
     * A receiver id equal to this value is shown as "System" in getReceiverInformation and is
     * never looked up in the archive configuration.
     */
    private static final String WFL_SYSTEM_WORKBASKET_ID = "00000029-0020-9000-0000-000000000001";

    TaskDescriptorConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration, InternalDescriptorFactory factory) {
        super(localConfiguration, archiveConfiguration, factory);
    }

    @Override
    public Object convertToObject(TaskInfoObject info, InternalDescriptorName internalDescriptor) throws NotAllowedException {
        // All three checks run before the switch, so an archive configuration is required even for
        // descriptors that do not read it.
        checkNull(info, "InfObjectInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        checkNull(getArchiveConfiguration(), "IArchiveConfiguration");
        // Starts as null so that the cases which only break return null.
        Object converted = null;
        switch (internalDescriptor) {

            // These descriptors have no typed form and return null here. Because they are listed,
            // they never reach the superclass default; their string form is in convertToLocal.
            case TaskName:
            case TaskCurrentWorkbasket:
            case TaskCurrentWorkbasketID:
            case TaskCurrentWorkbasketFullName:
            case TaskPreviousWorkbasket:
            case TaskPreviousWorkbasketID:
            case TaskPreviousWorkbasketFullName:
            case TaskOriginalWorkbasket:
            case TaskOriginalWorkbasketID:
            case TaskOriginalWorkbasketFullName:
            case TaskAcceptedByUser:
            case TaskAcceptedByUserID:
            case TaskAcceptedByUserFullName:
            case TaskFinishedByUser:
            case TaskFinishedByUserID:
            case TaskFinishedByUserFullName:
            case TaskReminderInfo:
            case TaskUserInfo:
            case TaskServerInfo:
            case TaskSubject:
            case TaskPriority:
            case TaskDecisionCode:
            case TaskDecisionID:
            case TaskDecisionDisplayString:
            case TaskDecisionName:
            case TaskDecisionDescription:
            case TaskReceiver:
            case TaskReceiverDisplayString:
            case TaskCode:
                break;

            case TaskStatusValue:
                // Bit value of the ordinal, as in the local form: ordinal 2 gives 4.
                converted = 1 << info.getTaskStatusOrdinal();
                break;

            case TaskStatus:
                converted = info.getTaskStatus();
                break;

            case TaskWorkflowType:
                converted = info.getWorkflowType();
                break;

            case TaskWorkflowTypeValue:
                // The value starts at one, not zero: the first workflow type, ordinal 0, gives 1,
                // and ordinal 2 gives 3.
                converted = info.getWorkflowTypeOrdinal() + 1;
                break;

            case TaskReadyDate:
                converted = info.getReadyDate();
                break;

            case TaskAcceptedDate:
                converted = info.getAcceptedDate();
                break;

            case TaskFinishedDate:
                converted = info.getFinishedDate();
                break;

            case TaskReminderStatus:
                converted = info.getReminderStatus();
                break;

            case TaskReminderStatusValue:
                // Same bit encoding as the status value: reminder ordinal 0 gives 1, and ordinal 3
                // gives 8.
                converted = 1 << info.getReminderStatusOrdinal();
                break;

            case TaskReminderDate:
                converted = info.getReminderDate();
                break;

            case TaskScheduledStartDate:
                converted = info.getScheduledStartDate();
                break;

            case TaskScheduledEndDate:
                converted = info.getScheduledEndDate();
                break;

            case TaskPriorityValue:
                // Returns the raw priority number; convertToLocal maps the same number to a
                // priority word for TaskPriority.
                converted = info.getPriority();
                break;

            case TaskReadyDuration:
                converted = (null != info.getReadyTime()) ? info.getReadyTime() : null;
                break;

            case TaskExecutionDuration:
                converted = (null != info.getExecutionTime()) ? info.getExecutionTime() : null;
                break;

            case TaskOptional:
                converted = info.isOptional();
                break;

            case TaskReceiverID:
                converted = info.getReceiverId();
                break;

            case InstanceVersionNumericID:
                converted = info.getInstanceVersionNumericId();
                break;

            case TaskPercentageDone:
                // A missing percentage gives an empty string rather than null, so this typed
                // result can be a String instead of a number.
                converted = ((info.getPercentageDone() != null) ? info.getPercentageDone() : "");
                break;

            case TaskSchedule:
                // Returns the schedule's enum name, or null when getSchedule finds no schedule,
                // for example for a closed task or one with no scheduled end date.
                TaskSchedule scheduleKey = getSchedule(info);
                converted = scheduleKey != null ? scheduleKey.name() : null;
                break;

            case TaskScheduleValue:
                TaskSchedule scheduleKey1 = getSchedule(info);
                // Null both when there is no schedule and when the schedule's client value is zero
                // or less, so a zero client value is never returned.
                converted = scheduleKey1 != null && scheduleKey1.getClientValue() > 0? scheduleKey1.getClientValue() : null;
                break;

            default:
                // Every descriptor not named in this switch, for example process-level ones, is
                // converted by ProcessDescriptorConverter.
                converted = super.convertToObject(info, internalDescriptor);
                break;
        }
        return converted;
    }

    @Override
    public String convertToLocal(TaskInfoObject info, InternalDescriptorName internalDescriptor) throws ConvertException, MatchNotFoundException, DescriptorNotDefinedException, NotAllowedException {
        checkNull(info, "InfObjectInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        checkNull(getArchiveConfiguration(), "IArchiveConfiguration");
        String converted = null;
        switch (internalDescriptor) {

            case TaskName:
                converted = info.getTaskName();
                break;

            case TaskStatusValue:
                // Same bit encoding as in convertToObject, but as text: ordinal 2 gives "4".
                converted = String.valueOf(1 << info.getTaskStatusOrdinal());
                break;

            case TaskStatus:
                converted = info.getTaskStatus();
                // When translation is on, the raw status is replaced by its resource text. A blank
                // or null status uses the key "task.status.NULL" instead of being left empty.
                if (getConfiguration().isTranslateDescriptorValues()) {
                    converted = StringUtils.isNotBlank(info.getTaskStatus()) ?
                        Resources.get("descriptorResolverApiLocale", TASK_STATUS_RESOURCE_PREFIX + info.getTaskStatus(), getConfiguration().getLocale()) :
                        Resources.get("descriptorResolverApiLocale", TASK_STATUS_RESOURCE_PREFIX + "NULL", getConfiguration().getLocale());
                }
                break;

            case TaskWorkflowType:
                converted = info.getWorkflowType();
                if (getConfiguration().isTranslateDescriptorValues()) {
                    // Unlike the status, a blank workflow type translates to an empty string and
                    // no resource is looked up.
                    converted = StringUtils.isNotBlank(info.getWorkflowType()) ?
                        Resources.get("descriptorResolverApiLocale", TASK_WORKFLOW_TYPE_RESOURCE_PREFIX + info.getWorkflowType(), getConfiguration().getLocale()) :
                        "";
                }
                break;

            case TaskWorkflowTypeValue:
                converted = String.valueOf(info.getWorkflowTypeOrdinal() + 1);
                break;

            case TaskCurrentWorkbasket:
                if (info.getCurrentWorkbasket() != null) {
                    // The workbasket id is mapped to its associated organisational element, and
                    // that element's name is returned. checkMatch, given the lookup name and
                    // descriptor, runs before the name is read. A task without a current
                    // workbasket gives null.
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findWorkbasketAssociatedOrgaElement(info.getCurrentWorkbasket().getId());
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskCurrentWorkbasket);
                    converted = orgaInfo.getOrgaElementName();
                }
                break;

            case TaskCurrentWorkbasketID:
                // The ID descriptor returns the workbasket id itself, with no archive lookup, so
                // it still gives a value when the workbasket has no associated element.
                converted = (info.getCurrentWorkbasket() != null) ? info.getCurrentWorkbasket().getId() : null;
                break;

            case TaskCurrentWorkbasketFullName:
                if (info.getCurrentWorkbasket() != null) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findWorkbasketAssociatedOrgaElement(info.getCurrentWorkbasket().getId());
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskCurrentWorkbasketFullName);
                    // Passes false for useIdIfNull. The receiver display string passes true for
                    // the same helper.
                    converted = getOrgaElementFullName(orgaInfo, false);
                }
                break;

            case TaskPreviousWorkbasket:
                if (info.getPreviousWorkbasket() != null) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findWorkbasketAssociatedOrgaElement(info.getPreviousWorkbasket().getId());
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskPreviousWorkbasket);
                    converted = orgaInfo.getOrgaElementName();
                }
                break;
            case TaskPreviousWorkbasketID:
                if (info.getPreviousWorkbasket() != null) {
                    converted = info.getPreviousWorkbasket().getId();
                }
                break;
            case TaskPreviousWorkbasketFullName:
                if (info.getPreviousWorkbasket() != null) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findWorkbasketAssociatedOrgaElement(info.getPreviousWorkbasket().getId());
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskPreviousWorkbasketFullName);
                    converted = getOrgaElementFullName(orgaInfo, false);
                }
                break;

            case TaskOriginalWorkbasket:
                if (info.getOriginalWorkbasket() != null) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findWorkbasketAssociatedOrgaElement(info.getOriginalWorkbasket().getId());
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskOriginalWorkbasket);
                    converted = orgaInfo.getOrgaElementName();
                }
                break;
            case TaskOriginalWorkbasketID:
                if (info.getOriginalWorkbasket() != null) {
                    converted = info.getOriginalWorkbasket().getId();
                }
                break;
            case TaskOriginalWorkbasketFullName:
                if (info.getOriginalWorkbasket() != null) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findWorkbasketAssociatedOrgaElement(info.getOriginalWorkbasket().getId());
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskOriginalWorkbasketFullName);
                    converted = getOrgaElementFullName(orgaInfo, false);
                }
                break;

            case TaskAcceptedByUser:
                // Blank and null user ids skip the lookup and give null; otherwise the id is
                // looked up with findOrgaElementById.
                if (StringUtils.isNotBlank(info.getAcceptedByUserId())) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findOrgaElementById(info.getAcceptedByUserId());
                    checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.TaskAcceptedByUser);
                    converted = orgaInfo.getOrgaElementName();
                }
                break;

            case TaskAcceptedByUserID:
                // The user id goes straight to the id converter together with a fixed numeric
                // argument, with no blank check here, so a null id is passed through to the
                // converter.
                converted = getIdConverter().convertToLegacyIdIfPossible(info.getAcceptedByUserId(), 536870913L);
                break;

            case TaskAcceptedByUserFullName:
                if (StringUtils.isNotBlank(info.getAcceptedByUserId())) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findOrgaElementById(info.getAcceptedByUserId());
                    checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.TaskAcceptedByUserFullName);
                    converted = getOrgaElementFullName(orgaInfo, false);
                }
                break;

            case TaskFinishedByUser:
                if (StringUtils.isNotBlank(info.getFinishedByUserId())) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findOrgaElementById(info.getFinishedByUserId());
                    checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.TaskFinishedByUser);
                    converted = orgaInfo.getOrgaElementName();
                }
                break;

            case TaskFinishedByUserID:
                converted = getIdConverter().convertToLegacyIdIfPossible(info.getFinishedByUserId(), 536870913L);
                break;

            case TaskFinishedByUserFullName:
                if (StringUtils.isNotBlank(info.getFinishedByUserId())) {
                    OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findOrgaElementById(info.getFinishedByUserId());
                    checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.TaskFinishedByUserFullName);
                    converted = getOrgaElementFullName(orgaInfo, false);
                }
                break;

            case TaskReadyDate:
                // Every date descriptor in this method is formatted by the date converter with the
                // same true flag; a date gets no special handling here before the call.
                converted = getDateConverter().convertToHumanReadableDate(info.getReadyDate(), true);
                break;

            case TaskAcceptedDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getAcceptedDate(), true);
                break;

            case TaskFinishedDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getFinishedDate(), true);
                break;

            case TaskReminderStatus:
                converted = info.getReminderStatus();
                if (getConfiguration().isTranslateDescriptorValues()) {
                    // Only null gives an empty string here. An empty reminder status is still
                    // looked up, as "task.reminderStatus." with nothing appended.
                    converted = info.getReminderStatus() != null ?
                        Resources.get("descriptorResolverApiLocale", TASK_REMINDER_STATUS_RESOURCE_PREFIX + info.getReminderStatus(), getConfiguration().getLocale()) :
                        "";
                }
                break;

            case TaskReminderStatusValue:
                converted = String.valueOf(1 << info.getReminderStatusOrdinal());
                break;

            case TaskReminderDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getReminderDate(), true);
                break;

            case TaskReminderInfo:
                converted = info.getReminderInfo();
                break;

            case TaskUserInfo:
                converted = info.getUserInfo();
                break;

            case TaskServerInfo:
                converted = info.getTaskInfo();
                break;

            case TaskScheduledStartDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getScheduledStartDate(), true);
                break;

            case TaskScheduledEndDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getScheduledEndDate(), true);
                break;

            case TaskSubject:
                converted = info.getTaskSubject();
                break;

            case TaskPriority:
                // The priority is bucketed into a key word, which is returned as is, or used as
                // the suffix of a "task.priority." resource key when translation is on.
                String resourceKey = getResourceKeyByPrio(info.getPriority());
                converted = resourceKey;
                if (getConfiguration().isTranslateDescriptorValues()) {
                    converted = Resources.get("descriptorResolverApiLocale", TASK_PRIORITY_RESOURCE_PREFIX + resourceKey, getConfiguration().getLocale());
                }
                break;

            case TaskPriorityValue:
                converted = String.valueOf(info.getPriority());
                break;

            case TaskReadyDuration:
                // A missing ready time stays null instead of becoming the text "null", which
                // String.valueOf would give for a null object.
                converted = (null != info.getReadyTime()) ? String.valueOf(info.getReadyTime()) : null;
                break;

            case TaskExecutionDuration:
                converted = (null != info.getExecutionTime()) ? String.valueOf(info.getExecutionTime()) : null;
                break;

            case TaskDecisionCode:
                DecisionDefinitionInfoObject decisionDefInformation = info.getDecisionDefinition();
                if (null != decisionDefInformation) {
                    // A decision definition is read only when the task has one; otherwise the
                    // decision descriptors give null.
                    checkMatch(decisionDefInformation, "getDecisionDefinition", InternalDescriptorName.TaskDecisionCode);
                    converted = decisionDefInformation.getCode();
                }
                break;

            case TaskDecisionID:
                decisionDefInformation = info.getDecisionDefinition();
                if (null != decisionDefInformation) {
                    checkMatch(decisionDefInformation, "getDecisionDefinition", InternalDescriptorName.TaskDecisionID);
                    converted = decisionDefInformation.getId();
                }
                break;

            case TaskDecisionDisplayString:
                decisionDefInformation = info.getDecisionDefinition();
                if (null != decisionDefInformation) {
                    checkMatch(decisionDefInformation, "getDecisionDefinition", InternalDescriptorName.TaskDecisionDisplayString);
                    // Both the display string and the name descriptor return the definition's
                    // name.
                    converted = decisionDefInformation.getName();
                }
                break;

            case TaskDecisionName:
                decisionDefInformation = info.getDecisionDefinition();
                if (null != decisionDefInformation) {
                    checkMatch(decisionDefInformation, "getDecisionDefinition", InternalDescriptorName.TaskDecisionName);
                    converted = decisionDefInformation.getName();
                }
                break;

            case TaskDecisionDescription:
                decisionDefInformation = info.getDecisionDefinition();
                if (null != decisionDefInformation) {
                    checkMatch(decisionDefInformation, "getDecisionDefinition", InternalDescriptorName.TaskDecisionDescription);
                    converted = decisionDefInformation.getDescription();
                }
                break;

            case TaskOptional:
                // The boolean is turned into text by the shared boolean converter, so its local
                // wording is decided there.
                converted = getBooleanConverter().convertToLocal(info.isOptional());
                break;

            case TaskReceiver:
                if (StringUtils.isNotBlank(info.getReceiverId())) {
                    // The receiver type decides which lookup the helper uses; a null result from
                    // the helper, for a type it does not handle, leaves the value null.
                    ReceiverInfoObject receiverInformation = getReceiverInformation(info.getReceiverId(), info.getReceiverType(), getArchiveConfiguration());
                    if (receiverInformation != null) {
                        converted = receiverInformation.getReceiverName();
                    }
                }
                break;

            case TaskReceiverID:
                converted = info.getReceiverId();
                break;

            case TaskReceiverDisplayString:
                if (StringUtils.isNotBlank(info.getReceiverId())) {
                    ReceiverInfoObject receiverInformation = getReceiverInformation(info.getReceiverId(), info.getReceiverType(), getArchiveConfiguration());
                    if (receiverInformation != null) {
                        // A receiver backed by an organisational element shows that element's full
                        // name, with true for useIdIfNull. Receivers that only have a name, for
                        // example agents, receiver definitions and the system workbasket, show
                        // that name.
                        converted = (receiverInformation.getReceiver() != null) ? getOrgaElementFullName(receiverInformation.getReceiver(), true) : receiverInformation.getReceiverName();
                    }
                }
                break;

            case InstanceVersionNumericID:
                converted = String.valueOf(info.getInstanceVersionNumericId());
                break;

            case TaskCode:
                converted = info.getTaskCode();
                break;

            case TaskPercentageDone:
                // As in convertToObject, a missing percentage becomes an empty string, not null.
                converted = ((info.getPercentageDone() != null) ? String.valueOf(info.getPercentageDone()) : "");
                break;

            case TaskSchedule:
                TaskSchedule scheduleKey = getSchedule(info);
                converted = scheduleKey != null ? scheduleKey.name() : null;
                if (getConfiguration().isTranslateDescriptorValues()) {
                    // With translation on, the enum name becomes the suffix of a "task.schedule."
                    // key; no schedule still gives null.
                    converted = scheduleKey != null ? Resources.get("descriptorResolverApiLocale", TASK_SCHEDULE_RESOURCE_PREFIX + scheduleKey.name(), getConfiguration().getLocale()) : null;
                }
                break;

            case TaskScheduleValue:
                scheduleKey = getSchedule(info);
                converted = scheduleKey != null && scheduleKey.getClientValue() > 0? String.valueOf(scheduleKey.getClientValue()): null;
                break;

            default:
                // Descriptors not handled here are converted by ProcessDescriptorConverter, which
                // may throw the exceptions this method declares.
                converted = super.convertToLocal(info, internalDescriptor);
                break;
        }
        return converted;
    }

    /**
     * A user element gives the user's full name through the inherited getFullNameOfUser, which
     * receives useIdIfNull; any other element gives its group or role name. A null element gives
     * null.
     */
    private String getOrgaElementFullName(OrgaElementInfoObject orgaElement, boolean useIdIfNull) {
        if (orgaElement != null) {
            return orgaElement.getUser() != null ?
                getFullNameOfUser(orgaElement.getUser().getId(), useIdIfNull, orgaElement.getUser()) :
                orgaElement.getGroupOrRoleName();
        }
        return null;
    }

    /**
     * Maps the priority number to a key word: -1 gives LOW, 0 gives NORMAL, 1 and 2 give HIGH, and
     * 3 or more gives VERYHIGH.
     */
    private String getResourceKeyByPrio(int prio) {
        String resourceKey;
        /*
         * Values
				Neiedrige Priorität: < 0,
				Normale Priorität: = 0,
				Hohe Priorität: > 0; <= 2,
				Sehr hohe Priorität > 2;
				*/
        if (prio < 0) {
            resourceKey = "LOW";
        } else if (prio == 0) {
            resourceKey = "NORMAL";
        } else if (prio > 2) {
            resourceKey = "VERYHIGH";
        } else {
            resourceKey = "HIGH";
        }

        return resourceKey;
    }

    /**
     * Builds a receiver holder for the given type. Organisational elements and workbaskets fill in
     * the receiver element; agents, receiver definitions and the system workbasket fill in only a
     * name.
     */
    private ReceiverInfoObject getReceiverInformation(String receiverId, TaskInfoObject.ReceiverType receiverType, IArchiveConfiguration archiveConfiguration) throws ConvertException, MatchNotFoundException {
        ReceiverInfoObject receiverInfo = new ReceiverInfoObject();
        receiverInfo.setReceiverType(receiverType);
        // receiverType must not be null, because a switch over an enum throws NullPointerException
        // on null.
        switch (receiverType) {
            case ORGANIZATIONAL_ELEMENT:
                // checkMatch is given the same TaskReceiver descriptor for every receiver type,
                // whether the caller wants the receiver name or its display string.
                OrgaElementInfoObject orgaInfo = archiveConfiguration.findOrgaElementById(receiverId);
                checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.TaskReceiver);
                receiverInfo.setReceiver(orgaInfo);
                break;
            case WORKBASKET:
                // The fixed system workbasket id gets the literal name "System" and skips
                // findWorkbasketAssociatedOrgaElement.
                if (WFL_SYSTEM_WORKBASKET_ID.equals(receiverId)) {
                    receiverInfo.setReceiverName("System");
                } else {
                    orgaInfo = archiveConfiguration.findWorkbasketAssociatedOrgaElement(receiverId);
                    checkMatch(orgaInfo, "findWorkbasketAssociatedOrgaElement", InternalDescriptorName.TaskReceiver);
                    receiverInfo.setReceiver(orgaInfo);
                }
                break;
            case AGENT:
                NameInfoObject receiverNameInfo = archiveConfiguration.findAgentDefinitionNameById(receiverId);
                checkMatch(receiverNameInfo, "findAgentDefinitionNameById", InternalDescriptorName.TaskReceiver);
                receiverInfo.setReceiverName(receiverNameInfo.getName());
                break;
            case RECEIVER_DEFINITION:
                receiverNameInfo = archiveConfiguration.findReceiverDefinitionNameById(receiverId);
                checkMatch(receiverNameInfo, "findReceiverDefinitionNameById", InternalDescriptorName.TaskReceiver);
                receiverInfo.setReceiverName(receiverNameInfo.getName());
                break;
            default:
                // A receiver type with no case here gives null; both callers then leave their
                // value null.
                return null;
        }
        return receiverInfo;
    }

    /**
     * Closed tasks and tasks without a scheduled end date have no schedule. Otherwise an end date
     * at or before now is EXPIRED, an end date up to the threshold is NEAR_FUTURE, and a later end
     * date is FUTURE.
     */
    public TaskSchedule getSchedule(TaskInfoObject task) {
        if (task != null) {
            Date currentDate = new Date();
            String status = task.getTaskStatus();
            // Statuses that count as finished. A task in any of them gets no schedule, even if its
            // end date has passed.
            List<String> taskStatus = Arrays.asList("NOT_EXECUTABLE_COMPLETED", "IGNORED", "NOT_EXECUTABLE", "SKIPPED", "CANCELED", "COMPLETED_WITH_ERROR", "COMPLETED");
            if (taskStatus.contains(status)) {
                return null;
            }

            if (task.getScheduledEndDate() != null) {
                // after() is strict, so an end date exactly equal to now counts as EXPIRED.
                if (task.getScheduledEndDate().after(currentDate)) {
                    // The threshold is the start of the day three days ahead, in the default time
                    // zone: at 15:00 on a Tuesday it is Friday 00:00:00. An end date of Thursday
                    // 18:00 gives NEAR_FUTURE, and one on Saturday gives FUTURE.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.add(Calendar.DATE, 3);
                    Date nearFutureThresholdDate = calendar.getTime();
                    // An end date exactly on the threshold is not after it, so it is still
                    // NEAR_FUTURE.
                    if (task.getScheduledEndDate().after(nearFutureThresholdDate)) {
                        return TaskSchedule.FUTURE;
                    }
                    return TaskSchedule.NEAR_FUTURE;
                } else {
                    return TaskSchedule.EXPIRED;
                }
            }
        }
        return null;
    }

    @Override
    protected String getVersionNumberForLink(BasicObjectInfo info) {
        // For tasks, the link version number is the task number; any other info type uses the
        // superclass rule.
        return info instanceof TaskInfoObject ? String.valueOf(((TaskInfoObject) info).getTaskNumber()) : super.getVersionNumberForLink(info);
    }
}
