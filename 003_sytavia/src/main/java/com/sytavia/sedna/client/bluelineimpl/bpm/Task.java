package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.AddSubTaskDefinitionException;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessTemplate;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

	enum TaskState {
		UPDATED,
		NOT_UPDATED,
		SKIPPED_UPDATE,
		MARKED_FOR_DELETION
	}
	
	enum UpdateMode {
		NO_UPDATE,
		PI_AND_THIS_TASK,
		PI_AND_ALL_TASKS,
		REFINE,
		PROCESS_MODELS_LOADED
	}

	private static final Log LOG = LogFactory.getLog(Task.class);

	private static final boolean DEFAULT_AUTOMATICALLY_START_SUBTASKS = false;
	
	private static final String INVALID_DESCRIPTOR_PARAMETER_MSG = "Invalid parameter: IDescriptor desc is null";
	private static final String EXCEPTION_IGNORED_MSG = "Exception ignored";
	private static final String METHOD_NAME_USER_INFO = "getUserInfo";

	
	private IProcessInstance processInstance = null;
	private TaskDefinition taskDefinition = null;

	private List<ITaskDefinition> adhocSubTaskDefinitions = new ArrayList<>();
	private ITask parentTask = null;
	/**
	 * Each boolean flag tells whether its cache below has been filled, so a cached null is told
	 * apart from "not yet loaded".
	 */
	private boolean allowedReceiversForAssignCached = false;
	private Set<IReceivers> allowedReceiversForAssignCache = null;
	private boolean allowedReceiversForAdhocSubTasksCached = false;
	private Set<IReceivers> allowedReceiversForAdhocSubTasksCache = null;
	private boolean processModelSeen = false;
	private boolean agentJobsCached = false;
	private IAgentJob agentJobCache = null;
	private List<IAgentJob> deadlineAgentJobsCache = new ArrayList<>();
	private boolean adhocSubTaskDefinitionsDirty = false;
	private boolean subTasksFetched = false;
	private boolean notArchivedRoot = false;
	
	/**
	 * Only valid during one addAdhocSubTaskDefinitions call: it maps each source definition to its
	 * copy.
	 */
	private Map<ITaskDefinition, ITaskDefinition> tempTaskDefinitionsMap = null;
	
	private List<ICommentItem> userInfoCommentItems = new ArrayList<ICommentItem>();
	private TaskState taskState = TaskState.UPDATED;
	private boolean userInfoPropertyChanged = false;
	private String longUserInfoForCI = null;
	private PermissionHelper.EffectiveTaskRightsContainer taskRightsContainer;
	private Object hasRightSyncObject = new Object();

	/**
	 * Only for archived tasks, whose runtime task is the process instance's referencing task. A
	 * null referencing task is tolerated and only logged; the assertion catches it only when
	 * assertions are enabled.
	 */
	public Task(ISession session, com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance) {
		super(session, InformationObjectType.TASK, sednaProcessInstance.getReferencingTask());
		assert getSednaRuntimeTask() != null && getSednaRuntimeTask().getVUUID() != null : "this Task constructor is only for archived tasks";
		RuntimeTask referencingTask = sednaProcessInstance.getReferencingTask();
		if (referencingTask == null) {
			LOG.trace("constructing task with runtimeTask == null");
		}
			
		// The process instance is set before the task definition and descriptors are initialised.
		setSednaProcessInstance(sednaProcessInstance);
		initTaskDefinition(referencingTask);
		initDescriptors();
	}

	public Task(ISession session, RuntimeTask sednaRuntimeTask, IProcessInstance processInstance,
			TaskDefinition taskDefinition) {
		super(session, InformationObjectType.TASK, sednaRuntimeTask);
		// The temporary ID is generated before the process instance and task definition are
		// attached.
		generateTempIdIfNotArchived();

		setProcessInstance(processInstance);
		// Without a given definition, it is derived from the runtime task.
		if (taskDefinition == null) {
			initTaskDefinition(sednaRuntimeTask);
		} else {
			setTaskDefinition(taskDefinition);
		}
		
		initDescriptors();
	}

	/**
	 * acquireLock selects acceptWithLock behaviour. Without it, the plain accept result goes
	 * through the common result handling at the end.
	 */
	public Collection<ITask> _accept(boolean acquireLock) {
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("accept",
				ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		try {
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
			if (acquireLock) {
				Set<Long> returnedSednaTaskIds = null;
				ProcessInstanceLock sPiLock;
				// From server 4.0.0 on, the ID and modification date of every locally loaded task
				// of the process instance is sent along with the accept. Older servers get the
				// plain lock request.
				if (getSession().compareServerVersionTo(4, 0, 0) >= 0) {
					// get all loaded local tasks
					Collection<TaskRequestByIdAndDate> taskRequestByIdAndDates = new ArrayList<>();
					((ProcessInstance)processInstance).getLoadedTasks().forEach(t -> taskRequestByIdAndDates.add(
							session.getSednaBpmFactory().createTaskRequestByIdAndDate(t.getNumericID(), t.getModificationDate())));
					sPiLock = session.getSednaBpmService().acceptTaskWithLockPI(sRt, getSednaProcessInstance(), taskRequestByIdAndDates);
				} else {
					sPiLock = session.getSednaBpmService().acceptTaskWithLockPI(sRt, getSednaProcessInstance());
				}
				if (sPiLock != null) {
					// A foreign lock is not registered with the session, but its lock info is
					// still stored on the process instance below.
					if (!sPiLock.isForeign()) {
						session.registerProcessInstanceLock(sPiLock);
					}
					ProcessInstanceLockInfo processInstanceLockInfo = new ProcessInstanceLockInfo(
							session, sPiLock, getProcessInstance());
					sPi = sPiLock.getProcessInstance();
					if (sPi != null) {
						returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
					}
					((ProcessInstance)getProcessInstance()).setProcessInstanceLockInfo(processInstanceLockInfo);
				}
				// In the locking path, a null lock or a lock without a process instance yields an
				// empty list. Otherwise the affected tasks are looked up by the numeric IDs the
				// lock's process instance contains, and handleSednaPiAndFilterTasks is never
				// reached.
				if (returnedSednaTaskIds != null) {
					return ((ProcessInstance)getProcessInstance()).getTasksByNumericIds(returnedSednaTaskIds, TaskStatus.MODIFIED_RETURNING_TASKS);
				} else {
					return new ArrayList<>();					
				}
			} else {
				sPi = session.getSednaBpmService().acceptTask(sRt);
			}

			return handleSednaPiAndFilterTasks(sPi, "accept" + (acquireLock ? "WithLock" : ""));
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public Collection<ITask> accept() {
		return _accept(false);
	}

	public Collection<ITask> unaccept(boolean resetSeen) {
		// unaccept is only allowed from server version 3.4.0 on.
		checkMethodAllowedSinceCsbVersion("unaccept", 3, 4, 0);
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("unAccept",
				ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		try {
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
			sPi = session.getSednaBpmService().unacceptTask(sRt, resetSeen);
			return handleSednaPiAndFilterTasks(sPi, "unAccept");
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public Collection<ITask> acceptWithLock() {
		return _accept(true);
	}

	/**
	 * Add new sub task definition as copy of given task definition
	 * @param taskDefinition definition to be copied
	 * @param copyDependencies add also the dependencies between the copied definitions
	 * @param failOnError if true, each definition to copy is checked first and this method fails
	 *  if a check fails
	 */
	public ITaskDefinition addAdhocSubTaskDefinition(ITaskDefinition taskDefinition, boolean copyDependencies, boolean failOnError) throws AddSubTaskDefinitionException {
		Set<ITaskDefinition> subTaskDefinitions = addAdhocSubTaskDefinitions(Collections.singleton(taskDefinition), copyDependencies, failOnError);
		// An empty result gives null. More than one result for a single input breaks the assertion
		// and also gives null.
		if (subTaskDefinitions.isEmpty()) {
			return null;
		} else if (subTaskDefinitions.size() == 1) {
			return subTaskDefinitions.iterator().next();
		}
		assert false : "there are more than one adhocSubTaskDefinitions returnd on adding one: " + subTaskDefinitions.size();
		return null;
	}

	/**
	 * Add new task definitions to this task as copies of given ones and optionally also dependencies between them
	 */
	@Nonnull
	public Set<ITaskDefinition> addAdhocSubTaskDefinitions(Collection<ITaskDefinition> taskDefinitions, boolean copyDependencies, boolean failOnError) throws AddSubTaskDefinitionException {
		checkRefinementAllowed();
		loadRuntimeModel();
		
		// With failOnError, every definition is checked before any copy is made, so a failing
		// check leaves this task unchanged.
		if (failOnError) {
			for (ITaskDefinition td : taskDefinitions) {
				checkCopyTaskDefinitionsPossible(td);
			}
		}
		
		Set<ITaskDefinition> newSubTaskDefinitions = new HashSet<>();
		if (taskDefinitions != null) {
			// The map is used to store new task definitions and to be able to find them later,
			// when copying dependencies between them
			tempTaskDefinitionsMap = null; // reset before using in copySubTaskDefinitionsTransitive()
			// Maps each source definition to its copy. The sibling-dependency step below looks
			// copies up through it, so each call starts with a fresh map.
			tempTaskDefinitionsMap = new HashMap<>();
			for (ITaskDefinition tdToCopy : taskDefinitions) {
				// For an ad-hoc source definition, its owning task and that task's parent load
				// their runtime models first, so their sub-definitions and dependencies are
				// present to be copied.
				if (tdToCopy.isAdhoc()) {
					((Task) tdToCopy.getAdhocTask()).loadRuntimeModel();	
					ITask parentOfTaskDef = tdToCopy.getAdhocTask().getLoadedParentTask();
					if (parentOfTaskDef != null) {
						((Task)parentOfTaskDef).loadRuntimeModel();
					}
				}
	
				ITaskDefinition tdCopy = addNewAdhocSubTaskDefinition();
				boolean statechartReplacedByHumanTask = TaskDefinition.copyTaskDefinitionProperties(tdToCopy, tdCopy);
				// copy subTaskDefinitions (these are the children)
				if (!statechartReplacedByHumanTask && !tdToCopy.getLoadedSubTaskDefinitions().isEmpty()) {
					copySubTaskDefinitionsTransitive(tdToCopy, tdCopy, copyDependencies);
				}
				newSubTaskDefinitions.add(tdCopy);
				tempTaskDefinitionsMap.put(tdToCopy, tdCopy);
				
			}
			
			// copy dependencies between copied subTaskDefinitions (these are the 'siblings')
			if (copyDependencies && taskDefinitions.size() > 1) {
				for (ITaskDefinition subTd : taskDefinitions) {
					for (IDependency d : subTd.getLoadedOutgoingDependencies()) {
						ITaskDefinition destination = d.getDestinationTaskDefinition();
						// create dependency only if the destination is among the copied subTaskDefinitions
						if (taskDefinitions.contains(destination)) {
							IDependency dCopy = addNewAdhocDependency(tempTaskDefinitionsMap.get(d.getSourceTaskDefinition()), tempTaskDefinitionsMap.get(destination));
							copyDependencyProperties(d, dCopy);
						}
					}
				}
			}
		}

		// Set even when nothing was copied, for example for an empty or null collection.
		adhocSubTaskDefinitionsDirty = true;
		return newSubTaskDefinitions;
	}

	/**
	 * Add model task definitions of process template to this task as ad-hoc sub task definitions.
	 * @param processTemplate process template
	 * @return copied task definitions (may be empty but not null)
	 */
	public Set<ITaskDefinition> addAdhocSubTaskDefinitions(IProcessTemplate processTemplate) {
		checkParameterNotNull(processTemplate, "processTemplate");
		
		Set<ITaskDefinition> subTaskDefinitions = null;
		try {
			// copy all model task definitions together with the dependencies between them
			subTaskDefinitions = addAdhocSubTaskDefinitions(processTemplate.getModelTaskDefinitions(), true, false);
		} catch (AddSubTaskDefinitionException e) {
			LOG.warn("Unexpected Exception on adding TaskDefinitions of process template", e);
		}
		return subTaskDefinitions != null ? subTaskDefinitions : Collections.emptySet();
	}

	@Override
	public void addDescriptor(IValueDescriptor desc) {
		if (desc == null) {
			throw new SEDNABlueLineException(INVALID_DESCRIPTOR_PARAMETER_MSG);
		}
		// Task-level descriptors stay on this task and process-level ones go to the owning process
		// instance. Anything else, like null, is rejected.
		if (desc.isBpmTaskDescriptor()) {
			super.addDescriptor(desc);
		} else if (desc.isBpmProcessInstanceDescriptor()) {
			// Add process descriptor to associated process
			getProcessInstance().addDescriptor(desc);
		} else {
			throw new SEDNABlueLineException(
					"The descriptor with name \"" + desc.getFullyQualifiedName()
							+ "\" is not a task- or pi-level descriptor and cannot be added to tasks");
		}
	}

	@Override
	public IDependency addNewAdhocDependency(ITaskDefinition sourceTaskDefinition,
			ITaskDefinition destinationTaskDefinition) {
		// The refinement check comes before loading the runtime model, so a disallowed call fails
		// without loading anything.
		checkRefinementAllowed();
		loadRuntimeModel();
		checkSourceAndDestinationValid(sourceTaskDefinition, destinationTaskDefinition);

		IDependency dependency = new Dependency(
				session,
				sourceTaskDefinition,
				destinationTaskDefinition,
				true); // adhoc flag

		adhocSubTaskDefinitionsDirty = true;
		return dependency;
	}

	@Override
	public ITaskDefinition addNewAdhocSubTaskDefinition() {
		checkRefinementAllowed();
		loadRuntimeModel();
		ITaskDefinition newAdhocSubTaskDefinition = new TaskDefinition(
				session,
				session.getSednaBpmFactory().createRuntimeTask(true),
				this);
		// The new definition is kept both in this task's ad-hoc list and in the process instance's
		// task definitions.
		adhocSubTaskDefinitions.add(newAdhocSubTaskDefinition);

		adhocSubTaskDefinitionsDirty = true;

		// tasks definitions are stored in task's pi
		((ProcessInstance) getProcessInstance()).addTaskDefinition(newAdhocSubTaskDefinition);
		return newAdhocSubTaskDefinition;
	}

	public ITaskDefinition addNewAdhocSubTaskDefinition(String name, String code) {
		ITaskDefinition newAdhocSubTaskDefinition = addNewAdhocSubTaskDefinition();
		newAdhocSubTaskDefinition.setName(name);
		newAdhocSubTaskDefinition.setCode(code);
		return newAdhocSubTaskDefinition;
	}
	
	public Collection<ITask> assign(IWorkbasket workbasket) {
		// A null workbasket or receiver is passed on as a null receiver collection, not as an
		// empty one. The same holds for the other single-receiver overloads.
		return _assignWithUserInfoParameter((workbasket!=null?Collections.singleton(workbasket.receiver()):null), 
				null,
				null,
				false);
	}
	
	public Collection<ITask> assign(IReceivers receiver) {
		return _assignWithUserInfoParameter((receiver!=null?Collections.singleton(receiver):null), 
				null,
				null,
				false);
	}
	
	public Collection<ITask> assignMultipleReceivers(Collection<IReceivers> receivers, String userInfo) {
		return _assignWithUserInfoParameter(receivers, 
				null, 
				userInfo,
				true);
	}

	public Collection<ITask> assignToSender() {
		return assignToSender(null);
	}

	public Collection<ITask> assignToSender(String userInfo) {
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("assignToSender",
				ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		try {
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService()
					.assignTaskToSender(sRt, userInfo);
			return handleSednaPiAndFilterTasks(sPi, "assignToSender");
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}

	}
	
	public Collection<ITask> assignWithUpdate(IWorkbasket workbasket) {
		return _assignWithUserInfoParameter((workbasket!=null?Collections.singleton(workbasket.receiver()):null), 
				ProcessInstanceScope.WHOLE_PROCESS_INSTANCE, 
				null,
				false);
	}
	
	public Collection<ITask> assignWithUpdate(IReceivers receiver) {
		return _assignWithUserInfoParameter((receiver!=null?Collections.singleton(receiver):null), 
				ProcessInstanceScope.WHOLE_PROCESS_INSTANCE, 
				null,
				false);
	}
	
	public Collection<ITask> assignWithUpdate(IWorkbasket workbasket, ProcessInstanceScope processInstanceScope) {
		// This overload goes through assignMultipleReceiversWithUpdate, so the last flag is true,
		// while the IReceivers overload with a scope passes false.
		return assignMultipleReceiversWithUpdate((workbasket!=null?Collections.singleton(workbasket.receiver()):null), 
				processInstanceScope, 
				null);
	}
	
	public Collection<ITask> assignWithUpdate(IReceivers receiver, ProcessInstanceScope processInstanceScope) {
		return _assignWithUserInfoParameter((receiver!=null?Collections.singleton(receiver):null), 
				processInstanceScope,
				null,
				false);
	}
	
	/**
	 * Assigns this task to the given receivers with the given scope and sets the user info.
	 * @param userInfo info to set 
	 */
	public Collection<ITask> assignMultipleReceiversWithUpdate(Collection<IReceivers> receivers, ProcessInstanceScope processInstanceScope, String userInfo) {
		return _assignWithUserInfoParameter(receivers, 
				processInstanceScope, 
				userInfo, 
				true);
	}
	
	/**
	 * CancelTask.
	 */
	public void cancel() {
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("cancel",
				ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		try {
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().cancelTask(sRt);

			// The returned process instance is handled without updating any local tasks, and no
			// tasks are returned to the caller.
			handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
			LOG.debug("cancel() completed successfully!");
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}
	
	/**
	 * @param sednaTask SEDNA task to test
	 * @return <code>true</code> if this task is "equal" to <code>sednaTask</code>
	 */
	boolean checkEquals(com.sytavia.sedna.client.model.workflow.Task sednaTask) {
		return super.checkEquals(getSednaRuntimeTask(), sednaTask);
	}
	
	/**
	 * @param iTask task to test
	 * @return <code>true</code> if this task is "equal" to <code>iTask</code>
	 */
	public boolean checkEquals(ITask iTask) {
		if (iTask != null) {
			// The cast requires a Task implementation; any other ITask throws ClassCastException.
			// Null gives false.
			RuntimeTask sRt = ((Task)iTask).getSednaRuntimeTask();
			return checkEquals(sRt);
		}
		return false;
	}


	public boolean clearAdhocSubTaskDefinitions() {
		// The runtime model is loaded first so that all ad-hoc sub-definitions, not just the
		// loaded ones, are removed.
		loadRuntimeModel();
		return clearLoadedAdhocSubTaskDefinitions();
	}

	public boolean clearLoadedAdhocSubTaskDefinitions() {
		// Returns true when the list held any definition before clearing.
		boolean removed = !adhocSubTaskDefinitions.isEmpty();
		modifyCollection(adhocSubTaskDefinitions, this::removeAdhocSubTaskDefinition);
		return removed;
	}

	/**
	 * Commits this task together with the whole process instance.
	 */
	@Override
	public void commit() {
		commit(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
	}

	public void commit(ProcessInstanceScope processInstanceScope) {
		checkParameterNotNull(processInstanceScope, "processInstanceScope");

		switch (processInstanceScope) {
		case TASK_ONLY:
			if (!isArchived()) {
				throw new BlueLineException("commiting not archived tasks is not allowed!");
			}
			try {
				synchronizeAttributes(false);
				// Servers before 3.3.0 return only the updated task, so only it is merged. Newer
				// servers return the whole process instance, and every task in it is merged back
				// into the local process instance.
				if (getSession().compareServerVersionTo(3, 3, 0) < 0) {
					RuntimeTask sRt = session.getSednaBpmService().updateRuntimeTask(getSednaRuntimeTask());
					((ProcessInstance) getProcessInstance()).updateATask(sRt, true);						
				} else {
					com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().updateRuntimeTask2(getSednaRuntimeTask());
					sPi.getTasks().forEach(rt -> ((ProcessInstance) getProcessInstance()).updateATask(rt, true));
				}
				// Descriptors and the user-info marker are rebuilt only after the server result
				// has been merged, so they reflect the committed state.
				initDescriptors();
				resetUserInfoMarker();
			} catch (BpmServiceException e) {
				throw new SEDNABlueLineException(e);
			}
			break;
		case PROCESS_INSTANCE_ONLY:
			((ProcessInstance) getProcessInstance()).commit(processInstanceScope, null);			
			break;
		case PROCESS_INSTANCE_WITH_TASK:
		case TASK_ONLY_TRANSTIVE:
			if (!isArchived()) {
				throw new BlueLineException("commiting not archived tasks is not allowed!");
			}
		// Case fall-through: PROCESS_INSTANCE_WITH_TASK and TASK_ONLY_TRANSTIVE pass the archived
		// check above and then commit through the process instance with this task, exactly like
		// WHOLE_PROCESS_INSTANCE. Adding a break before this label would silently stop committing
		// them.
		case WHOLE_PROCESS_INSTANCE:
			((ProcessInstance) getProcessInstance()).commit(processInstanceScope, this);
			break;
		default:
			throw new SEDNABlueLineException(
					"Task.assignWithUpdate(): wrong processInstnceScope: " + processInstanceScope);
		}
	}

	public Collection<ITask> complete() {
		return completeMultipleReceivers(null, null, null);
	}

	public Collection<ITask> complete(IDecision decision) {
		return completeMultipleReceivers(decision, null, null);
	}

	public Collection<ITask> complete(IDecision decision, IWorkbasket workbasketForNextTask, String userInfo) {
		return completeMultipleReceivers(decision, workbasketForNextTask!=null?Collections.singleton(workbasketForNextTask.receiver()):null, userInfo);
	}
	
	@Deprecated
	public Collection<ITask> complete2(IDecision decision, IReceivers receiverForNextTask, String userInfo) {
		return completeMultipleReceivers(decision, receiverForNextTask!=null?Collections.singleton(receiverForNextTask):null, userInfo);
	}
	
	/**
	 * {@inheritDoc}
	 * @param userInfo additional description about the followup task 
	 */
	public Collection<ITask> completeMultipleReceivers(IDecision decision, Collection<IReceivers> receiversForNextTask, String userInfo) {
		return _complete(decision, receiversForNextTask, userInfo, null);
	}
	
	/**
	 * {@inheritDoc}
	 * @param userInfo additional description about the followup task 
	 */
	public Collection<ITask> completeAndJumpTo(ITaskDefinition targetTaskDefinition, IWorkbasket targetWorkbasket, String userInfo, IDecision decision) {

		// The workbasket is turned into a receivers object before delegating to
		// completeAndJumpTo2.
		return completeAndJumpTo2(targetTaskDefinition, createReceiversObject(targetWorkbasket), userInfo, decision);
		
	}

}
