package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IProcessInstanceLockInfo;
import com.sytavia.blueline.bpm.IProcessModelValidationResult;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskMetaStatus;
import com.sytavia.blueline.bpm.TaskQueryScope;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.workflow.ConditionScope;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.ValidationResult;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Not thread safe. The flags below and the wrapped RuntimeTask are read and changed without
 * synchronization.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

    private static final Log LOG = LogFactory.getLog(Task.class);

    enum UpdateMode {
        /** No state update at all. */
        NO_UPDATE,
        /** Update state of process instance and this task. */
        PI_AND_THIS_TASK,
        /** Update state of whole process instance. */
        PI_AND_ALL_TASKS,
        REFINE,
        PROCESS_MODELS_LOADED
    }

    private boolean processModelSeen = false;
    private boolean adhocSubTaskDefinitionsDirty = false;
    private boolean subTasksFetched = false;
    private boolean notArchivedRoot = false;

    private TaskState taskState = TaskState.UPDATED;

    /**
     * Sub tasks are not checked here. Only this object, its wrapped Sedna object and pending adhoc
     * sub task definition changes count.
     */
    public boolean isDirtyItsself() {
        if (super.isDirty()) {
            return true;
        }
        InformationObject io = getSednaInformationObject();
        if (io != null && io.isDirty()) {
            return true;
        }
        return adhocSubTaskDefinitionsDirty;
    }

    /**
     * Recurses through every sub task, so it may fetch them. Each sub task must be a Task, or the
     * cast fails.
     */
    public boolean isDirtyItsselfTransitive() {
        if (isDirtyItsself()) {
            return true;
        }
        for (ITask t : getSubTasks()) {
            if (((Task) t).isDirtyItsselfTransitive()) {
                return true;
            }
        }
        return false;
    }
  
    public boolean isNonExecutable() {
        return TaskStatus.NOT_EXECUTABLE.equals(getStatus())
            || TaskStatus.NOT_EXECUTABLE_COMPLETED.equals(getStatus());
    }

    public boolean isNotArchivedRoot() {
        return notArchivedRoot;
    }

    public void setNotArchivedRoot(boolean notArchivedRoot) {
        this.notArchivedRoot = notArchivedRoot;
    }

    public boolean isProcessModelSeen() {
        return processModelSeen;
    }

    void setProcessModelSeen(boolean processModelSeen) {
        this.processModelSeen = processModelSeen;
    }

    @Override
    public boolean isRootTask() {
        // Archived tasks are root when their number is 0. Other tasks rely on the flag set through
        // setNotArchivedRoot.
        if (isArchived()) {
            return getNumber() == 0;
        } else {
            return isNotArchivedRoot();
        }
    }

    public boolean isSeen() {
        return TaskMetaStatus.SEEN ==
                SednaUtil.convertEnum(TaskMetaStatus.class,
                        getSednaRuntimeTaskNotNullChecked(
                                "isSeen")
                                .getTaskMetaStatus()
                );
    }

    /**
     * Unseen is stored as a null meta status, not a separate value. isSeen is then false.
     */
    public void setSeen(boolean seen) {
        getSednaRuntimeTaskNotNullChecked(
                "setSeen")
                .setTaskMetaStatus(seen
                        ? SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskMetaStatus.class, TaskMetaStatus.SEEN)
                        : null);
    }

    public boolean isSubTasksFetched() {
        return subTasksFetched;
    }

    public void setSubTasksFetched(boolean subTasksFetched) {
        this.subTasksFetched = subTasksFetched;
    }

    public Collection<ITask> jumpTo(ITaskDefinition targetTaskDefinition, IWorkbasket targetWorkbasket, String userInfo) {
        IReceivers receiver = createReceiversObject(targetWorkbasket);
        return jumpTo2(targetTaskDefinition, receiver, userInfo);
    }

    /**
     * The task needs a valid id and no unsaved changes before the server call, because the server
     * works on the stored state. Null receivers are passed on as null.
     */
    public Collection<ITask> jumpTo2(ITaskDefinition targetTaskDefinition, IReceivers targetReceivers, String userInfo) {
        checkParameterNotNull(targetTaskDefinition, "targetTaskDefinition");

        RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked(
                "jumpTo",
                ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

        try {
            // The task must be attached to the Sedna process instance before the call.
            attachThisTaskToSednaPi();

            com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().
                    jumpTo(
                            sRt,
                            targetTaskDefinition.getNumericID(),
                            targetReceivers != null ? ((Receivers) targetReceivers).getSednaObject() : null,
                            userInfo);

            // The returned process instance replaces local state. Only tasks picked by
            // handleSednaPiAndFilterTasks are returned.
            return handleSednaPiAndFilterTasks(sPi, "jumpTo");
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IProcessInstanceLockInfo lock() {
        return session.getBpmService().lockProcessInstance(this);
    }

    /**
     * Null receivers leave the choice of receivers to the server.
     */
    public Collection<ITask> recall() {
        return recall2((IReceivers) null);
    }

    public Collection<ITask> recall(IWorkbasket workbasket) {
        return recall2(createReceiversObject(workbasket));
    }


    public Collection<ITask> recall2(IReceivers receiver) {

        RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked(
                "recall",
                ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

        try {
            attachThisTaskToSednaPi();

            com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().recallTask(
                    sRt, receiver != null ? ((Receivers) receiver).getSednaObject() : null);

            return handleSednaPiAndFilterTasks(sPi, "recall");
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * With null taskStatuses only this task is re-read, and the dirty check covers the process
     * instance with this task. Otherwise the whole process instance is refreshed and must be
     * clean. With force set, unsaved changes are not checked and are overwritten.
     */
    @Override
    public void refresh(boolean force, Set<TaskStatus> taskStatuses) {
        if (getID() == null) {
            throw new SEDNABlueLineException("Objects without valid id can not be refreshed!");
        }

        if (!force) {
            if (taskStatuses == null) {
                if (isDirty(ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK)) {
                    throw new SEDNABlueLineException("Please save changes of process instance and task before refreshing");
                }
            } else {
                if (isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE)) {
                    throw new SEDNABlueLineException("Please save changes of process instance and task before refreshing");
                }
            }
        }

        try {
            if (taskStatuses == null) {
                com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().
                        findRuntimeTask(getSednaRepositoryId(), getSednaTaskId());

                handleRefresh(sPi);
            } else {
                // Changes the caller's set, which must therefore accept additions. The task's
                // current status is always among the statuses refreshed.
                taskStatuses.add(getStatus());
                getProcessInstance().refresh(force, taskStatuses);
            }
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Removes a dependency that was formerly defined as an adhoc dependency from
     * the process model of this task.<br/>
     * (See {@link ITaskDefinition#getAdhocDependencies()}.)
     */
    public boolean removeAdhocDependency(IDependency adhocDependency) {
        ITaskDefinition source = adhocDependency.getSourceTaskDefinition();
        ITaskDefinition destination = adhocDependency.getDestinationTaskDefinition();
        boolean removed = false;
        if (source != null) {
            // Outgoing
            if (State.ADDED == ((Dependency) adhocDependency).getState()) {
                removed = ((TaskDefinition) source).removeOutgoingDependency(adhocDependency);
            } else {
                ((Dependency) adhocDependency).setState(State.REMOVED);
                removed = true;
            }
        } else if (destination != null) {
            // Incoming
            if (State.ADDED == ((Dependency) adhocDependency).getState()) {
                removed = ((TaskDefinition) destination).removeIncomingDependency(adhocDependency);
            } else {
                ((Dependency) adhocDependency).setState(State.REMOVED);
                removed = true;
            }
        }
        if (removed) {
            adhocSubTaskDefinitionsDirty = true;
        }
        return removed;
    }

    @Override
    public boolean removeAdhocSubTaskDefinition(ITaskDefinition adhocSubTaskDefinition) {
        boolean removed = false;

        checkParameterNotNull(adhocSubTaskDefinition, "adhocSubTaskDefinition");
        if (adhocSubTaskDefinition.isBuildtime()) {
            throw new SEDNABlueLineException("manipulating adhocSubTaskDefinitions only allowed for adhoc task definitions");
        }
        if (State.ADDED == ((TaskDefinition) adhocSubTaskDefinition).getState()) {
            removed = getLoadedAdhocSubTaskDefinitions().remove(adhocSubTaskDefinition);
            ((ProcessInstance) getProcessInstance()).removeTaskDefinition(adhocSubTaskDefinition);
        } else {
            if (adhocSubTaskDefinition.getAdhocTask().getStatus() != TaskStatus.DISABLED
                    && adhocSubTaskDefinition.getAdhocTask().getStatus() != TaskStatus.WAITING
                    && adhocSubTaskDefinition.getAdhocTask().getStatus() != TaskStatus.READY_WITH_MISSING_RECEIVER
                    && adhocSubTaskDefinition.getAdhocTask().getStatus() != TaskStatus.READY
                    ) {
                throw new SEDNABlueLineException("removing of adhocSubTaskDefinitions only allowed for status = DISABLED, WAITING, READY_WITH_MISSING_RECEIVER or READY, but state was: "
                        + adhocSubTaskDefinition.getAdhocTask().getStatus());
            }

            // A saved definition not among the loaded adhoc sub task definitions is left alone and
            // false is returned.
            if (getLoadedAdhocSubTaskDefinitions().contains(adhocSubTaskDefinition)) {
                removeAllSubTasksRecursive(adhocSubTaskDefinition);
                adhocSubTaskDefinitionsDirty = true;
                removed = true;
            } else {
                removed = false;
            }
        }

        return removed;
    }

    @Override
    public IValueDescriptor removeDescriptor(IDescriptor desc) {
        if (desc == null) {
            throw new SEDNABlueLineException("Invalid parameter: IDescriptor desc is null");
        }
        // Task-level descriptors are removed here. Process-instance-level ones are removed from
        // the process instance. Any other descriptor is rejected.
        if (desc.isBpmTaskDescriptor()) {
            return super.removeDescriptor(desc);
        } else if (desc.isBpmProcessInstanceDescriptor()) {
            return getProcessInstance().removeDescriptor(desc);
        }
        throw new SEDNABlueLineException("The descriptor with name \"" + desc.getFullyQualifiedName()
                + "\" is not a task- or pi-level descriptor and cannot be removed from tasks");
    }

    public Set<IWorkbasket> resolveReceivers(IReceivers receiver) {
        checkParameterNotNull(receiver, "receivers");
        return session.getBpmService().resolveReceivers(receiver, this);
    }

    public void restart() {
        RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked(
                "restart",
                ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

        try {
            attachThisTaskToSednaPi();

            com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().restartAutomaticTask(sRt);

            // NO_UPDATE: the returned process instance is not applied to this task or its process
            // instance. A refresh is needed to see the new state.
            handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);

            LOG.debug("restart() completed successfully!");
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public void setState(TaskState state) {
        this.taskState = state;
    }

    public void skip() {
        RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked(
                "skip",
                ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

        try {
            attachThisTaskToSednaPi();

            com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().skipTask(sRt);

            handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);

            LOG.debug("skip() completed successfully!");
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public boolean unlock() {
        // Called only for its check that the task has a valid id. The lock itself belongs to the
        // process instance.
        getSednaRuntimeTaskWithValidId("unlock");

        return getProcessInstance().unlock();
    }

    public void updateSednaRuntimeTaskAndTaskDefinition(RuntimeTask sednaRuntimeTask) {
        setSednaInformationObject(sednaRuntimeTask);


        updateTaskDefinition();
    }

    /**
     * Returns null, not an empty list, when the server reports no validation results.
     */
    public List<IProcessModelValidationResult> validateAdhocSubTaskDefinitions() {
        List<IProcessModelValidationResult> validationResults = null;

        // The adhoc process model must be built before attaching and sending the process instance
        // to validation.
        createAdhocProcessModelTransitive();

        attachThisTaskToSednaPi();
        try {
            com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
            List<ValidationResult> sednaValidationResults = session.getSednaBpmService().validateProcessModel(sednaProcessInstance);
            if (sednaValidationResults != null && !sednaValidationResults.isEmpty()) {
                validationResults = new ArrayList<>();
                for (ValidationResult sednaValidationResult : sednaValidationResults) {
                    IProcessModelValidationResult validationResult = new ProcessModelValidationResult(session,
                            this, sednaValidationResult);
                    validationResults.add(validationResult);
                }
            }
            return validationResults;
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Creates Sedna receivers for the given workbasket.
     */
    protected com.sytavia.sedna.client.model.workflow.Receivers createSednaReceivers(IWorkbasket workbasket) {
        return SednaUtil.createSednaReceivers(session, workbasket);
    }

    protected IReceivers createReceiversObject(IWorkbasket workbasket) {
        return session.getBpmService().createReceivers(workbasket);
    }

    /**
     * If the server knows the descriptor, this returns the first value, formatted, or "" when
     * there is none. Only ids unknown to the server fall back to internal descriptor values.
     */
    @Override
    protected String getDescriptorValueByID(String id) {
        boolean found = false;
        IDescriptor descriptor = session.getDocumentServer().getDescriptor(id, session);
        if (descriptor != null) {
            found = true;
            IValueDescriptor valueDescriptor = getDescriptor(descriptor);
            if (valueDescriptor != null) {
                IValue[] values = valueDescriptor.getValues();
                if (values != null && values.length > 0) {
                    return getFormattedValue(values[0], valueDescriptor.getDescriptorType(), valueDescriptor.getType());
                }
            }
        }

        if (!found) {
            return getInternalDescriptorStringValue(id);
        }

        return "";
    }

    @Override
    protected String getInternalCreatorID() {
        // Null when there is no wrapped runtime task.
        RuntimeTask task = getSednaRuntimeTask();
        return task != null ? task.getCreatorId() : null;
    }

    @Override
    protected Date getSednaCreationDate() {
        return getSednaInformationObject().getCreationDate();
    }

    @Override
    protected Date getSednaInstanceDate() {
        return getSednaInformationObject().getInstanceDate();
    }

    public String getSkipConditionStatement() {
        return getSednaInformationObject().getSkipCondition();
    }

    public int getSkipConditionMinHitCount() {
        return getSednaInformationObject().getSkipConditionMinHitCount();
    }

    public TaskQueryScope getSkipConditionScope() {
        return SednaUtil.convertEnum(TaskQueryScope.class, getSednaInformationObject().getSkipConditionScope());
    }

    /**
     * @since CSB 3.3.0
     */
    public void setSkipConditionStatement(String skipConditionStatement) {
        // Needs CSB 3.3.0 or later. For buildtime tasks, the definition's current skip statement,
        // scope and min hit count are all passed. The check then decides whether the overwrite is
        // allowed.
        checkMethodAllowedSinceCsbVersion("setSkipConditionStatement", 3, 3, 0);

        if (isBuildtime()) {
            checkOverwriteBuildtimePropertyNotAllowed("skipConditionStatement",
                    getTaskDefinition().getSkipConditionStatement(),
                    getTaskDefinition().getSkipConditionScope(),
                    ((TaskDefinition) getTaskDefinition()).getSednaBuildtimeTask().getSkipConditionMinHitCount()
            );
        }

        getSednaInformationObject().setSkipCondition(skipConditionStatement);
    }

    /**
     * @since CSB 3.3.0
     */
    public void setSkipConditionMinHitCount(int skipConditionMinHitCount) {
        // Same version and buildtime checks as setSkipConditionStatement. All three skip values
        // are passed whichever one is set.
        checkMethodAllowedSinceCsbVersion("setSkipConditionMinHitCount", 3, 3, 0);

        if (isBuildtime()) {
            checkOverwriteBuildtimePropertyNotAllowed("skipConditionMinHitCount",
                    getTaskDefinition().getSkipConditionStatement(),
                    getTaskDefinition().getSkipConditionScope(),
                    ((TaskDefinition) getTaskDefinition()).getSednaBuildtimeTask().getSkipConditionMinHitCount()
            );
        }

        getSednaInformationObject().setSkipConditionMinHitCount(skipConditionMinHitCount);
    }

    /**
     * @since CSB 3.3.0
     */
    public void setSkipConditionScope(TaskQueryScope skipConditionScope) {
        // Same version and buildtime checks as setSkipConditionStatement. The scope is converted
        // to the Sedna ConditionScope before storing.
        checkMethodAllowedSinceCsbVersion("setSkipConditionScope", 3, 3, 0);

        if (isBuildtime()) {
            checkOverwriteBuildtimePropertyNotAllowed("skipConditionScope",
                    getTaskDefinition().getSkipConditionStatement(),
                    getTaskDefinition().getSkipConditionScope(),
                    ((TaskDefinition) getTaskDefinition()).getSednaBuildtimeTask().getSkipConditionMinHitCount()
            );
        }

        getSednaInformationObject().setSkipConditionScope(SednaUtil.convertEnum(ConditionScope.class, skipConditionScope));
    }

    @Override
    public boolean isAdhoc() {
        ITaskDefinition td = getTaskDefinition();
        if (td != null) {
            return td.isAdhoc();
        } else {
            return sednaInformationObject.getReferencedBuildtimeTaskNumericId() == null;
        }
    }

    public IDmnDefinition getDmnDefinition() {
        return getTaskDefinition().getDmnDefinition();
    }

    public void setDmnDefinition(IDmnDefinition dmnDefinition) {
        // Needs CSB 4.0.0 or later and a runtime task. A null definition clears the stored DMN
        // definition id.
        checkMethodAllowedSinceCsbVersion("setDmnDefinition", 4, 0, 0);

        if (isBuildtime()) {
            throw new BlueLineException("changing of DMN Definition is only allowed for runtime tasks.");
        }
        getSednaRuntimeTaskNotNullChecked(
                "setDmnDefinition")
                .setDMNDefinitionId(dmnDefinition != null ? dmnDefinition.getID() : null);
    }

    /**
     * Unlike refresh(boolean, Set), unsaved changes make this return false instead of throwing.
     * True means the given process instance was applied.
     */
    protected boolean refresh(boolean force, com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
        if (getID() == null) {
            throw new SEDNABlueLineException("Objects without valid id can not be refreshed!");
        }

        if (!force) {
            if (isDirty(ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK)) {
                return false;
            }
        }

        handleRefresh(sPi);

        return true;
    }

    boolean checkRefinementNecessary() {
        boolean refinementNecessary = false;

        // Refinement is needed only when adhoc sub task definitions exist and have unsaved
        // changes.
        if (hasAdhocSubTaskDefinitions()) {
            if (isAdhocSubTaskDefinitionsDirty()) {
                // Do refine!
                refinementNecessary = true;
            }
        }

        LOG.debug("pi.checkRefinementNecessary(): " + refinementNecessary);
        return refinementNecessary;
    }


    void createAdhocProcessModelTransitive() {
        createAdhocProcessModelTransitive(this, false);
    }

    public IBpmService.IProcessTemplateBuilder3 buildProcessTemplateObject() {
        // The template starts as a copy of this task's definition and keeps this task's process
        // type.
        return session.getBpmService().buildProcessTemplateObject()
                .copyFrom(getTaskDefinition())
                .setProcessType(getProcessType());
    }

    boolean loadRuntimeModel() {
        return loadRuntimeModel(false);
    }

    enum TaskState
    {
        UPDATED,
        NOT_UPDATED,

        SKIPPED_UPDATE,
        MARKED_FOR_DELETION
    }
}
