package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.AddSubTaskDefinitionException;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.ProcessItemType;
import com.sytavia.blueline.bpm.RefinementType;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentJobMetaType;
import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.clientimpl.factory.BpmFactoryInt;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The agent job caches and the temporary definition map are plain mutable fields with no locking.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

  private static final Log LOG = LogFactory.getLog(Task.class);

  private boolean agentJobsCached = false;
  private IAgentJob agentJobCache = null;
  private List<IAgentJob> deadlineAgentJobsCache = new ArrayList<>();
  /**
   * Maps each original task definition to its copy during a transitive copy.
   */
  private Map<ITaskDefinition, ITaskDefinition> tempTaskDefinitionsMap = null;

  enum UpdateMode {
    NO_UPDATE,
    PI_AND_THIS_TASK,
    PI_AND_ALL_TASKS,
    REFINE,
    PROCESS_MODELS_LOADED;
  }

  private Set<IReceivers> _resolveReceivers(IReceivers allowedReceivers, ITask contextTask) {
    Set<IReceivers> allowedReceiversSet = null;
    IBpmDatabase bpmDatabase = getProcessInstance().getBpmDatabase();
    if (allowedReceivers != null) {
      if (allowedReceivers.getOrgaElementID() != null) {
        allowedReceiversSet = new HashSet<>();
        IWorkbasket workbasket = session.getBpmService().getWorkbasketByAssociatedOrgaElement(allowedReceivers.getOrgaElement());
        if (workbasket != null) {
          // A workbasket is accepted only if the database is unrestricted or lists its ID, and
          // only if it is active.
          if (!bpmDatabase.isAccessRestricted() || bpmDatabase.getAllowedWorkbasketIDs().contains(workbasket.getID())) {
            if (workbasket.isActive()) {
              allowedReceiversSet.add(session.getBpmService().createReceivers(workbasket));
            }
          }
        }
      } else if (allowedReceivers.getWorkbasketID() != null) {
        IWorkbasket workbasket = allowedReceivers.getWorkbasket();
        allowedReceiversSet = new HashSet<>();
        if (!bpmDatabase.isAccessRestricted() || bpmDatabase.getAllowedWorkbasketIDs().contains(workbasket.getID())) {
          if (workbasket.isActive()) {
            allowedReceiversSet.add(session.getBpmService().createReceivers(workbasket));
          }
        }
      } else {
        Set<IWorkbasket> resolvedWorkbaskets = session.getBpmService().resolveReceivers(allowedReceivers, contextTask);
        if (resolvedWorkbaskets != null) {
          allowedReceiversSet = _convertActiveWorkbasketsToReceivers(resolvedWorkbaskets);
        }
      }
    } else {
      // Under access restriction the set starts from the allowed workbaskets. Receiver definitions
      // the session holds right 4 on are then added. The set may still be null here, so it is
      // created lazily.
      if (bpmDatabase.isAccessRestricted()) {
        allowedReceiversSet = _convertActiveWorkbasketsToReceivers(bpmDatabase.getAllowedWorkbaskets());
        for (IReceiverDefinition rd : getSession().getBpmService().getReceiverDefinitions()) {
          if (session.getDocumentServer().getSecurityManager().hasRight(session, rd, 4L)) {
            if (allowedReceiversSet == null) {
              allowedReceiversSet = new HashSet<>();
            }
            allowedReceiversSet.add(session.getBpmService().createReceivers(rd));
          }
        }
      }
    }
    // Null and an empty set are different results. Null means no receiver set was built. An empty
    // set means one was built but nothing passed the access and active checks.
    return allowedReceiversSet != null ? Collections.unmodifiableSet(allowedReceiversSet) : null;
  }

  /**
   * The result set is created on the first element. An empty input therefore gives null, while a
   * non-empty input whose workbaskets are all inactive gives an empty set.
   */
  private Set<IReceivers> _convertActiveWorkbasketsToReceivers(Set<IWorkbasket> workbaskets) {
    Set<IReceivers> ret = null;
    for (IWorkbasket wb : workbaskets) {
      if (ret == null) {
        ret = new HashSet<>();
      }
      if (wb.isActive()) {
        ret.add(session.getBpmService().createReceivers(wb));
      }
    }
    return ret;
  }

  private void addOrReplaceTasksInProcessItems(Collection<ITask> tasks, Collection<IProcessItem> processItems) {
    for (ITask task : tasks) {
      ITaskDefinition td = task.getTaskDefinition();
      // A buildtime definition in processItems is replaced by the task. Only the first entry with
      // the same ID is removed, through the iterator so the loop stays valid. The task is always
      // added, buildtime or not.
      if (td.isBuildtime()) {
        // replace buildtime taskdefinitions
        for (Iterator<? extends IProcessItem> iterator = processItems.iterator(); iterator.hasNext();) {
          IProcessItem subProcessItem = iterator.next();
          if (ProcessItemType.TASK_DEFINITION.equals(subProcessItem.getProcessItemType())) {
            TaskDefinition subTaskDefinition = (TaskDefinition) subProcessItem;
            if (subTaskDefinition.getID().equals(task.getTaskDefinition().getID())) {
              iterator.remove();
              break;
            }
          }
        }
      }
      processItems.add(task);
    }
  }

  private void attachAllTasksToSednaPi() {
    ProcessInstance pi = (ProcessInstance) getProcessInstance();
    for (ITask t : pi.getLoadedTasks()) {
      getSednaProcessInstance().attachTask(((Task) t).getSednaRuntimeTask());
      // The adhoc process model is rebuilt only for tasks whose adhoc sub task definitions
      // changed.
      if (t.hasAdhocSubTaskDefinitions() && ((Task) t).isAdhocSubTaskDefinitionsDirty()) {
        ((Task) t).createAdhocProcessModelTransitive();
      }
    }
    pi.attachNonExecutableTasks();
  }

  private void attachThisTaskToSednaPi() {
    // Detaching all tasks first leaves this task as the only one sent with the process instance.
    getSednaProcessInstance().detachAllTasks();
    ((ProcessInstance) getProcessInstance()).setReferencingTask(this);
  }

  private void checkCopyTaskDefinitionsPossible(ITaskDefinition taskDefinition) throws AddSubTaskDefinitionException {
    // The whole sub tree must be copyable. The first unsupported workflow type found depth first
    // aborts the check.
    if (!TaskDefinition.canCopyWorkflowType(taskDefinition)) {
      throw new AddSubTaskDefinitionException("Workflow type: " + taskDefinition.getWorkflowType() + " is not supported for copying");
    }
    for (ITaskDefinition td : taskDefinition.getLoadedSubTaskDefinitions()) {
      checkCopyTaskDefinitionsPossible(td);
    }
  }

  /**
   * Throws if any given value is non-null, so a single buildtime value blocks the setter. A null
   * array, or one holding only nulls, passes.
   */
  private void checkOverwriteBuildtimePropertyNotAllowed(String propertyName, Object... taskDefinitionObjects) {
    if (taskDefinitionObjects != null) {
      for (Object taskDefinitionObject : taskDefinitionObjects) {
        if (taskDefinitionObject != null) {
          throw new BlueLineException("It is not possible to set " + propertyName + ", because the property is defined at buildtime!");
        }
      }
    }
  }

  private void checkRefinementAllowed() {
    // Refinement is rejected for non-executable tasks and for definitions that enforce their
    // model.
    if (isNonExecutable()) {
      throw new BlueLineException("It is not allowed to refine not executable tasks. TaskStatus = " + getStatus());
    }
    ITaskDefinition td = getTaskDefinition();
    if (RefinementType.ENFORCE_MODEL.equals(td.getAllowedRefinement())) {
      throw new BlueLineException("modifying adhoc subtask definitions is not allowed, if the refinementTyp is " + RefinementType.ENFORCE_MODEL);
    }
  }

  private void checkSourceAndDestinationValid(ITaskDefinition sourceTaskDefinition,
      ITaskDefinition destinationTaskDefinition) {
    List<ITaskDefinition> adhocSubTds = getLoadedAdhocSubTaskDefinitions();
    // Both definitions must be among this task's loaded adhoc sub task definitions. The source is
    // checked first.
    if (!adhocSubTds.contains(sourceTaskDefinition)) {
      throw new BlueLineException("source task definition is not in adhocSubTaskDefinitions");
    }
    if (!adhocSubTds.contains(destinationTaskDefinition)) {
      throw new BlueLineException("destination task definition is not in adhocSubTaskDefinitions");
    }
  }

  private UpdateMode convertProcessInstanceScope2UpdateMode(ProcessInstanceScope processInstanceScope) throws SEDNABlueLineException {
    // A null scope maps to a null mode. Any scope other than the two handled ones throws.
    if (processInstanceScope == null) {
      return null;
    }
    switch (processInstanceScope) {
    case PROCESS_INSTANCE_WITH_TASK:
      return UpdateMode.PI_AND_THIS_TASK;
    case WHOLE_PROCESS_INSTANCE:
      return UpdateMode.PI_AND_ALL_TASKS;
    default:
      throw new SEDNABlueLineException("only ProcessInstanceScope " + ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK + " or "
          + ProcessInstanceScope.WHOLE_PROCESS_INSTANCE + " are allowed for assign()/complete()");
    }
  }

  private void copyDependencyProperties(IDependency fromDependency, IDependency toDependency) {
    toDependency.setName(fromDependency.getName());
  }

  /**
   * tempTaskDefinitionsMap must be non-null before this runs; the field starts as null.
   * Dependencies are copied only after every sibling is copied, so both ends of a dependency on
   * this level are already in the map.
   */
  private void copySubTaskDefinitionsTransitive(ITaskDefinition parentTaskDefinitionToCopy, ITaskDefinition parentTaskDefinitionCopy, boolean copyDependencies) {
    List<ITaskDefinition> subTaskDefinitionsToCopy = parentTaskDefinitionToCopy.getLoadedSubTaskDefinitions();
    for (ITaskDefinition subTdToCopy : subTaskDefinitionsToCopy) {
      ITaskDefinition subTdCopy = parentTaskDefinitionCopy.getAdhocTask().addNewAdhocSubTaskDefinition();
      boolean statechartReplacedByHumanTask = TaskDefinition.copyTaskDefinitionProperties(subTdToCopy, subTdCopy);
      // When the statechart was replaced by a human task, its sub task definitions are not copied.
      if (!statechartReplacedByHumanTask) {
        copySubTaskDefinitionsTransitive(subTdToCopy, subTdCopy, copyDependencies);
      }
      // The mapping is stored after the recursive call, so the nested levels are fully copied
      // before this entry exists.
      tempTaskDefinitionsMap.put(subTdToCopy, subTdCopy); // store mapping between copied td and original td
    }
    if (copyDependencies) {
      // copy dependencies for sub task definitions on same ad hoc level
      for (ITaskDefinition subTd : subTaskDefinitionsToCopy) {
        for (IDependency d : subTd.getLoadedOutgoingDependencies()) {
          IDependency dCopy = parentTaskDefinitionCopy.getAdhocTask().addNewAdhocDependency(tempTaskDefinitionsMap.get(d.getSourceTaskDefinition()),
              tempTaskDefinitionsMap.get(d.getDestinationTaskDefinition()));
          copyDependencyProperties(d, dCopy);
        }
      }
    }
  }

  /**
   * Builds the process model depth first: nested adhoc tasks get their models before this level is
   * assembled. With no sub task definitions the model stays null, and the null is still set on the
   * runtime task.
   */
  private void createAdhocProcessModelTransitive(ITask task, boolean parentRemoved) {
    DependencyModel model = null;
    List<ITaskDefinition> subTDs = task.getLoadedAdhocSubTaskDefinitions();
    if (subTDs != null && !subTDs.isEmpty()) {
      model = ((BpmFactoryInt) session.getSednaBpmFactory()).createUpdatableDependencyModel();

      for (ITaskDefinition adhocSubTaskDefinition : subTDs) {
        createAdhocProcessModelTransitive(adhocSubTaskDefinition.getAdhocTask(), parentRemoved || State.REMOVED.equals(adhocSubTaskDefinition.getState()));

        // synchronize all adhoc sub task definitions that are not removed
        if (State.REMOVED != adhocSubTaskDefinition.getState()) {
          ((Task) adhocSubTaskDefinition.getAdhocTask()).synchronizeAttributes(false);
        }

        if (State.ADDED == adhocSubTaskDefinition.getState()) {
          ((ProcessModel) model).addTask(((TaskDefinition) adhocSubTaskDefinition).getSednaRuntimeTask());
        } else if (State.MODIFIED == adhocSubTaskDefinition.getState()) {
          ((ProcessModel) model).attachTask(((TaskDefinition) adhocSubTaskDefinition).getSednaRuntimeTask());
        } else if (State.REMOVED == adhocSubTaskDefinition.getState()) {
          ((ProcessModel) model).attachTask(((TaskDefinition) adhocSubTaskDefinition).getSednaRuntimeTask());
          ((ProcessModel) model).removeTask(((TaskDefinition) adhocSubTaskDefinition).getSednaRuntimeTask());
        } else {
          ((ProcessModel) model).attachTask(((TaskDefinition) adhocSubTaskDefinition).getSednaRuntimeTask());
        }

        // add dependencies, attach all task
        for (IDependency dependency : adhocSubTaskDefinition.getLoadedOutgoingDependencies()) {
          // A newly added dependency is sent as is. Every other state is rebuilt so that its ends
          // point at the current runtime tasks.
          if (State.ADDED == dependency.getState()) {
            ((DependencyModel) model).addTransition(((Dependency) dependency).getSednaObject());
          } else {
            DependencyTransition<RuntimeTask> dependencyTransisionWithValidRuntimeTasks = createDependencyTransisionWithValidRuntimeTasks(dependency);
            if (State.MODIFIED == dependency.getState()) {
              ((DependencyModel) model).attachTransition(dependencyTransisionWithValidRuntimeTasks);
            } else if (State.REMOVED == dependency.getState()) {
              ((DependencyModel) model).attachTransition(dependencyTransisionWithValidRuntimeTasks);
              ((DependencyModel) model).removeTransition(dependencyTransisionWithValidRuntimeTasks);
            } else {
              ((DependencyModel) model).attachTransition(dependencyTransisionWithValidRuntimeTasks);
            }
          }
          // synchronize and attach source and destination tasks of the dependency
          ((Task) dependency.getSourceTaskDefinition().getAdhocTask()).synchronizeAttributes(false);
          ((ProcessModel) model).attachTask(((Task) dependency.getSourceTaskDefinition().getAdhocTask()).getSednaRuntimeTask());
          ((Task) dependency.getDestinationTaskDefinition().getAdhocTask()).synchronizeAttributes(false);
          ((ProcessModel) model).attachTask(((Task) dependency.getDestinationTaskDefinition().getAdhocTask()).getSednaRuntimeTask());
        }

      }
    }
    ((Task) task).getSednaRuntimeTask().setProcessModel((ProcessModel) model);
  }

  /**
   * Rewires source and destination to the runtime tasks of the adhoc tasks that belong to the
   * dependency's end definitions.
   */
  private DependencyTransition<RuntimeTask> createDependencyTransisionWithValidRuntimeTasks(IDependency dependency) {
    @SuppressWarnings("unchecked")
    DependencyTransition<RuntimeTask> dependencyTransition = ((Dependency) dependency).getSednaObject();

    dependencyTransition.setSourceTask(((Task) dependency.getSourceTaskDefinition().getAdhocTask()).getSednaRuntimeTask());
    dependencyTransition.setDestinationTask(((Task) dependency.getDestinationTaskDefinition().getAdhocTask()).getSednaRuntimeTask());

    return dependencyTransition;
  }

  private void findAgentJobsForTask(String callerMethodName) {
    RuntimeTask sRt = getSednaRuntimeTaskWithValidId(callerMethodName);
    try {
      List<AgentJob> sednaAgentJobs = session.getSednaSession().getAgentExecutionService()
          .findAgentJobsByNumericWorkflowTaskId(sRt.getRepository().getSednaId(), sRt.getNumericTaskId());
      for (AgentJob sednaAgentJob : sednaAgentJobs) {
        // An automatic task job is kept only for agent workflows, and a later one overwrites an
        // earlier one. Deadline jobs are kept only for non-agent workflows. Every other
        // combination is only logged.
        if (AgentJobMetaType.AUTOMATIC_TASK.equals(sednaAgentJob.getAgentJobMetaType())
            && getWorkflowType().equals(WorkflowType.AGENT)) {
          agentJobCache = new com.sytavia.sedna.client.bluelineimpl.agents.AgentJob(session, sednaAgentJob, this);
        } else if (AgentJobMetaType.DEADLINE.equals(sednaAgentJob.getAgentJobMetaType())
            && !getWorkflowType().equals(WorkflowType.AGENT)) {
          deadlineAgentJobsCache.add(new com.sytavia.sedna.client.bluelineimpl.agents.AgentJob(session, sednaAgentJob, this));
        } else {
          LOG.warn("unexpected agent job found for task: " + getID() + "(job: " + sednaAgentJob.getSednaId() + "; jobType: "
              + sednaAgentJob.getAgentJobMetaType() + "; workflowType: " + getWorkflowType() + ")");
        }
      }
    } catch (AgentExecutionServiceException e) {
      throw new SEDNABlueLineException(e);
    } finally {
      // The flag is set even when the lookup throws, so a failed lookup still marks the agent job
      // caches as filled.
      agentJobsCached = true;
    }
  }

  /**
   * create a new temporary id, if the task is not archived
   * 
   * @return true, if a new temporary id was created
   */
  private boolean generateTempIdIfNotArchived() {
    // A temporary id is set only when a runtime task exists and has no VUUID.
    if (getSednaRuntimeTask() != null && getSednaRuntimeTask().getVUUID() == null) {
      setTemporaryId(SednaUtil.generateTemporaryId());
      return true;
    }
    return false;
  }

  private Integer getAllowedReceiversReferenceTaskNumber() {
    return getSednaRuntimeTaskNotNullChecked("getReferencedAllowedReceiversTaskNumber").getAllowedReceiversReferenceTaskNumber();
  }

  private IProcessInstance getProcessInstanceNotNullChecked(String callerMethodName) {
    return checkSednaObjectNotNull(callerMethodName, getProcessInstance(), "processInstance");
  }

  private String getSednaRepositoryId() {
    return getSednaInformationObject().getContentRepositoryId();
  }

  private RuntimeTask getSednaRuntimeTask() {
    return getSednaInformationObject();
  }

  /**
   * Chek that sedna object is not null
   * 
   * @param callerMethodName
   *          name of calling method; used for the NPE exception
   * @return valid sedna object
   * @throws NullPointerException
   */
  private RuntimeTask getSednaRuntimeTaskNotNullChecked(String callerMethodName) throws NullPointerException {
    return checkSednaObjectNotNull(callerMethodName, getSednaRuntimeTask(), "sednaRuntimeTask");
  }

  /**
   * check that sedna object is not null and has a non-empty uuid
   * 
   * @return the sedna runtime task
   * @throws NullPointerException
   * @throws SEDNABlueLineException
   */
  private RuntimeTask getSednaRuntimeTaskWithValidId(String callerMethodName) {
    RuntimeTask sRt = checkSednaObjectNotNull(callerMethodName, getSednaRuntimeTask(), "sednaRuntimeTask");
    // A null or empty VUUID counts as no valid id.
    if (sRt.getVUUID() == null || sRt.getVUUID().length() < 1) {
      String msg = "task has no valid id; " + callerMethodName + "() not possible!";
      LOG.debug(msg);
      throw new SEDNABlueLineException(msg);
    }
    return sRt;
  }

  /**
   * check that sedna object is not null, has a non-empty uuid and that the task is not dirty for the given scope
   * 
   * @return the sedna runtime task
   * @throws NullPointerException
   * @throws SEDNABlueLineException
   *           throws SEDNABlueLineException if sedna object has no valid id or if this object isDirty
   */
  private RuntimeTask getSednaRuntimeTaskWithValidIdAndNotDirtyChecked(String callerMethodName, ProcessInstanceScope processInstanceScope) {
    RuntimeTask sRt = getSednaRuntimeTaskWithValidId(callerMethodName);
    // The id is checked before dirtiness, so a missing id is reported first.
    if (isDirty(processInstanceScope)) {
      String msg = "task.isDirty = true; " + callerMethodName + "() not possible! Call commit first.";
      LOG.debug(msg);
      throw new SEDNABlueLineException(msg);
    }
    return sRt;
  }

  private String getSednaTaskId() {
    IDocumentID documentID = getDocumentID();
    // The id is the unique key, an underscore and the version number, e.g. key "A1" and version 3
    // give "A1_3". The cast needs a DocumentID.
    return documentID.getUniqueKey() + "_" + ((DocumentID) documentID).getVersionNumber();
  }

  /**
   * @param sPi
   *          sedna process instance as method return value
   * @param updateMode
   *          decides whether only this task or all tasks of the process instance are updated
   */
  private void handleProcessInstanceReturnValueTasksOnly(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi, UpdateMode updateMode) {
    if (sPi != null) {
      long numericTaskId = getSednaRuntimeTask().getNumericTaskId();
      // The loop runs over an array copy of the returned tasks, not the live collection. The flag
      // passed to updateATask is true for this task. Under PI_AND_ALL_TASKS it is true for every
      // task, but never for other tasks under REFINE or PROCESS_MODELS_LOADED.
      for (RuntimeTask runtimeTask : sPi.getTasks().toArray(new RuntimeTask[]{})) {
        if (UpdateMode.PROCESS_MODELS_LOADED.equals(updateMode) || UpdateMode.REFINE.equals(updateMode)) {
          ((ProcessInstance) getProcessInstance()).updateATask(runtimeTask, runtimeTask.getNumericTaskId() == numericTaskId);
        } else {
          ((ProcessInstance) getProcessInstance()).updateATask(runtimeTask,
              (runtimeTask.getNumericTaskId() == numericTaskId) || UpdateMode.PI_AND_ALL_TASKS.equals(updateMode));
        }
        initDescriptors();
      }
    }
  }

  private void handleRefresh(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
    // A null process instance means the task no longer exists on the server.
    if (sPi == null) {
      throw new BlueLineException("task not longer valid on server");
    }
    // The server state is applied before caches and dirtiness are reset, so the reset clears the
    // state that was just loaded.
    handleSednaPiReturnValue(sPi, UpdateMode.PI_AND_THIS_TASK);
    resetCachedValues();
    initDescriptors();
    ((ProcessInstance) getProcessInstance()).resetAdditionalItems();
    ((ProcessInstance) getProcessInstance()).setDirty(false);
    resetDirtiness();
    getProcessInstance().getLoadedInformationObjectLinks().refresh();
    ((ProcessInstance) getProcessInstance()).resetSecurityEntries();
  }

}
