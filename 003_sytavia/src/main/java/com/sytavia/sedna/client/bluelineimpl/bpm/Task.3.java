package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.ClientAllowedReceiversMode;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.RefinementType;
import com.sytavia.blueline.bpm.TaskSchedule;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineTaskAdapter;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;

import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client-side view of a BPM task backed by a RuntimeTask. Most getters fail through the not-null
 * check when no runtime task is loaded. Instances must not be shared between threads without
 * external locking.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask>
        implements ITask {

    private static final Log LOG = LogFactory.getLog(Task.class);


	/**
	 * Read directly only by getDisplayString; other methods go through getTaskDefinition().
	 */
	private TaskDefinition taskDefinition = null;


    /**
     * Controls whether ad hoc sub tasks are started automatically.
     */
    public void setAutomaticallyStartSubTasks(
            boolean automaticallyStartSubTasks) {
        // The workflow type and refinement are checked only for buildtime tasks. Any other task
        // skips straight to the runtime task.
        if (isBuildtime() &&
                (!WorkflowType.HUMAN_TASK
                        .equals(getTaskDefinition()
                                .getWorkflowType()) ||
                !RefinementType.ADHOC
                        .equals(getTaskDefinition()
                                .getAllowedRefinement())))
            throw new SEDNABlueLineException(
                    "setAutomaticallyStartSubTasks() is only allowed for buildtime "
                            + "executed tasks, that have the workflow type HUMAN_TASK, "
                            + "and the refinement type ADHOC");

        getSednaRuntimeTaskNotNullChecked("setAutomaticallyStartSubTasks")
                .setAutostartRefinement(automaticallyStartSubTasks);
    }

    public String getClassID() {
        return getSednaRuntimeTaskNotNullChecked("getClassID")
                .getInformationObjectTypeId();
    }

    public ClientAllowedReceiversMode getClientAllowedReceiversMode() {
        return SednaUtil.convertEnum(
                ClientAllowedReceiversMode.class,
                getSednaRuntimeTaskNotNullChecked(
                        "getClientAllowedReceiversMode")
                        .getClientAllowedReceiversMode());
    }

    public void setClientAllowedReceiversMode(
            ClientAllowedReceiversMode clientAllowedReceiversMode) {
        // The definition's value is handed over only for buildtime tasks. Any other task passes
        // null, so the check has no buildtime value to compare against.
        checkOverwriteBuildtimePropertyNotAllowed(
                "clientAllowedReceiversMode",
                isBuildtime() ? getTaskDefinition()
                        .getClientAllowedReceiversMode() : null);
        getSednaRuntimeTaskNotNullChecked(
                "setClientAllowedReceiversMode")
                .setClientAllowedReceiversMode(SednaUtil
                        .convertEnum(
                                com.sytavia.sedna.client.model.workflow.ClientAllowedReceiversMode.class,
                                clientAllowedReceiversMode));
    }

    @Override
	public String getCode() {
        // Taken from the task definition, whereas the TaskCode descriptor reads the code stored on
        // the runtime task.
        return getTaskDefinition().getCode();
    }

	@Override
	public IAdditionalItems<ICommentItem> getCommentItems() {
        // Always throws; comment items are kept on the process instance, not on individual tasks.
        throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getCommentItems");
    }

    /**
     * Jump targets exist only inside a STATECHART parent: all sub task definitions of that parent
     * are offered, read-only. A task without a parent, or under any other workflow type, gets an
     * empty list.
     */
    public List<ITaskDefinition> getCompleteAndJumpToTaskDefinitions() {
        ITaskDefinition td = getTaskDefinition();
        ITaskDefinition parentTd = td.getLoadedParentTaskDefinition();
        if (parentTd != null &&
                WorkflowType.STATECHART.equals(parentTd.getWorkflowType())) {
            return Collections.unmodifiableList(
                    parentTd.getLoadedSubTaskDefinitions());
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean isFCFS() {
        // A task is first-come-first-served exactly when its parent carries an FCFS count; a null
        // count means it is not.
        return getCountFCFSOfParent() != null;
    }

    public Integer getCountFCFSOfParent() {
        RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getCountFCFSOfParent");
        return sRt.getCountFCFSOfParent();
    }

    public int getCountFCFSForSubTasks() {
        return getSednaRuntimeTaskNotNullChecked("getCountFCFSForSubTasks")
                .getCountFCFSForSubtasks();
    }

    public void setCountFCFSForSubTasks(int firstComeFirstServedForSubTasks) {
        // A buildtime definition value above -1 means the count was fixed at buildtime, so it
        // cannot be changed here. This check runs before the workflow type check, so a
        // buildtime-fixed count is reported even for non HUMAN_TASK tasks.
        if (isBuildtime() && getTaskDefinition().getCountFCFSForSubTasks() > -1) {
            throw new BlueLineException(
                    "changing of countFCFSForSubtasks is not allowed in "
                            + "runtime, because its defined in buildtime: "
                            + getTaskDefinition().getCountFCFSForSubTasks());

        }
        // Only human tasks may carry an FCFS count for their sub tasks.
        if (WorkflowType.HUMAN_TASK != getWorkflowType()) {
            throw new BlueLineException(
                    "changing of countFCFSForSubtasks is only allowed, "
                            + "if WorkflowType == HUMAN_TASK.");
        }
        getSednaRuntimeTaskNotNullChecked("setCountFCFSForSubTasks")
                .setCountFCFSForSubtasks(firstComeFirstServedForSubTasks);
    }

    @Override
    public Date getCreationDate() {
        return getSednaRuntimeTaskNotNullChecked("getCreationDate")
                .getCreationDate();
    }

    @Override
    public IUser getCreator() {
        String creatorId = getSednaRuntimeTaskNotNullChecked("getCreator")
                .getCreatorId();
        // The creator is resolved through the session's organisation cache from the stored
        // internal id.
        return session.getOrgaCache()
                .getUserByInternalId(creatorId);
    }

    @Override
    public IWorkbasket getCurrentWorkbasket() {
        RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getCurrentWorkbasket");
        return session.getBpmService()
                .getWorkbasket(sRt.getCurrentWorkbasketId());
    }

    public IAgentDefinition getDeadlineAgentDefinition() {
        // Any BlueLineException from the agent lookup is swallowed and reported as "no deadline
        // agent" (null).
        try {
            return session.getMetaDataService()
                    .getAgentDefinition(getSednaRuntimeTaskNotNullChecked("getDeadlineAgentDefinition").getDeadlineAction());
        } catch (BlueLineException e) {
            return null;
        }
    }

    public void setDeadlineAgentDefinition(
            IAgentDefinition deadlineAgentDefinition) {
        checkOverwriteBuildtimePropertyNotAllowed(
                "deadlineAgentDefinition",
                isBuildtime() ? getTaskDefinition()
                        .getDeadlineAgentDefinition() : null);
        // Passing null clears the deadline action on the runtime task.
        getSednaRuntimeTaskNotNullChecked("setDeadlineAgentDefinition").setDeadlineAction(
                deadlineAgentDefinition != null ? deadlineAgentDefinition
                        .getID() : null);
    }

    public IDecision getDecision() {
        RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getDecisionCode");
        String decisionDefinitionId = sRt.getDecisionDefinitionId();
        String decisionCode = sRt.getDecisionCode();
        // Assumes the session's BPM service is the BpmService implementation; any other
        // implementation fails with a ClassCastException.
        IDecision decision = ((BpmService)session.getBpmService())
                .createDecisionObject(decisionCode, decisionDefinitionId);
        return decision;
    }

    @Override
    public IValueDescriptor getDescriptor(IDescriptor desc) {
        // Task descriptors are answered by this task, and process instance descriptors by the
        // owning process instance. Any other descriptor kind yields null, not an exception.
        if (desc == null) {
            throw new SEDNABlueLineException(
                    "Invalid parameter: IDescriptor desc is null");
        }

        if (desc.isBpmTaskDescriptor()) {
            return super.getDescriptor(desc);
        } else if (desc.isBpmProcessInstanceDescriptor()) {
            return getProcessInstance().getDescriptor(desc);
        } else {
            return null;
        }
    }

	@Override
	public IValueDescriptor[] getDescriptorList() {
        // Process instance descriptors come first, then task descriptors. For example, 2 process
        // instance and 3 task descriptors give an array of 5 with the process instance ones at
        // index 0 and 1. If either side is empty, the other array is returned as it is and nothing
        // is copied.
        IProcessInstance pi =
                getProcessInstanceNotNullChecked("getDescriptorList");
        IValueDescriptor[] piDescriptors = pi.getDescriptorList();
        if (piDescriptors.length == 0) {
            return super.getDescriptorList();
        }

        IValueDescriptor[] taskDescriptors = super.getDescriptorList();
        if (taskDescriptors.length == 0) {
            return piDescriptors;
        }
        return (IValueDescriptor[]) ArrayUtils.addAll(
                piDescriptors, taskDescriptors);
    }

    @Override
	public String getDisplayString(ISession session) {
    	// Reads the taskDefinition field directly and not getTaskDefinition(). While the field is
    	// null this falls back to getName() without loading the definition.
    	if(taskDefinition != null){
    		return taskDefinition.getDisplayString(session);
    	}else{
    		return getName();
    	}
	}

    public Long getExecutionDuration() {
        return getSednaRuntimeTaskNotNullChecked("getExecutionTime")
                .getExecutionTime();
    }

    public String getFinishSubTasksOnRule() {
        return getSednaRuntimeTaskNotNullChecked("getFinishSubTasksOnRule")
                .getFinishSubtasksOnRule();
    }

    public void setFinishSubTasksOnRule(String finishSubTasksOnRule) {
        checkOverwriteBuildtimePropertyNotAllowed(
                "finishedSubtasksOnRule",
                isBuildtime() ? getTaskDefinition().getFinishSubTasksOnRule()
                        : null);
        getSednaRuntimeTaskNotNullChecked("setFinishSubTasksOnRule")
                .setFinishSubtasksOnRule(finishSubTasksOnRule);
    }

    @Override
    public IUser getFinishedBy() {
        return session.getOrgaCache().
                getUserByInternalId(
                        getSednaRuntimeTaskNotNullChecked("getFinishedByUser")
                                .getFinishedByUserId());
    }

    @Override
    public Date getFinishedDate() {
        return getSednaRuntimeTaskNotNullChecked("getFinishedAt")
                .getFinishedAt();
    }

    public String getHierarchyString() {
        return getSednaRuntimeTaskNotNullChecked("getHierarchy")
                .getHierarchy();
    }

    /**
     * Archived tasks are identified by their VUUID; tasks not yet archived use their temporary id.
     */
    public String getIdInternal() {
        if (isArchived()) {
            return getSednaVUUID();
        }
        return getTemporaryId();
    }

	@Override
	protected InformationObjectAdapter getAdapter() {
		return new BluelineTaskAdapter(this);
	}

    /**
     * Resolves internal descriptor values in two stages. The outer switch forwards
     * process-instance-level names unchanged, with the untrimmed descriptorId. The inner switch
     * needs the runtime task. Every other name yields null while no runtime task is loaded, even
     * names like TaskName, Summary or ModifiedByUser that do not read it.
     */
    @Override
    protected Object getInternalDescriptorValueInternal(String descriptorId){
        switch(getTrimmedDescriptorName(descriptorId)){
        /* forward the following to the process instance */
            case ("ProcessInstanceLockOwner"):
            case ("ProcessInstanceLockOwnerID"):
            case ("ProcessInstanceLockOwnerFullName"):
            case ("ProcessInstanceSubject"):
            case ("ProcessInstanceDocumentCount"):
            case ("ProcessInstanceCreator"):
            case ("ProcessInstanceCreatorForename"):
            case ("ProcessInstanceCreatorFullName"):
            case ("ProcessInstanceCreatorID"):
            case ("ProcessInstanceCreatorSurname"):
            case ("ProcessInstanceFinishedDate"):
            case ("ProcessInstanceScheduledEndDate"):
            case ("ProcessInstanceSchedule"):
            case ("ProcessInstanceScheduleValue"):
            case ("ProcessInstancePriority"):
            case ("ProcessInstancePriorityValue"):
            case ("NumberOfCommentItems"):
            case ("NumberOfLikeItems"):
            case ("NumberOfUserDefinedAdditionalItems"):
            case ("NumberOfPositionItems"):
            case ("NumberOfThumbnailItems"):
            case ("AverageRating"):
            case ("CommentPreview"):{
                ProcessInstance sPi = null;
                // Cast to ProcessInstance to reach its getInternalDescriptorValueInternal, so the
                // value is resolved exactly as the process instance itself would.
                sPi = (ProcessInstance) getProcessInstanceNotNullChecked(
                        "getInternalDescriptorValue");
                if (sPi != null) {
                    return sPi.getInternalDescriptorValueInternal(descriptorId);
                }
                return null;
            }

            default: {
                // The plain getter is used here, not the checked one, so a missing runtime task
                // gives null instead of an exception.
                RuntimeTask sRt = getSednaRuntimeTask();
                if (sRt == null) {
                    return null;
                }
                switch (getTrimmedDescriptorName(descriptorId)) {
                    case ("InstanceNumericID"):
                        return sRt.getNumericProcessId();
                    case ("InstanceVersionNumericID"):
                        return sRt.getNumericTaskId();
                    case ("TaskAcceptedDate"):
                        return sRt.getAcceptedAt();
                    case ("TaskAcceptedByUser"): {
                        String internalID = sRt.getAcceptedByUserId();
                        return InternalDescriptorHelper
                                .getUserName(session, internalID);
                    }
                    case ("TaskAcceptedByUserID"): {
                        String internalID = sRt.getAcceptedByUserId();
                        return InternalDescriptorHelper
                                .getUserId(session, internalID);
                    }
                    case ("TaskAcceptedByUserFullName"): {
                        String internalID = sRt.getAcceptedByUserId();
                        return InternalDescriptorHelper
                                .getUserFullName(session, internalID);
                    }
                    case ("TaskCurrentWorkbasket"): {
                        String internalID = sRt.getCurrentWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketName(session, internalID);
                    }
                    case ("TaskCurrentWorkbasketID"): {
                        String internalID = sRt.getCurrentWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketID(internalID);
                    }
                    case ("TaskCurrentWorkbasketFullName"): {
                        String internalID = sRt.getCurrentWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketFullName(session, internalID);
                    }
                    case ("TaskFinishedDate"):
                        return sRt.getFinishedAt();
                    case ("TaskFinishedByUser"): {
                        String internalID = sRt.getFinishedByUserId();
                        return InternalDescriptorHelper
                                .getUserName(session, internalID);
                    }
                    case ("TaskFinishedByUserID"): {
                        String internalID = sRt.getFinishedByUserId();
                        return InternalDescriptorHelper
                                .getUserId(session, internalID);
                    }
                    case ("TaskFinishedByUserFullName"): {
                        String internalID = sRt.getFinishedByUserId();
                        return InternalDescriptorHelper
                                .getUserFullName(session, internalID);
                    }
                    case ("TaskName"):
                        return getName();
                    case ("TaskOriginalWorkbasket"): {
                        String internalID = sRt.getOriginalWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketName(session, internalID);
                    }
                    case ("TaskOriginalWorkbasketID"): {
                        String internalID = sRt.getOriginalWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketID(internalID);
                    }
                    case ("TaskOriginalWorkbasketFullName"): {
                        String internalID = sRt.getOriginalWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketFullName(session, internalID);
                    }
                    case ("TaskPreviousWorkbasket"): {
                        String internalID = sRt.getPreviousWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketName(session, internalID);
                    }
                    case ("TaskPreviousWorkbasketID"): {
                        String internalID = sRt.getPreviousWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketID(internalID);
                    }
                    case ("TaskPreviousWorkbasketFullName"): {
                        String internalID = sRt.getPreviousWorkbasketId();
                        return InternalDescriptorHelper
                                .getWorkbasketFullName(session, internalID);
                    }
                    case ("TaskReadyDate"):
                        return sRt.getReadyAt();
                    case ("TaskReminderDate"):
                        return sRt.getReminderAt();
                    case ("TaskStatusValue"): {
                        return InternalDescriptorHelper.convertTaskStatusValue(sRt.getTaskStatus());
                    }
                    case ("TaskStatus"): {
                        return InternalDescriptorHelper.convertTaskStatus(session, sRt.getTaskStatus());
                    }
                    case ("TaskWorkflowTypeValue"): {
                        return InternalDescriptorHelper.convertWorkflowTypeValue(sRt.getWorkflowType());
                    }
                    case ("TaskWorkflowType"): {
                        return InternalDescriptorHelper.convertWorkflowTypeToString(sRt.getWorkflowType());
                    }
                    case ("TaskUserInfo"):
                        return sRt.getUserInfo();
                    case ("TaskServerInfo"):
                        return sRt.getTaskInfo();
                    case ("TaskScheduledStartDate"):
                        return sRt.getScheduledStartDate();
                    case ("TaskScheduledEndDate"):
                        return sRt.getScheduledEndDate();
                    case ("TaskReminderStatus"):
                        return InternalDescriptorHelper.convertReminderStatus(session, sRt.getReminderStatus());
                    case ("TaskReminderStatusValue"):
                        return InternalDescriptorHelper.convertReminderStatusValue(sRt.getReminderStatus());
                    case ("TaskReminderInfo"):
                        return sRt.getReminderInfo();
                    case ("TaskSubject"):
                        return sRt.getTaskSubject();
                    case ("TaskPriorityValue"):
                        // Priority is read through getPriority(), not directly from the runtime
                        // task.
                        return getPriority();
                    case ("TaskPriority"):
                        // The numeric priority is converted to its session-specific display form.
                        return InternalDescriptorHelper.convertTaskPriotity(session, getPriority());
                    // Decision lookup errors are logged at info level and turned into null, so one
                    // failing descriptor does not abort reading the others.
                    case ("TaskDecisionCode"): {
                        try {
                            IDecision decision = getDecision();
                            if (decision == null) {
                                return null;
                            }
                            return decision.getCode();
                        } catch (BlueLineException e) {
                            LOG.info("Exception ignored", e);
                            return null;
                        }
                    }
                    case ("TaskReadyDuration"):
                        return sRt.getReadyTime();
                    case ("TaskExecutionDuration"):
                        return sRt.getExecutionTime();
                    case ("TaskDecisionID"):
                    case ("TaskDecisionName"):
                    case ("TaskDecisionDescription"):
                    // The four decision descriptors share one lookup. ID, name and description
                    // come from the decision definition and are null when it is missing. Only the
                    // display string is taken from the decision itself.
                    case ("TaskDecisionDisplayString"): {
                        try {
                            IDecision decision = getDecision();
                            if (decision == null) {
                                return null;
                            }
                            IDecisionDefinition decisionDefinition = decision.getDecisionDefinition();
                            if (decisionDefinition != null) {
                                if ("TaskDecisionID".equals(getTrimmedDescriptorName(descriptorId))) {
                                    return decisionDefinition.getID();
                                } else if ("TaskDecisionName".equals(getTrimmedDescriptorName(descriptorId))) {
                                    return decisionDefinition.getName();
                                } else if ("TaskDecisionDescription".equals(getTrimmedDescriptorName(descriptorId))) {
                                    return decisionDefinition.getDescription();
                                }
                            }
                            // Reached for ID, name or description only when the decision
                            // definition is null.
                            if (!"TaskDecisionDisplayString".equals(getTrimmedDescriptorName(descriptorId))) {
                                return null;
                            }
                            return decision.getDisplayString(getSession());
                        } catch (BlueLineException e) {
                            LOG.info("Exception ignored", e);
                            return null;
                        }
                    }
                    case ("TaskOptional"):
                        return sRt.isOptional();
                    // The receivers lookup may fail. The failure is logged at info and the
                    // descriptor becomes null.
                    case ("TaskReceiver"):
                    case ("TaskReceiverID"):
                    case ("TaskReceiverDisplayString"): {
                        IReceivers receivers = null;
                        try {
                            receivers = getReceivers();
                        } catch (BlueLineException e) {
                            LOG.info("Exception ignored", e);
                        }
                        if (receivers != null) {
                            if ("TaskReceiver".equals(getTrimmedDescriptorName(descriptorId))) {
                                return receivers.getName();
                            } else if ("TaskReceiverID".equals(getTrimmedDescriptorName(descriptorId))) {
                                // A reference ID exists only on the Receivers implementation;
                                // other IReceivers give null.
                                if (receivers instanceof Receivers) {
                                    return ((Receivers) receivers).getReceiversReferenceID();
                                }
                            } else if ("TaskReceiverDisplayString".equals(getTrimmedDescriptorName(descriptorId))) {
                                return receivers.getDisplayString(getSession());
                            }
                        }
                        return null;
                    }
                    case ("TaskCode"):
                        return sRt.getTaskCode();
                    case ("TaskNameDisplayString"): {
                        try {
                            // A failure to build the display string is logged as an error and
                            // yields null.
                            return getDisplayString(session);
                        } catch (BlueLineException e){
                            LOG.error(e);
                            return null;
                        }
                    }
                    // Tasks carry no classification scheme node, so both values are always null.
                    case ("ClassificationSchemeNodeID"):
                    case ("ClassificationSchemeNodeCode"):
                        return null;
                    case ("TaskPercentageDone"):
                        return sRt.getPercentageDone();
                    case ("Score"):
                    case ("HotSpot"): {
                        // Score and HotSpot of a sub task are taken from the process instance on
                        // servers older than 3.3.0. Root tasks, and sub tasks on 3.3.0 or newer,
                        // use the task's own value from the superclass.
                        if (!isRootTask()) {
                            if (session.compareServerVersionTo(3,3,0) < 0) {
                                /* for server versions below 3.3.0 these
                                 * internal descriptor values are taken
                                 * from the process instance */
                                ProcessInstance pi =
                                        (ProcessInstance) getProcessInstance();
                                if (pi != null) {
                                    return pi.getInternalDescriptorValueInternal(
                                            descriptorId);
                                } else {
                                    return null;
                                }
                            }
                        }
                        return super.getInternalDescriptorValueInternal(
                                descriptorId);
                    }
                    case ("TaskSchedule"): {
                        TaskSchedule taskSchedule = getSchedule();
                        return InternalDescriptorHelper
                                .convertTaskSchedude(session, taskSchedule);
                    }
                    case ("TaskScheduleValue"): {
                        TaskSchedule taskSchedule = getSchedule();
                        if (taskSchedule != null) {
                            long clientValue = taskSchedule.getClientValue();
                            // A client value of 0 or below counts as "no schedule value" and is
                            // reported as null, the same as a missing schedule.
                            if (clientValue > 0) {
                                return clientValue;
                            }
                            return null;
                        }
                        return null;
                    }
                    case ("Summary"):
                        return getSummary();
                    case ("TaskInstruction"):
                        // The instruction comes from the task definition, not from the runtime
                        // task.
                        return getTaskDefinition().getInstruction();
                    case ("TaskBuildTimeUUID"):
                        return getBuildTimeUUID();
                    case ("TaskBuildTimeVUUID"):
                        return getBuildTimeVUUID();
                    // Without a loaded information object the modifier id is null, and the helper
                    // receives null.
                    case ("ModifiedByUser"): {
                        String internalId = getSednaInformationObject() != null ?
                                getSednaInformationObject().getModificatorId()
                                : null;
                        return InternalDescriptorHelper.getUserName(
                                getSession(), internalId);
                    }
                    case ("ModifiedByUserID"): {
                        String internalId =
                                (getSednaInformationObject() != null ?
                                        getSednaInformationObject().getModificatorId() :
                                        null);
                        return InternalDescriptorHelper.getUserId(
                                getSession(), internalId);
                    }
                    case ("ModifiedByUserFullName"): {
                        String internalId = getSednaInformationObject() != null ?
                                getSednaInformationObject().getModificatorId() : null;
                        return InternalDescriptorHelper.getUserFullName(
                                getSession(), internalId);
                    }
                    default:
                        return super.getInternalDescriptorValueInternal(descriptorId);
                }
            }
        }
    }

}
