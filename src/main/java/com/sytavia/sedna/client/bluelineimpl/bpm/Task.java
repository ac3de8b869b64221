package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.NotImplementedException;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.AddSubTaskDefinitionException;
import com.sytavia.blueline.bpm.ClientAllowedReceiversMode;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IPossibleDecision;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessInstanceLockInfo;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IProcessModelValidationResult;
import com.sytavia.blueline.bpm.IProcessTemplate;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ITransition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.ProcessItemType;
import com.sytavia.blueline.bpm.RefinementType;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskAutoCompletionRule;
import com.sytavia.blueline.bpm.TaskMetaStatus;
import com.sytavia.blueline.bpm.TaskMetaType;
import com.sytavia.blueline.bpm.TaskPriority;
import com.sytavia.blueline.bpm.TaskQueryScope;
import com.sytavia.blueline.bpm.TaskSchedule;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.TaskUserInfoPropagation;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineTaskAdapter;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItems;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentJobMetaType;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.model.workflow.ConditionScope;
import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;
import com.sytavia.sedna.client.model.workflow.ValidationResult;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.factory.BpmFactoryInt;
import com.sytavia.sedna.clientimpl.model.workflow.TaskInt;
import de.sst.messages.BluelineMessage;
import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Client-side view of a BPM task backed by a RuntimeTask. Most getters fail through the not-null
 * check when no runtime task is loaded. Instances must not be shared between threads without
 * external locking.
 * <p>
 * Not thread safe because the lazy caches below are read and filled through plain flag checks with
 * no locking.
 * <p>
 * Cached fields such as the parent task are read and written without synchronization.
 * <p>
 * Only hasRight guards its work with a lock. All other state here assumes access from one thread
 * at a time.
 * <p>
 * Not thread safe. The flags below and the wrapped RuntimeTask are read and changed without
 * synchronization.
 * <p>
 * Not thread safe. Caches this task's adhoc subtask definitions, using processModelSeen to skip
 * repeat server fetches and adhocSubTaskDefinitionsDirty to mark unsent local changes.
 * <p>
 * The agent job caches and the temporary definition map are plain mutable fields with no locking.
 * <p>
 * The caches and flags below are plain fields with no synchronisation.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

	/*
	 * Used for logic on both, adhoc and normal tasks if are called in the PI context.
	 */
	enum TaskState {
		/**
		 * reflects the state of the corresponding IS entry and is per default UPDATED
		 * <p>
		 * Task states used when tasks are handled in the PI context.
		 */
		UPDATED,	// == already assigned, dirtied or in process of completion (but NOT yet marked as completed!) 
		/**
		 * reflects the state of the corresponding IS entry
		 */
		NOT_UPDATED,	// == always for adhocs (before refinement()); after update() not touched
		/**
		 * temporary internal flag; is used for update processing
		 */
		SKIPPED_UPDATE,	// == in cases where the task was NOT_UPDATED before.
		/**
		 * reflects the state of the corresponding IS entry
		 */
		MARKED_FOR_DELETION
	}
	
	/**
	 * Constant for parameter passing of different update scopes.
	 */
	enum UpdateMode {
		/**
		 * No state update at all.
		 * <p>
		 * Only NO_UPDATE keeps dirty local PI data and links in handleSednaPiReturnValue.
		 */
		NO_UPDATE,		// Update or refresh Task instances only (no PI commit)
		/** Update state of process instance and this task. */
		PI_AND_THIS_TASK,	// Update both types AND commit PI and this task (and VOLs)
		/** Update state of whole process instance. */
		PI_AND_ALL_TASKS,		// Update both types AND commit PI and all tasks incl. VOLs in all returned instances
		/**
		 * In handleProcessInstanceReturnValueTasksOnly, REFINE and PROCESS_MODELS_LOADED pass a
		 * true flag to updateATask only for this task's returned entry, while PI_AND_ALL_TASKS
		 * passes true for every returned task.
		 */
		REFINE,		// Update both types and refine tasks from *TaskDefinitions(incl. related objects incl. VOLs)
		PROCESS_MODELS_LOADED		// Update both types as part of the construction of the context tree (don't refresh, don't commit)
	}

	private static final Log LOG = LogFactory.getLog(Task.class);

	private static final boolean DEFAULT_AUTOMATICALLY_START_SUBTASKS = false;
	
	/**
	 * Message used by addDescriptor when it is called with a null descriptor.
	 */
	private static final String INVALID_DESCRIPTOR_PARAMETER_MSG = "Invalid parameter: IDescriptor desc is null";
	private static final String EXCEPTION_IGNORED_MSG = "Exception ignored";
	private static final String METHOD_NAME_USER_INFO = "getUserInfo";

	
	/**
	 * Owning process instance. Most actions cast it to ProcessInstance, so it must be that
	 * implementation. The first constructor creates it from the server object, and the second
	 * receives it ready-made.
	 */
	private IProcessInstance processInstance = null;
	/**
	 * Read directly only by getDisplayString; other methods go through getTaskDefinition().
	 * <p>
	 * buildtaskDefinition link if this buildtask is instance of a buildtask
	 */
	private TaskDefinition taskDefinition = null;

	// adhoc sub tasks (refinements)
	/**
	 * buildsubtaskDefinitions, added/changed by ITask.addSubTaskDefinition
	 */
	private List<ITaskDefinition> adhocSubTaskDefinitions = new ArrayList<>();
	/**
	 * Cached parent task, filled by setParentTask or lazily by getLoadedParentTask and
	 * findParentTask. Both getters return before touching it for root tasks, so it stays null
	 * there.
	 */
	private ITask parentTask = null;
	// lazily loaded caches
	/**
	 * Each boolean flag tells whether its cache below has been filled, so a cached null is told
	 * apart from "not yet loaded".
	 * <p>
	 * Each cache has its own loaded flag, and resetCachedValues clears flag and value together.
	 */
	private boolean allowedReceiversForAssignCached = false;
	private Set<IReceivers> allowedReceiversForAssignCache = null;
	private boolean allowedReceiversForAdhocSubTasksCached = false;
	private Set<IReceivers> allowedReceiversForAdhocSubTasksCache = null;
	/**
	 * Becomes true once loadRuntimeModel has fetched this task's runtime process model. It is
	 * cleared by a forced reload, enableAdhocSubTasks, resetAdhocSubTaskDefinitions and
	 * resetCachedValues, so the next read goes back to the server.
	 */
	private boolean processModelSeen = false;
	/**
	 * Set in a finally block of findAgentJobsForTask, so a failed lookup is not retried until
	 * resetCachedValues clears it.
	 */
	private boolean agentJobsCached = false;	// true after loading
	private IAgentJob agentJobCache = null;		// : relevant IAgentJob or null
	/**
	 * Filled by appending in findAgentJobsForTask. resetCachedValues replaces the list instead of
	 * clearing it, so a list handed out earlier keeps its old content.
	 */
	private List<IAgentJob> deadlineAgentJobsCache = new ArrayList<>();	// : relevant IAgentJobs for deadlines
	/**
	 * Set by every local change to adhoc definitions or dependencies. It is cleared after a model
	 * load, replaceAdhocSubTaskDefinitions, resetAdhocSubTaskDefinitions or resetDirtiness.
	 * Together with a non-empty list it makes checkRefinementNecessary true.
	 */
	private boolean adhocSubTaskDefinitionsDirty = false; // true if changes to the adhoc subtasks weren't committed to the DB
	/**
	 * whether the sub tasks of this task have been fetched
	 */
	private boolean subTasksFetched = false;
	/**
	 * Only consulted by isRootTask for tasks without a VUUID; archived tasks are root when their
	 * task number is 0.
	 */
	private boolean notArchivedRoot = false;		// Cache boolean whether root container can not be archived.
	
	/**
	 * Only valid during one addAdhocSubTaskDefinitions call: it maps each source definition to its
	 * copy.
	 * <p>
	 * Maps each original task definition to its copy during a transitive copy.
	 */
	private Map<ITaskDefinition, ITaskDefinition> tempTaskDefinitionsMap = null;
	
	/**
	 * Comment items generated from user info during the current action. They are kept so
	 * rollbackAutoGeneratedCommentItems can remove them again from the process instance's comment
	 * items when the server call fails.
	 */
	private List<ICommentItem> userInfoCommentItems = new ArrayList<ICommentItem>();
	/**
	 * TaskState follows the corresponding IS entry. SKIPPED_UPDATE is used only temporarily during
	 * update processing.
	 * <p>
	 * UPDATED is the start state and also the state restored by resetCachedValues.
	 */
	private TaskState taskState = TaskState.UPDATED;
	/**
	 * Set by setUserInfo. When assign runs without explicit user info, a true value makes the
	 * stored long text become a comment item and the stored value be truncated.
	 */
	private boolean userInfoPropertyChanged = false;
	/**
	 * Untruncated text last given to setUserInfo. adoptUserInfoLength may cut the value on the
	 * runtime task to 1024 characters, so the full text is needed for comment items and for
	 * matching CC tasks.
	 */
	private String longUserInfoForCI = null;
	/**
	 * Rights container kept between hasPermission calls. Each call passes it into a new
	 * PermissionHelper and stores the helper's container back in a finally block.
	 */
	private PermissionHelper.EffectiveTaskRightsContainer taskRightsContainer;
	/**
	 * Monitor for hasRight. The method calls itself for right 65536L while holding it, which works
	 * because Java monitors are reentrant for the same thread.
	 */
	private Object hasRightSyncObject = new Object();

	/**
	 * Builds the wrapper from a server process instance, whose referencing task becomes this
	 * task's RuntimeTask. No ProcessInstance wrapper exists yet, so setSednaProcessInstance
	 * creates one that points back to this task. The task definition is then resolved from the
	 * runtime task before descriptors are initialised.
	 */
	public Task(ISession session, com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance) {
		super(session, InformationObjectType.TASK, sednaProcessInstance.getReferencingTask());
		assert getSednaRuntimeTask() != null && getSednaRuntimeTask().getVUUID() != null : "this Task constructor is only for archived tasks";
		RuntimeTask referencingTask = sednaProcessInstance.getReferencingTask();
		// Only traced here. With a null referencing task, initTaskDefinition does nothing and the
		// task definition stays null.
		if (referencingTask == null) {
			LOG.trace("constructing task with runtimeTask == null");
		}
			
		setSednaProcessInstance(sednaProcessInstance);
		initTaskDefinition(referencingTask);
		initDescriptors();
	}

	/**
	 * Used for tasks of an already loaded process instance. A given task definition is taken as
	 * is; with null it is resolved from the runtime task, either by a buildtime lookup or as a
	 * fresh adhoc definition.
	 */
	public Task(ISession session, RuntimeTask sednaRuntimeTask, IProcessInstance processInstance,
			TaskDefinition taskDefinition) {
		super(session, InformationObjectType.TASK, sednaRuntimeTask);
		// A task without a VUUID is not archived yet, so it gets a generated temporary id.
		// getIdInternal returns that id until the server assigns a VUUID.
		generateTempIdIfNotArchived();

		setProcessInstance(processInstance);
		if (taskDefinition == null) {
			initTaskDefinition(sednaRuntimeTask);
		} else {
			setTaskDefinition(taskDefinition);
		}
		
		initDescriptors();
	}

	/**
	 * Shared body of accept and acceptWithLock. The task and its sub tasks must have a valid
	 * archived id and no unsaved changes before the server call.
	 */
	public Collection<ITask> _accept(boolean acquireLock) {
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("accept",
				ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		try {
			// Leaves only this task as the referencing task of the wrapped process instance, so
			// the request carries just this task's data.
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
			if (acquireLock) {
				Set<Long> returnedSednaTaskIds = null;
				ProcessInstanceLock sPiLock;
				// Servers from 4.0.0 also receive the numeric id and modification date of every
				// task loaded locally in the process instance.
				if (getSession().compareServerVersionTo(4, 0, 0) >= 0) {
					// get all loaded local tasks
					Collection<TaskRequestByIdAndDate> taskRequestByIdAndDates = new ArrayList<>();
					((ProcessInstance)processInstance).getLoadedTasks().forEach(t -> taskRequestByIdAndDates.add(
							session.getSednaBpmFactory().createTaskRequestByIdAndDate(t.getNumericID(), t.getModificationDate())));
					sPiLock = session.getSednaBpmService().acceptTaskWithLockPI(sRt, getSednaProcessInstance(), taskRequestByIdAndDates);
				} else {
					sPiLock = session.getSednaBpmService().acceptTaskWithLockPI(sRt, getSednaProcessInstance());
				}
				// Only a lock not flagged as foreign is registered with the session. The lock info
				// is stored on the process instance in either case.
				if (sPiLock != null) {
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
				// The locking path does not merge the returned process instance into local
				// objects. It looks up the process instance's tasks with the returned numbers, and
				// returns an empty list when no lock or no process instance came back.
				if (returnedSednaTaskIds != null) {
					return ((ProcessInstance)getProcessInstance()).getTasksByNumericIds(returnedSednaTaskIds, TaskStatus.MODIFIED_RETURNING_TASKS);
				} else {
					return new ArrayList<>();					
				}
			} else {
				// Plain accept: the returned process instance is merged with NO_UPDATE, and the
				// tasks whose numbers it lists are returned.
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
		// Requires server version 3.4.0 or later and a clean task tree; resetSeen is passed to the
		// server unchanged.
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
		// Delegates to the collection variant with a single element. An empty result means nothing
		// was copied. More than one result for one input is treated as impossible by the assertion
		// below, and null is returned if assertions are disabled.
		Set<ITaskDefinition> subTaskDefinitions = addAdhocSubTaskDefinitions(Collections.singleton(taskDefinition), copyDependencies, failOnError);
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
		// Refinement is refused for non-executable tasks and for definitions with ENFORCE_MODEL.
		// The runtime model is loaded first, so copies are added to the current server list rather
		// than to an empty local one.
		checkRefinementAllowed();
		loadRuntimeModel();
		
		// With failOnError, every definition and all of its sub definitions are checked for a
		// copyable workflow type before anything is created, so a failed check leaves this task
		// unchanged.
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
			// Fresh map for this call. copySubTaskDefinitionsTransitive adds child pairs to it,
			// and the dependency pass below looks up the copies of sources and destinations here.
			tempTaskDefinitionsMap = new HashMap<>();
			for (ITaskDefinition tdToCopy : taskDefinitions) {
				// An adhoc source definition may belong to another task whose runtime model is not
				// loaded yet. Loading that task's model and its parent's model makes its sub
				// definitions and dependencies available for copying.
				if (tdToCopy.isAdhoc()) {
					((Task) tdToCopy.getAdhocTask()).loadRuntimeModel();	
					ITask parentOfTaskDef = tdToCopy.getAdhocTask().getLoadedParentTask();
					if (parentOfTaskDef != null) {
						((Task)parentOfTaskDef).loadRuntimeModel();
					}
				}
	
				// The copy is created as a new adhoc sub definition of this task. That also
				// registers it with the process instance and marks this task dirty.
				ITaskDefinition tdCopy = addNewAdhocSubTaskDefinition();
				// When the copy replaces a statechart by a human task, the children are not
				// copied, because the copy has no sub model to hold them.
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
				// Only dependencies between the top-level definitions passed in are copied here;
				// children's dependencies are recreated inside copySubTaskDefinitionsTransitive.
				// Example: copying A and B, where A has edges to B and to C, copies A→B only,
				// because C is not in the collection.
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

		// Set unconditionally at the end, which marks the list for sending with the next
		// refinement.
		adhocSubTaskDefinitionsDirty = true;
		return newSubTaskDefinitions;
	}

	/**
	 * Add model task definitions of process template to this task as ad-hoc sub task definitions.
	 * @param processTemplate process template
	 * @return copied task definitions (may be empty but not null)
	 */
	public Set<ITaskDefinition> addAdhocSubTaskDefinitions(IProcessTemplate processTemplate) {
		// A null template is rejected. The template's model definitions are copied with
		// dependencies and without the pre-check. An AddSubTaskDefinitionException is only logged,
		// and an empty set is returned in that case.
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
		// Task-level descriptors stay on this task, process-instance-level descriptors go to the
		// owning process instance, and any other kind is rejected.
		if (desc == null) {
			throw new SEDNABlueLineException(INVALID_DESCRIPTOR_PARAMETER_MSG);
		}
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
		// Both definitions must already be in this task's loaded adhoc list. The new Dependency is
		// created with the adhoc flag set, and no duplicate check is made here.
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
		// Each new definition wraps a freshly created runtime task and points back to this task.
		// It is kept both here and in the process instance's definition list;
		// removeAdhocSubTaskDefinition undoes both for definitions still in state ADDED.
		checkRefinementAllowed();
		loadRuntimeModel();
		ITaskDefinition newAdhocSubTaskDefinition = new TaskDefinition(
				session,
				session.getSednaBpmFactory().createRuntimeTask(true),
				this);
		adhocSubTaskDefinitions.add(newAdhocSubTaskDefinition);

		adhocSubTaskDefinitionsDirty = true;

		// tasks definitions are stored in task's pi
		((ProcessInstance) getProcessInstance()).addTaskDefinition(newAdhocSubTaskDefinition);
		return newAdhocSubTaskDefinition;
	}

	public ITaskDefinition addNewAdhocSubTaskDefinition(String name, String code) {
		// Creates the definition first and then sets name and code on it, so the refinement and
		// dirty handling of the no-argument variant apply.
		ITaskDefinition newAdhocSubTaskDefinition = addNewAdhocSubTaskDefinition();
		newAdhocSubTaskDefinition.setName(name);
		newAdhocSubTaskDefinition.setCode(code);
		return newAdhocSubTaskDefinition;
	}
	
	/**
	 * Plain assign without scope. A null workbasket becomes a null receiver collection, and user
	 * info counts as not explicitly given.
	 */
	public Collection<ITask> assign(IWorkbasket workbasket) {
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
	
	/**
	 * Passes userInfoSet true, so the given text, even null, counts as explicit. With a
	 * propagating process type and non-null text, this raises the scope to
	 * PROCESS_INSTANCE_WITH_TASK.
	 */
	public Collection<ITask> assignMultipleReceivers(Collection<IReceivers> receivers, String userInfo) {
		return _assignWithUserInfoParameter(receivers, 
				null, 
				userInfo,
				true);
	}

	public Collection<ITask> assignToSender() {
		return assignToSender(null);
	}

	/**
	 * Server-side assign back to the sender. The task and its sub tasks must be clean, and the
	 * returned process instance is merged without overwriting dirty local data.
	 */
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
	
	/**
	 * Like assign, but the update runs under WHOLE_PROCESS_INSTANCE, so the process instance and
	 * its loaded tasks are sent and merged with the assign.
	 */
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
	
	/**
	 * Unlike the IReceivers overload, this one goes through assignMultipleReceiversWithUpdate. It
	 * therefore passes userInfoSet true with null text, and a text stored earlier through
	 * setUserInfo is not turned into a comment item.
	 */
	public Collection<ITask> assignWithUpdate(IWorkbasket workbasket, ProcessInstanceScope processInstanceScope) {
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
		// Cancel, skip and restart share one pattern: clean-state check, attach only this task,
		// call the service, merge the answer with NO_UPDATE, and return nothing.
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("cancel",
				ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		try {
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().cancelTask(sRt);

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
		// Delegates to the inherited comparison of this task's runtime task with the given task.
		return super.checkEquals(getSednaRuntimeTask(), sednaTask);
	}
	
	/**
	 * @param iTask task to test
	 * @return <code>true</code> if this task is "equal" to <code>iTask</code>
	 */
	public boolean checkEquals(ITask iTask) {
		// A null argument is never equal. A non-null argument must be a Task, because it is cast
		// to read its runtime task.
		if (iTask != null) {
			RuntimeTask sRt = ((Task)iTask).getSednaRuntimeTask();
			return checkEquals(sRt);
		}
		return false;
	}


	/**
	 * Loads the server model first, so definitions already stored on the server are also covered,
	 * not only those added locally.
	 */
	public boolean clearAdhocSubTaskDefinitions() {
		loadRuntimeModel();
		return clearLoadedAdhocSubTaskDefinitions();
	}

	public boolean clearLoadedAdhocSubTaskDefinitions() {
		// The result reports whether the list was non-empty beforehand, not whether each removal
		// succeeded. Definitions not in state ADDED are only marked REMOVED and stay in the list.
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
		// TASK_ONLY saves this task alone, and PROCESS_INSTANCE_ONLY saves the instance without a
		// task. PROCESS_INSTANCE_WITH_TASK and TASK_ONLY_TRANSTIVE first require an archived task
		// and then fall through to the WHOLE_PROCESS_INSTANCE call, which hands this task to the
		// process instance commit.
		checkParameterNotNull(processInstanceScope, "processInstanceScope");

		switch (processInstanceScope) {
		case TASK_ONLY:
			if (!isArchived()) {
				throw new BlueLineException("commiting not archived tasks is not allowed!");
			}
			try {
				// Writes local attribute changes into the runtime task before it is sent.
				synchronizeAttributes(false);
				// Servers below 3.3.0 return only the updated task. Later servers return a process
				// instance, and each of its tasks is merged into the local process instance.
				if (getSession().compareServerVersionTo(3, 3, 0) < 0) {
					RuntimeTask sRt = session.getSednaBpmService().updateRuntimeTask(getSednaRuntimeTask());
					((ProcessInstance) getProcessInstance()).updateATask(sRt, true);						
				} else {
					com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().updateRuntimeTask2(getSednaRuntimeTask());
					sPi.getTasks().forEach(rt -> ((ProcessInstance) getProcessInstance()).updateATask(rt, true));
				}
				// Descriptors are rebuilt from the merged runtime task, and the user-info marker
				// is cleared, so a later assign does not create a comment item for the same text
				// again.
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
		case WHOLE_PROCESS_INSTANCE:
			((ProcessInstance) getProcessInstance()).commit(processInstanceScope, this);
			break;
		default:
			throw new SEDNABlueLineException(
					"Task.assignWithUpdate(): wrong processInstnceScope: " + processInstanceScope);
		}
	}

	/**
	 * All complete variants end in _complete. Variants without a scope perform a plain server
	 * complete that needs a clean whole process instance.
	 */
	public Collection<ITask> complete() {
		return completeMultipleReceivers(null, null, null);
	}

	public Collection<ITask> complete(IDecision decision) {
		return completeMultipleReceivers(decision, null, null);
	}

	public Collection<ITask> complete(IDecision decision, IWorkbasket workbasketForNextTask, String userInfo) {
		// A null workbasket becomes a null receiver collection for the next task.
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

		return completeAndJumpTo2(targetTaskDefinition, createReceiversObject(targetWorkbasket), userInfo, decision);
		
	}

	public Collection<ITask> completeAndJumpTo2(ITaskDefinition targetTaskDefinition, IReceivers targetReceiver,
			String userInfo, IDecision decision) {
		// The target definition is mandatory and is sent by its numeric id. The decision and
		// receiver may be null and are then sent as null.
		checkParameterNotNull(targetTaskDefinition, "targetTaskDefinition");

		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("completeAndJumpTo", ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

		try {
			attachThisTaskToSednaPi();
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi =
					session.getSednaBpmService().completeTaskAndJumpToAnywhere(sRt,
							decision != null ? ((Decision)decision).getSednaObject() : null,
									targetTaskDefinition.getNumericID(),
									targetReceiver != null ? ((Receivers)targetReceiver).getSednaObject() : null, userInfo);
			return handleSednaPiAndFilterTasks(sPi, "completeAndJumpTo");
		}
		catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * The overloads below default the scope to WHOLE_PROCESS_INSTANCE unless one is passed in.
	 */
	public Collection<ITask> completeWithUpdate() {
		return completeMultipleReceiversWithUpdate(null, null, ProcessInstanceScope.WHOLE_PROCESS_INSTANCE, null);
	}

	public Collection<ITask> completeWithUpdate(IDecision decision) {
		return completeMultipleReceiversWithUpdate(decision, null, ProcessInstanceScope.WHOLE_PROCESS_INSTANCE, null);
	}

	public Collection<ITask> completeWithUpdate(ProcessInstanceScope processInstanceScope) {
		return completeMultipleReceiversWithUpdate(null, null,
				processInstanceScope,
				null);
	}

	public Collection<ITask> completeWithUpdate(IDecision decision, IWorkbasket workbasketForNextTask, String userInfo) {
		return completeMultipleReceiversWithUpdate(decision,
				workbasketForNextTask != null ? Collections.singleton(workbasketForNextTask.receiver()) : null,
						ProcessInstanceScope.WHOLE_PROCESS_INSTANCE,
						userInfo);
	}

	@Deprecated
	public Collection<ITask> completeWithUpdate2(IDecision decision, IReceivers receiverForNextTask, String userInfo) {
		return completeMultipleReceiversWithUpdate(decision,
				receiverForNextTask != null ? Collections.singleton(receiverForNextTask) : null,
						ProcessInstanceScope.WHOLE_PROCESS_INSTANCE,
						userInfo);
	}

	public Collection<ITask> completeWithUpdate(IDecision decision, IWorkbasket workbasketForNextTask, String userInfo,
			ProcessInstanceScope processInstanceScope) {
		return completeMultipleReceiversWithUpdate(decision,
				workbasketForNextTask != null ? Collections.singleton(workbasketForNextTask.receiver()) : null,
						processInstanceScope,
						userInfo);
	}

	@Deprecated
	public Collection<ITask> completeWithUpdate2(IDecision decision, IReceivers receiverForNextTask, String userInfo,
			ProcessInstanceScope processInstanceScope) {
		return completeMultipleReceiversWithUpdate(decision,
				receiverForNextTask != null ? Collections.singleton(receiverForNextTask) : null,
						processInstanceScope,
						userInfo);
	}

	public Collection<ITask> completeMultipleReceiversWithUpdate(IDecision decision,
			Collection<IReceivers> receiversForNextTask,
			ProcessInstanceScope processInstanceScope,
			String userInfo) throws BlueLineException {
		// Only PROCESS_INSTANCE_WITH_TASK and WHOLE_PROCESS_INSTANCE reach _complete. The other
		// named scopes are rejected here, and an unknown value reaches the default branch.
		checkParameterNotNull(processInstanceScope, "processInstanceScope");
		switch (processInstanceScope)
		{
		case TASK_ONLY:
		case PROCESS_INSTANCE_ONLY:
		case TASK_ONLY_TRANSTIVE:
			throw new SEDNABlueLineException("Task.completeWithUpdate() is only allowed with " +
					ProcessInstanceScope.WHOLE_PROCESS_INSTANCE + " or " + ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK +
					" or " + ProcessInstanceScope.TASK_ONLY_TRANSTIVE );
		case PROCESS_INSTANCE_WITH_TASK:
		case WHOLE_PROCESS_INSTANCE:
			return _complete(decision, receiversForNextTask, userInfo, processInstanceScope);
		default:
			throw new SEDNABlueLineException("Task.completeWithUpdate(): wrong processInstnceScope: " + processInstanceScope);
		}
	}

	@Override
	public INotificationSubscription createNotificationSubscription(SubscriptionType subscriptionType) {
		throw new NotImplementedException("createNotificationSubscription() is not yet implemented");
	}

	public boolean delete() {
		// Deletion is handled by the process instance, which owns the task list.
		return ((ProcessInstance)getProcessInstance()).deleteTask(this);
	}

	public boolean enableAdhocSubTasks() {
		// Needs a clean task tree. If the runtime task reports disabled sub tasks, the server
		// enables the refinement and the answer is merged; otherwise false is returned without a
		// server call.
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("enableAdhocSubTasks", ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		boolean adHocStarted = false;
		if(sRt.getHasDisabledSubtasks() == true) {
			try {
				attachThisTaskToSednaPi();
				com.sytavia.sedna.client.model.workflow.ProcessInstance sPi =
						session.getSednaBpmService().enableRefinement(sRt);
				handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
				// Cleared so the next adhoc read reloads the model that has just been enabled.
				processModelSeen = false;
				adHocStarted = true;
			}
			catch (BpmServiceException e) {
				throw new SEDNABlueLineException(e);
			}
			LOG.debug("enableAdhocSubTasks() completed successfully!");
		}
		else {
			LOG.debug("task has no disabled subtasks. startAdhoc() not possible!");
			adHocStarted = false;
		}
		return adHocStarted;
	}

	/**
	 * Unlike getLoadedAdhocSubTaskDefinitions, this loads the runtime model first when needed. The
	 * live list is returned, not a copy.
	 */
	public List<ITaskDefinition> findAdhocSubTaskDefinitions() {
		loadRuntimeModel();
		return adhocSubTaskDefinitions;
	}

	/**
	 * The first call fills both agent job caches. Later calls return the cached automatic-task
	 * job, which is null for tasks whose workflow type is not AGENT.
	 */
	public IAgentJob findAgentJob() {
		if(!agentJobsCached) {
			findAgentJobsForTask("findAgentJob");
		}
		return agentJobCache;
	}

	/**
	 * Returns the most recently created deadline agent job.
	 */
	@Deprecated
	public IAgentJob findDeadlineAgentJob() {
		// Keeps the job with the latest creation date. For equal dates the earlier job in list
		// order stays, because after is strict.
		IAgentJob lastDeadLineAgentJob = null;
		for(IAgentJob agentJob : findDeadlineAgentJobs()) {
			if(lastDeadLineAgentJob == null
					|| agentJob.getCreationDate().after(lastDeadLineAgentJob.getCreationDate())) {
				lastDeadLineAgentJob = agentJob;
			}
		}
		return lastDeadLineAgentJob;
	}

	/**
	 * Returns the cached list itself. For AGENT tasks it stays empty, because deadline jobs are
	 * only collected for other workflow types.
	 */
	public List<IAgentJob> findDeadlineAgentJobs() {
		if(!agentJobsCached) {
			findAgentJobsForTask("findDeadlineAgentJobs");
		}
		return deadlineAgentJobsCache;
	}

	@Override
	public ITask findParentTask() {
		// Root tasks never have a parent. Otherwise the loaded parent is tried first; if the
		// process instance has not loaded it, findTaskByNumber is asked for the task with the
		// parent number.
		if(isRootTask()) {
			return null;
		}
		else if(parentTask == null) {
			parentTask = getParentTask();
			if(parentTask == null) {
				int parentTaskNumber = getParentNumber(); 
				if(parentTaskNumber >= 0) {
					parentTask = ((ProcessInstance)getProcessInstance()).findTaskByNumber(parentTaskNumber);
				}
			}
			return parentTask;
		}
		else {
			return parentTask;
		}
	}

	public IPossibleDecision findPossibleDecision(String decisionIdentifier) {
		// Implicit decisions without a definition match on their code. Other decisions match on
		// definition code, then fully qualified name, then ID. Any second match throws, so an
		// identifier that is one decision's code and another's ID is an error.
		checkParameterNotNull(decisionIdentifier, "decisionIdentifier");
		IPossibleDecision possibleDecision = null;
		for(IPossibleDecision pd:findPossibleDecisions()) {
			IDecision decision = pd.getDecision();
			if(decision == null) {
				continue;
			}
			IDecisionDefinition dd = decision.getDecisionDefinition();
			if(dd == null) { // implicit decision without a decision definition: match by its code
				if(decisionIdentifier.equals(decision.getCode())) {
					LOG.debug("found matching possible decision for implicit decision: " + decision.getCode());
					if(possibleDecision != null) {
						throw new BlueLineException("more than one possible decisions found for decisionIdentifier: " + decisionIdentifier);
					}
					possibleDecision = pd;
				}
				continue;
			}
			IDecisionDefinition decisionDefinition = decision.getDecisionDefinition();
			if(decisionDefinition == null) {
				continue;
			}
			if(decisionIdentifier.equals(decisionDefinition.getCode()) == true) {
				LOG.debug("found matching possible decision for decisionDefinitionID: " + decisionDefinition.getID() + " with code: " + decisionDefinition.getCode());
			}
			else if(decisionIdentifier.equals(decisionDefinition.getFullyQualifiedName()) == true) {
				LOG.debug("found matching possible decision for decisionDefinitionID: " + decisionDefinition.getID() + " with FQN: " + decisionDefinition.getFullyQualifiedName());
			}
			else if(decisionIdentifier.equals(decisionDefinition.getID()) == true) {
				LOG.debug("found matching possible decision for decisionDefinitionID: " + decisionDefinition.getID());
			}
			else {
				continue;
			}
			if(possibleDecision != null) {
				throw new BlueLineException("more than one possible decisions found for decisionIdentifier: " + decisionIdentifier);
			}
			possibleDecision = pd;
		}
		return possibleDecision;
	}

	public List<IPossibleDecision> findPossibleDecisions() {
		List<IPossibleDecision> possibleDecisions = new ArrayList<>();

		// Needs only a valid id, not a clean state. Each server result is wrapped in a new
		// PossibleDecision, and a null server list gives an empty result.
		RuntimeTask sRt = getSednaRuntimeTaskWithValidId("getPossibleDecisions");

		List<PossibleDecisionResult> sednaDecisions;
		try {
			sednaDecisions = session.getSednaBpmService().findPossibleDecisionResults(sRt);
		}
		catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		if(sednaDecisions != null) {
			for(PossibleDecisionResult sednaDecision : sednaDecisions) {
				possibleDecisions.add(new PossibleDecision(getSession(), sednaDecision));
			}
		}
		return possibleDecisions;
	}

	@Override
	public IUser getAcceptedBy() {
		// User ids on the runtime task are internal ids and are resolved through the session's
		// organisation cache.
		return session.getOrgaCache().getUserByInternalId(getSednaRuntimeTaskNotNullChecked("getAcceptedByUser").getAcceptedByUserId());
	}

	@Override
	public Date getAcceptedDate() {
		return getSednaRuntimeTaskNotNullChecked("getAcceptedAt").getAcceptedAt();
	}

	@Override
	public IAdditionalItems getAdditionalItems(String id) {
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getAdditionalItems");
	}

	public IDependency getAdhocDependencyBySednaOrTempId(String sourceId, String targetId) {
		IDependency dependency = null;
		// Finds a dependency between this task and another by internal id, which is the VUUID when
		// archived and the temporary id otherwise. If this task is the source, its outgoing
		// dependencies are searched; if it is the target, its incoming ones. The first match is
		// returned, and null if either id is null or neither id is this task's.
		if(sourceId != null && targetId != null) {
			if(sourceId.equals(getIdInternal())) {
				// this is the source
				for(IDependency d:getTaskDefinition().getLoadedOutgoingDependencies()) {
					ITask destinationTask = d.getDestinationTaskDefinition().getAdhocTask();
					if(destinationTask != null) {
						if(targetId.equals(((Task)destinationTask).getIdInternal())) {
							dependency = d;
							break;
						}
					}
				}	
			}
			else if(targetId.equals(getIdInternal())) {
				// this is the destination
				for(IDependency d:getTaskDefinition().getLoadedIncomingDependencies()) {
					ITask sourceTask = d.getSourceTaskDefinition().getAdhocTask();
					if(sourceTask != null) {
						if(sourceId.equals(((Task)sourceTask).getIdInternal())) {
							dependency = d;
							break;
						}
					}
				}				
			}
		}	
		return dependency;
	}

	/**
	 * Use {@link #getLoadedAdhocSubTaskDefinitions()} to get just the not committed list of subtasks or {@link #findAdhocSubTaskDefinitions()} to reload it from the database
	 */
	@Deprecated
	@Override
	public List<ITaskDefinition> getAdhocSubTaskDefinitions() {
		return getLoadedAdhocSubTaskDefinitions();
	}

	@Override
	public List<ITaskDefinition> getLoadedAdhocSubTaskDefinitions() {
		return adhocSubTaskDefinitions;
	}

	/**
	 * Replaces the list as a whole and marks it dirty. The process instance's definition list is
	 * not updated here.
	 */
	public void setAdhocSubTaskDefinitions(List<ITaskDefinition> adhocSubTaskDefinitions) {
		this.adhocSubTaskDefinitions = adhocSubTaskDefinitions;
		adhocSubTaskDefinitionsDirty = true;
	}

	/**
	 * One entry per adhoc sub definition, in list order, taken from each definition's adhoc task.
	 */
	public List<ITask> getAdhocSubTasks() {
		List<ITask> subTasks = new ArrayList<>();
		for(ITaskDefinition adhocSubTaskDefinition : adhocSubTaskDefinitions) {
			subTasks.add(adhocSubTaskDefinition.getAdhocTask());
		}
		return subTasks;
	}

	/**
	 * Wraps the runtime task's receivers in a new Receivers object on each call; null stays null.
	 */
	public IReceivers getAllowedReceivers() {
		com.sytavia.sedna.client.model.workflow.Receivers sednaAllowedReceivers = getSednaRuntimeTaskNotNullChecked("getAllowedReceivers").getAllowedReceivers();
		return sednaAllowedReceivers != null ? new Receivers(session, sednaAllowedReceivers) : null; 
	}

	public void setAllowedReceivers(IReceivers allowedReceiver) {
		// Buildtime tasks may set this only when their definition has no value. Adhoc tasks always
		// pass null to the check, so the setter is never blocked for them.
		checkOverwriteBuildtimePropertyNotAllowed("allowedReceivers",
				isBuildtime() ? getTaskDefinition().getAllowedReceivers() : null);
		getSednaRuntimeTaskNotNullChecked("setAllowedReceivers").setAllowedReceivers(allowedReceiver != null ? ((Receivers)allowedReceiver).getSednaObject() : null);
	}

	/**
	 * Only for archived tasks. The first call resolves and caches the result, which may be null;
	 * later calls return the cache until resetCachedValues.
	 */
	public Set<IReceivers> getAllowedReceiversForAdhocSubTasks() {
		if(!isArchived()) {
			throw new SEDNABlueLineException("This method can only be called for archived tasks, that are stored in Doxis4 CSB!");
		}

		if(allowedReceiversForAdhocSubTasksCached == false) {

			// The definition's own sub-task receivers take precedence. Only when it has none is
			// the reference task's definition consulted.
			IReceivers allowedReceivers = getTaskDefinition().getAllowedReceiversForSubTasks();
			ITask allowedReceiversReferenceTask = null;			
			if(allowedReceivers == null) {
				Integer allowedReceiversReferenceTaskNumber = getSednaRuntimeTask().getAllowedReceiversReferenceTaskNumber();
				if(allowedReceiversReferenceTaskNumber != null) {
					allowedReceiversReferenceTask = getProcessInstance().findTaskByNumber(allowedReceiversReferenceTaskNumber);
					if(allowedReceiversReferenceTask != null) {
						allowedReceivers = allowedReceiversReferenceTask.getTaskDefinition().getAllowedReceiversForSubTasks();
					}
				}
			}

			// Receivers such as roles are resolved relative to the reference task when one was
			// found, and otherwise relative to this task.
			allowedReceiversForAdhocSubTasksCache = _resolveReceivers(allowedReceivers, allowedReceiversReferenceTask != null ? allowedReceiversReferenceTask : this);

			allowedReceiversForAdhocSubTasksCached = true;
		}
		return allowedReceiversForAdhocSubTasksCache;
	}

	public Set<IReceivers> getAllowedReceiversForAssign() {
		if(!isArchived()) {
			throw new SEDNABlueLineException("This method can only be called for archived tasks, that are stored in Doxis4 CSB!");
		}

		// Cached separately from the adhoc sub task receivers, with its own loaded flag.
		if(allowedReceiversForAssignCached == false) {

			IReceivers allowedReceivers = null;
			Integer allowedReceiversReferenceTaskNumber = getSednaRuntimeTask().getAllowedReceiversReferenceTaskNumber();
			ITask allowedReceiversReferenceTask = null;
			// With a reference task, only its definition's sub-task receivers count, and only when
			// that definition's client mode is ALWAYS; this task's definition is then ignored.
			// Without one, this definition's allowed receivers apply under mode ALWAYS. In every
			// other case null is resolved, which gives all accessible receivers in a restricted
			// database, or null otherwise.
			if(allowedReceiversReferenceTaskNumber != null) {
				allowedReceiversReferenceTask = getProcessInstance().findTaskByNumber(allowedReceiversReferenceTaskNumber);
				if(allowedReceiversReferenceTask != null) {
					if(ClientAllowedReceiversMode.ALWAYS.equals(allowedReceiversReferenceTask.getTaskDefinition().getClientAllowedReceiversMode()) == true) {
						allowedReceivers = allowedReceiversReferenceTask.getTaskDefinition().getAllowedReceiversForSubTasks(); // the reference task's subtask receivers apply
					}
				}
			}
			else {
				if(ClientAllowedReceiversMode.ALWAYS.equals(getTaskDefinition().getClientAllowedReceiversMode()) == true) {
					allowedReceivers = getTaskDefinition().getAllowedReceivers();
				}
			}

			allowedReceiversForAssignCache = _resolveReceivers(allowedReceivers, allowedReceiversReferenceTask != null ? allowedReceiversReferenceTask : this);

			allowedReceiversForAssignCached = true;
		}
		return allowedReceiversForAssignCache;
	}

	public IReceivers getAllowedReceiversForSubTasks() {
		RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getAllowedReceiversForSubTasks");

		com.sytavia.sedna.client.model.workflow.Receivers sednaAllowedReceiversForSubTasks = sRt.getAllowedReceiversForSubtasks();

		return sednaAllowedReceiversForSubTasks != null ? new Receivers(getSession(), sednaAllowedReceiversForSubTasks) : null;	
	}

	public void setAllowedReceiversForSubTasks(IReceivers allowedReceiverForSubTasks) {
		checkOverwriteBuildtimePropertyNotAllowed("allowedReceiversForSubTasks",
				isBuildtime() ? getTaskDefinition().getAllowedReceiversForSubTasks() : null);
		getSednaRuntimeTaskNotNullChecked("setAllowedReceiversForSubTasks").setAllowedReceiversForSubtasks(allowedReceiverForSubTasks != null ? ((Receivers)allowedReceiverForSubTasks).getSednaObject() : null);
	}

	@Deprecated
	public IReceivers getAllowedReceiversForSubtasks() {
		return getAllowedReceiversForSubTasks();
	}

	@Deprecated
	public void setAllowedReceiversForSubtasks(IReceivers allowedReceiverForSubtasks) {
		setAllowedReceiversForSubTasks(allowedReceiverForSubtasks);
	}

	public TaskAutoCompletionRule getAutoCompletionRule() {
		return SednaUtil.convertEnum(TaskAutoCompletionRule.class, getSednaRuntimeTaskNotNullChecked("getAutoCompletionRule").getAutoCompletionRule());
	}

	public void setAutoCompletionRule(TaskAutoCompletionRule taskAutoCompletionRule) {
		checkOverwriteBuildtimePropertyNotAllowed("getAutoCompletionRule",
				isBuildtime() ? getTaskDefinition().getAutoCompletionRule() : null);
		getSednaRuntimeTaskNotNullChecked("setAutoCompletionRule").setAutoCompletionRule(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskAutoCompletionRule.class, taskAutoCompletionRule));
	}

	public boolean getAutomaticallyStartSubTasks() {
		return getSednaRuntimeTaskNotNullChecked("getAutomaticallyStartSubTasks").getAutostartRefinement();
	}


    public void setAutomaticallyStartSubTasks(
            boolean automaticallyStartSubTasks) {
        // For buildtime tasks the flag may only change when the definition is a HUMAN_TASK with
        // ADHOC refinement. Adhoc tasks skip this check.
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
        // Code, like name, comes from the task definition rather than from the runtime task.
        return getTaskDefinition().getCode();
    }

	@Override
	public IAdditionalItems<ICommentItem> getCommentItems() {
        throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getCommentItems");
    }

    /**
     * Only sub tasks of a statechart can jump. Every sibling definition of the statechart parent
     * is then a possible target, returned as a read-only view of the parent's live list.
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
        // A task counts as first-come-first-served whenever its runtime task holds a count for the
        // parent; any non-null value, including zero, counts.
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
        // A buildtime definition value of 0 or more locks the setting, and -1 leaves it open. The
        // task must also be a HUMAN_TASK, whether buildtime or adhoc.
        if (isBuildtime() && getTaskDefinition().getCountFCFSForSubTasks() > -1) {
            throw new BlueLineException(
                    "changing of countFCFSForSubtasks is not allowed in "
                            + "runtime, because its defined in buildtime: "
                            + getTaskDefinition().getCountFCFSForSubTasks());

        }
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
        try {
            // A failed lookup is swallowed and reported as no agent definition.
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
        getSednaRuntimeTaskNotNullChecked("setDeadlineAgentDefinition").setDeadlineAction(
                deadlineAgentDefinition != null ? deadlineAgentDefinition
                        .getID() : null);
    }

    public IDecision getDecision() {
        RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getDecisionCode");
        String decisionDefinitionId = sRt.getDecisionDefinitionId();
        String decisionCode = sRt.getDecisionCode();
        // Builds the decision from code and definition id through the BpmService implementation,
        // so the session's BPM service must be that class.
        IDecision decision = ((BpmService)session.getBpmService())
                .createDecisionObject(decisionCode, decisionDefinitionId);
        return decision;
    }

    @Override
    public IValueDescriptor getDescriptor(IDescriptor desc) {
        // Routes like addDescriptor, but an unsupported descriptor kind gives null instead of an
        // exception.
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
        // Process-instance descriptors come first in the merged array, followed by the task's own.
        // When either side is empty, the other array is returned directly without copying.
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
        return ArrayUtils.addAll(
                piDescriptors, taskDescriptors);
    }

    @Override
	public String getDisplayString(ISession session) {
    	// Reads the field directly; with no definition it falls back to getName.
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
     * Archived tasks are identified by their VUUID, and others by the temporary id from
     * generateTempIdIfNotArchived.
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

    @Override
    protected Object getInternalDescriptorValueInternal(String descriptorId){
        // The outer switch forwards process-instance-level names to the owning ProcessInstance.
        // All other names are read from the runtime task in the inner switch, and a missing
        // runtime task gives null for them.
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
                sPi = (ProcessInstance) getProcessInstanceNotNullChecked(
                        "getInternalDescriptorValue");
                if (sPi != null) {
                    return sPi.getInternalDescriptorValueInternal(descriptorId);
                }
                return null;
            }

            default: {
                RuntimeTask sRt = getSednaRuntimeTask();
                if (sRt == null) {
                    return null;
                }
                switch (getTrimmedDescriptorName(descriptorId)) {
                    // InstanceNumericID is the process's numeric id, while
                    // InstanceVersionNumericID is this task's own numeric id.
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
                        return getPriority();
                    case ("TaskPriority"):
                        return InternalDescriptorHelper.convertTaskPriotity(session, getPriority());
                    case ("TaskDecisionCode"): {
                        // Decision lookups go through the BPM service and can fail. Failures are
                        // logged and turned into null, so one unreadable value does not break the
                        // whole descriptor read.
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
                    case ("TaskDecisionDisplayString"): {
                        try {
                            IDecision decision = getDecision();
                            if (decision == null) {
                                return null;
                            }
                            IDecisionDefinition decisionDefinition = decision.getDecisionDefinition();
                            if (decisionDefinition != null) {
                                // For the ID, name and description variants, a missing decision
                                // definition gives null. Only the display-string variant falls
                                // back to the decision's own display string.
                                if ("TaskDecisionID".equals(getTrimmedDescriptorName(descriptorId))) {
                                    return decisionDefinition.getID();
                                } else if ("TaskDecisionName".equals(getTrimmedDescriptorName(descriptorId))) {
                                    return decisionDefinition.getName();
                                } else if ("TaskDecisionDescription".equals(getTrimmedDescriptorName(descriptorId))) {
                                    return decisionDefinition.getDescription();
                                }
                            }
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
                    case ("TaskReceiver"):
                    case ("TaskReceiverID"):
                    case ("TaskReceiverDisplayString"): {
                        // A failed receiver lookup is logged and treated as no receivers.
                        // TaskReceiverID is only available from the Receivers implementation;
                        // other implementations give null.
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
                            return getDisplayString(session);
                        } catch (BlueLineException e){
                            LOG.error(e);
                            return null;
                        }
                    }
                    // Classification scheme values are always null for tasks.
                    case ("ClassificationSchemeNodeID"):
                    case ("ClassificationSchemeNodeCode"):
                        return null;
                    case ("TaskPercentageDone"):
                        return sRt.getPercentageDone();
                    case ("Score"):
                    case ("HotSpot"): {
                        // For non-root tasks on servers below 3.3.0 these values come from the
                        // process instance. Root tasks and newer servers use the inherited value.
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
                    // Only a positive client value is reported. A value of zero or less, or no
                    // schedule at all, gives null.
                    case ("TaskScheduleValue"): {
                        TaskSchedule taskSchedule = getSchedule();
                        if (taskSchedule != null) {
                            long clientValue = taskSchedule.getClientValue();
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
                        return getTaskDefinition().getInstruction();
                    case ("TaskBuildTimeUUID"):
                        return getBuildTimeUUID();
                    case ("TaskBuildTimeVUUID"):
                        return getBuildTimeVUUID();
                    case ("ModifiedByUser"): {
                        // The modifier comes from the information object's modificator id; without
                        // an information object the helper receives a null id.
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

	public String getBuildTimeVUUID() {
		// Only tasks that reference a buildtime task have these values. The buildtime VUUID is the
		// definition's id, and the buildtime UUID below is the id of the definition's process
		// definition.
		if (getReferencedBuildtimeTaskNumericId() != null && taskDefinition != null) {
			return taskDefinition.getID();
		}
		return null;
	}

	public String getBuildTimeUUID() {

		if (getReferencedBuildtimeTaskNumericId() != null && taskDefinition != null) {
			IProcessDefinition processDefinition = taskDefinition.getProcessDefinition();
			if (processDefinition != null) {
				return processDefinition.getID();
			}
		}
		return null;
	}

	private String getCurrentWorkbasketName() {

		// Falls back to an empty string when there is no workbasket or no display string, so
		// message arguments never contain null.
		IWorkbasket workbasket = getCurrentWorkbasket();

		if (workbasket != null) {

			String displayString = workbasket.getDisplayString(getSession());

			if (displayString != null) {
				return displayString;
			}
		}

		return "";
	}

	@Override
	public String getSummary() {

		// Date and time use MEDIUM style in the session locale and are shared by every optional
		// line.
		DateFormat formatDate = DateFormat.getDateInstance(DateFormat.MEDIUM, session.getLocale());
		DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.MEDIUM, session.getLocale());

		String requiredMessage = null;
		String optionalMessage1 = null;
		String optionalMessage2 = null;
		String optionalMessage3 = null;
		String optionalMessage4 = null;

		TaskStatus status = getStatus();

		// Each status picks one required message key plus up to four optional lines. A null status
		// or one not listed below gives null.
		if (status == null) {
			return null;
		}

		switch (status) {

		case DISABLED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_DISABLED",
					new String[] { prepareName() });
			break;

		case WAITING:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_WAITING",
					new String[] { prepareName() });
			optionalMessage1 = createCurrentWorkbasketSummary(false);
			break;

		case READY:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_READY",
					new String[] { prepareName(), formatDate.format(getReadyDate()), formatTime.format(getReadyDate()),
							getCurrentWorkbasketName() });
			optionalMessage1 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage2 = createReminderInformation(formatDate, formatTime);
			break;

		case READY_WITH_MISSING_RECEIVER:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_READY_WITH_MISSING_RECEIVER",
					new String[] { prepareName(), getCurrentWorkbasketName() });
			optionalMessage1 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage2 = createReminderInformation(formatDate, formatTime);
			break;

		case ACTIVE:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_ACTIVE",
					new String[] { prepareName(), getCurrentWorkbasketName() });
			// The accepted-by line is added only when an accepting user with a full name exists;
			// the date parts fall back to empty strings.
			if (getAcceptedBy() != null && getAcceptedBy().getFullName() != null) {
				optionalMessage1 = BluelineMessage.getInstance().getMessage(getSession(),
						"TASK_SUMMARY_STATUS_ACTIVE_OPTIONAL_1",
						new String[] { getAcceptedBy() != null ? getAcceptedBy().getFullName() : "",
								getAcceptedDate() != null ? formatDate.format(getAcceptedDate()) : "",
								getAcceptedDate() != null ? formatTime.format(getAcceptedDate()) : "" });
			}
			optionalMessage2 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage3 = createPercentageDoneSummary();
			optionalMessage4 = createReminderInformation(formatDate, formatTime);
			break;
		case WAITING_FOR_SUBTASK_COMPLETION:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_WAITING_FOR_SUBTASK_COMPLETION", new String[] { prepareName() });
			optionalMessage1 = createCurrentWorkbasketSummary(true);
			optionalMessage2 = createScheduledEndDateStatus(formatDate, formatTime);
			optionalMessage3 = createPercentageDoneSummary();
			break;
		case AGENT_FAILED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_AGENT_FAILED", new String[] { prepareName() });

			// Agent failures add the server info text as a line only when it is not blank.
			if (getServerInfo() != null && getServerInfo().trim().length() > 0) {
				optionalMessage1 = getServerInfo();
			}

			optionalMessage2 = createCurrentWorkbasketSummary(true);

			break;

		case COMPLETED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_COMPLETED",
					new String[] { prepareName(), getFinishedBy() != null ? getFinishedBy().getFullName() : "" });
			optionalMessage1 = createFinishedAtStatus(formatDate, formatTime);
			optionalMessage2 = createDecisionSummary();
			break;
		case COMPLETED_WITH_ERROR:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_WITH_ERROR",
					new String[] { prepareName(), getFinishedBy() != null ? getFinishedBy().getFullName() : "" });
			optionalMessage1 = createFinishedAtStatus(formatDate, formatTime);
			optionalMessage2 = createDecisionSummary();
			break;
		case CANCELED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_CANCELED",
					new String[] { prepareName() });
			break;
		case SKIPPED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_SKIPPED",
					new String[] { prepareName() });
			break;
		case IGNORED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(), "TASK_SUMMARY_STATUS_IGNORED",
					new String[] { prepareName() });
			break;
		case NOT_EXECUTABLE:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_NOT_EXECUTABLE", new String[] { prepareName(), getCurrentWorkbasketName() });
			optionalMessage1 = createReminderInformation(formatDate, formatTime);
			break;
		case NOT_EXECUTABLE_COMPLETED:
			requiredMessage = BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_NOT_EXECUTABLE_COMPLETED", new String[] { prepareName(),
							getCurrentWorkbasketName(), getFinishedBy() != null ? getFinishedBy().getFullName() : "" });
			break;
		default:
			return null;

		}

		// Null optional lines are skipped and the rest are joined with newlines. Example: READY
		// with a scheduled end date but no reminder gives the required line, a newline, then the
		// end-date line.
		if (optionalMessage1 == null && optionalMessage2 == null && optionalMessage3 == null
				&& optionalMessage4 == null) {
			return requiredMessage;
		}

		StringBuilder builder = new StringBuilder(requiredMessage);

		for (String part : new String[] { optionalMessage1, optionalMessage2, optionalMessage3, optionalMessage4 }) {
			if (part != null) {
				builder.append("\n");
				builder.append(part);
			}
		}

		return builder.toString();
	}

	private String prepareName() {
		// Display name for message arguments, with null mapped to an empty string.
		String name = getDisplayString(getSession());
		return name == null ? "" : name;
	}

	private String createDecisionSummary() {
		IDecision decision = getDecision();
		// The decision definition's display string is used when it is not blank; otherwise the
		// decision code is shown, and no decision gives no line.
		if (decision != null && decision.getDecisionDefinition() != null
				&& decision.getDecisionDefinition().getDisplayString(session) != null
				&& decision.getDecisionDefinition().getDisplayString(session).trim().length() > 0) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_OPTIONAL_2b",
					new String[] { decision.getDecisionDefinition().getDisplayString(session) });
		} else if (decision != null) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_OPTIONAL_2", new String[] { decision.getCode() });
		} else {
			return null;
		}
	}

	private String createPercentageDoneSummary() {
		Integer percentageDone = getPercentageDone();
		// Null or zero percentage adds no line; values from 1 upward do.
		if (percentageDone != null && percentageDone > 0) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_ACTIVE_OPTIONAL_2", new String[] { percentageDone.toString() });
		} else {
			return null;
		}
	}

	private String createCurrentWorkbasketSummary(boolean isNotSystemWorkbasket) {

		IWorkbasket currentWorkbasket = getCurrentWorkbasket();
		if (currentWorkbasket != null) {

			boolean hasResult = false;

			// With isNotSystemWorkbasket true, a current workbasket without an id or with the
			// system workbasket's id gives no line. With false, any current workbasket is shown.
			if (isNotSystemWorkbasket) {
				IWorkbasket workbasket = session.getBpmService().getSystemWorkbasket();

				if (currentWorkbasket.getID() != null && !currentWorkbasket.getID().equals(workbasket.getID())) {
					hasResult = true;
				}
			} else {
				hasResult = true;
			}

			if (hasResult) {

				return BluelineMessage.getInstance().getMessage(getSession(),
						"TASK_SUMMARY_STATUS_WAITING_OPTIONAL_1",
						new String[] { currentWorkbasket.getDisplayString(getSession()) });
			}
		}

		return null;
	}

	private String createScheduledEndDateStatus(DateFormat formatDate, DateFormat formatTime) {

		if (getScheduledEndDate() != null) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_READY_OPTIONAL_1", new String[] { formatDate.format(getScheduledEndDate()),
							formatTime.format(getScheduledEndDate()) });
		}

		return null;
	}

	private String createFinishedAtStatus(DateFormat formatDate, DateFormat formatTime) {

		if (getFinishedDate() != null) {
			return BluelineMessage.getInstance().getMessage(getSession(),
					"TASK_SUMMARY_STATUS_COMPLETED_OPTIONAL_1", new String[] { formatDate.format(getFinishedDate()),
							formatTime.format(getFinishedDate()) });
		}

		return null;
	}

	private String createReminderInformation(DateFormat formatDate, DateFormat formatTime) {

		Date reminderDate = getReminderDate();
		ReminderStatus reminderStatus = getReminderStatus();

		if (reminderDate == null || reminderStatus == null) {
			return null;
		}

		String templateKey = null;

		// Only ACTIVE and OCCURRED reminders produce a line. Any other status, or a missing date
		// or status, gives null.
		if (ReminderStatus.ACTIVE == reminderStatus) {
			templateKey = "TASK_SUMMARY_STATUS_REMINDER_INFORMATION_ACTIVE";
		}

		if (templateKey == null) {
			if (ReminderStatus.OCCURRED == reminderStatus) {
				templateKey = "TASK_SUMMARY_STATUS_REMINDER_INFORMATION_OCCURED";
			}
		}

		if (templateKey != null) {
			return BluelineMessage.getInstance().getMessage(getSession(), templateKey,
					new String[] { formatDate.format(reminderDate), formatTime.format(reminderDate) });
		}

		return null;
	}

	/**
	 * @return the destination task definitions of the outgoing transitions of this task's
	 *         definition if its parent task definition is a statechart, otherwise an empty list
	 */
	public List<ITaskDefinition> getJumpToTaskDefinitions() {

		List<ITaskDefinition> jumpToTaskDefinitions = new ArrayList<ITaskDefinition>();

		final ITaskDefinition td = getTaskDefinition();
		final ITaskDefinition parentTd = td.getLoadedParentTaskDefinition();

		if (parentTd != null) {
			// actually this is a subflow task definition
			final WorkflowType workflowType = parentTd.getWorkflowType();
			// Parents of other workflow types give an empty list, and transitions without a
			// destination are skipped.
			if (workflowType.equals(WorkflowType.STATECHART)) {
				// next task definitions are always the outgoing transitions
				for (ITransition transition : td.findOutgoingTransitions()) {
					final ITaskDefinition destinationTaskDefinition = transition.getDestinationTaskDefinition();
					if (destinationTaskDefinition != null) {
						jumpToTaskDefinitions.add(destinationTaskDefinition);
					}
				}
			}
		}
		return jumpToTaskDefinitions;
	}

	public Long getLastPredecessorTaskNumericId() {
		return getSednaRuntimeTaskNotNullChecked("getLastPredecessor").getLastPredecessorTaskNumericId();
	}

	@Override
	public IAdditionalItems<ILikeItem> getLikeItems() {
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getLikeItems");
	}

	@Override
	public Date getModificationDate() {
		return getSednaRuntimeTaskNotNullChecked("getModificationDate").getModificationDate();
	}

	@Override
	public IUser getModificator() {
		return session.getOrgaCache().getUserByInternalId(getSednaRuntimeTaskNotNullChecked("getModificator").getModificatorId());
	}

	@Override
	public String getName() {
		return getTaskDefinition().getName();
	}

	public Collection<IProcessItem> getNextProcessItems() {

		// Next and previous items are computed by the task definition in the context of this task
		// and returned read-only.
		final Collection<IProcessItem> nextProcessItems = ((TaskDefinition) getTaskDefinition())
				.getNextProcessItems(this);
		return Collections.unmodifiableCollection(nextProcessItems);
	}

	@Override
	public INotificationSubscription[] getNotificationSubscriptions() {
		return new INotificationSubscription[0];
	}

	@Override
	public int getNumber() {
		return getSednaRuntimeTaskNotNullChecked("getNumber").getTaskNumber();
	}

	@Override
	public Long getNumericID() {
		return getSednaRuntimeTaskNotNullChecked("getNumericID").getNumericTaskId();
	}

	public long getNumericProcessID() {
		return getSednaRuntimeTaskNotNullChecked("getNumericProcessID").getNumericProcessId();
	}

	@Override
	public IObjectClassBase getObjectClassBase() {
		return getProcessType();
	}

	public IWorkbasket getOriginalWorkbasket() {
		// A failed lookup is swallowed and reported as null here, whereas getPreviousWorkbasket
		// lets it propagate.
		IWorkbasket wb = null;
		try {
			wb = session.getBpmService().getWorkbasket(getSednaRuntimeTaskNotNullChecked("getOriginalWorkbasket").getOriginalWorkbasketId());
		} catch (final BlueLineException e) {
			// do nothing
		}
		return wb;
	}

	public String getParentID() {
		// Root tasks have no parent id. A loaded parent gives its id directly. Otherwise the id is
		// composed from the process id, the database name, the instance date, the parent task
		// number as version, and type T.
		if (isRootTask()) {
			return null;
		}
		final ITask parent = getParentTask();
		if (parent != null) {
			return parent.getID();
		}

		// parent not loaded: build its ID from the process id and the parent task number
		final String repoId = getSednaInformationObject().getContentRepositoryId();

		IDatabase repository = null;
		try {
			// If the repository lookup fails, the error is logged and an empty database name goes
			// into the composed id.
			repository = session.getDatabase(repoId);
		} catch (final BlueLineException e) {
			LOG.error("getDocumentID() database retrieval failed for UUID: "
					+ getSednaInformationObject().getSednaId(), e);
		}

		final String dbName = repository != null ? repository.getDatabaseName() : "";
		final String ioType = "T";
		final String version = Integer.toString(((com.sytavia.sedna.client.model.workflow.Task) getSednaInformationObject()).getParentTaskNumber());
		final String uuid = ((com.sytavia.sedna.client.model.workflow.Task) getSednaInformationObject()).getProcessId();

		final DocumentID documentID = new DocumentID(uuid, dbName, getSednaInstanceDate(), version, ioType);

		return documentID.getID();
	}

	@Override
	public int getParentNumber() {
		// -1 marks root tasks; other tasks report the parent number stored on the runtime task.
		if (isRootTask()) {
			return -1;
		}
		return getSednaRuntimeTaskNotNullChecked("getParentTaskNumber").getParentTaskNumber();
	}

	@Deprecated
	@Override
	public ITask getParentTask() {
		return getLoadedParentTask();
	}

	@Override
	public ITask getLoadedParentTask() {
		if (isRootTask()) {
			return null;
		}
		// Only archived tasks fill the cache here, from tasks already loaded in the process
		// instance. Nothing is fetched from the server, so the result may still be null.
		// Non-archived, non-root tasks are expected to have their parent set through
		// setParentTask.
		if (parentTask == null) {
			if (isArchived()) {
				final int parentTaskNumber = getParentNumber();
				if (parentTaskNumber >= 0) {
					parentTask = ((ProcessInstance) getProcessInstance()).getLoadedTaskByNumber(parentTaskNumber);
				}
			} else {
				assert false : "parent task must not be null for not archived tasks that are not root!";
			}
		}
		return parentTask;
	}

	public void setParentTask(final ITask parentTask) {
		this.parentTask = parentTask;
	}

	public Integer getPercentageDone() {
		return getSednaRuntimeTaskNotNullChecked("getPercentageDone").getPercentageDone();
	}

	public void setPercentageDone(final Integer percentageDone) {
		// Null clears the value. Any number outside 0 to 100 inclusive is rejected; for example
		// 101 throws, while 100 is stored.
		if (percentageDone != null && (percentageDone < 0 || percentageDone > 100)) {
			throw new BlueLineException("The value for percentageDone must be between 0 and 100");
		}
		getSednaRuntimeTaskNotNullChecked("setPercentageDone").setPercentageDone(percentageDone);
	}

	public Integer getPlannedDuration() {
		return getSednaRuntimeTask().getPlannedDuration();
	}

	public void setPlannedDuration(final Integer plannedDuration) {
		checkOverwriteBuildtimePropertyNotAllowed("plannedDuration",
				isBuildtime() ? getTaskDefinition().getPlannedDuration() : null);
		getSednaRuntimeTask().setPlannedDuration(plannedDuration);
	}

	@Override
	public IAdditionalItems<IPositionItem> getPositionItems() {
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getPositionItems");
	}

	public Collection<IProcessItem> getPreviousProcessItems() {
		final Collection<IProcessItem> previousProcessItems = ((TaskDefinition) getTaskDefinition())
				.getPreviousProcessItems(this);
		return Collections.unmodifiableCollection(previousProcessItems);
	}

	public Long getPreviousTaskNumericID() {
		// Root tasks have no previous task and give null.
		if (isRootTask()) {
			return null;
		}
		return getSednaRuntimeTaskNotNullChecked("getParentTaskNumber").getLastPredecessorTaskNumericId();
	}

	public IWorkbasket getPreviousWorkbasket() {
		return session.getBpmService().getWorkbasket(getSednaRuntimeTaskNotNullChecked("getPreviousWorkbasket").getPreviousWorkbasketId());
	}

	public int getPriority() {
		return getSednaRuntimeTaskNotNullChecked("getPriority").getTaskPriority();
	}

	public void setPriority(final int priority) {
		getSednaRuntimeTaskNotNullChecked("setPriority").setTaskPriority(priority);
	}

	public TaskPriority getTaskPriority() {
		// Maps the stored int priority to the enum through TaskPriority.getTaskPriority;
		// setTaskPriority stores the enum's int value back.
		return TaskPriority.getTaskPriority(getPriority());
	}

	public void setTaskPriority(final TaskPriority taskPriority) {
		checkParameterNotNull(taskPriority, "taskPriority");
		setPriority(taskPriority.getPriority());
	}

	@Override
	public IProcessInstance getProcessInstance() {
		return processInstance;
	}

	private void setProcessInstance(IProcessInstance iProcessInstance) {
		this.processInstance = iProcessInstance;
	}

	@Override
	public String getProcessInstanceID() {
		IProcessInstance pi = getProcessInstance();
		return pi != null ? pi.getID() : null;
	}

	@Override
	public ProcessItemType getProcessItemType() {
		return ProcessItemType.TASK;
	}

	@Override
	public IProcessType getProcessType() {
		// An explicit type id on the runtime task takes precedence; otherwise the process
		// instance's type is used.
		IProcessType pt;
		RuntimeTask sRt = getSednaRuntimeTaskNotNullChecked("getProcessType");
		String informationObjectTypeId = sRt.getInformationObjectTypeId();
		if (informationObjectTypeId != null) {
			pt = session.getBpmService().getProcessType(informationObjectTypeId);
		} else {
			pt = getProcessInstance().getProcessType();

		}
		return pt;
	}

	@Override
	public IAdditionalItems<IRatingItem> getRatingItems() {
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getRatingItems");
	}

	@Override
	public Date getReadyDate() {
		return getSednaRuntimeTaskNotNullChecked("getReadyAt").getReadyAt();
	}

	public Long getReadyDuration() {
		return getSednaRuntimeTaskNotNullChecked("getReadyTime").getReadyTime();
	}

	@Override
	public IReceivers getReceivers() {
		IReceivers receivers = null;
		com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = getSednaRuntimeTaskNotNullChecked( "getReceivers" ).getPredefinedReceivers();
		receivers = sednaReceivers != null ? new Receivers( this.session, sednaReceivers ) : null;
		return receivers;
	}

	@Override
	public void setReceivers( IReceivers receiver ) {
		checkOverwriteBuildtimePropertyNotAllowed( "receivers", isBuildtime() ? getTaskDefinition().getReceivers() : null );
		getSednaRuntimeTaskNotNullChecked( "setReceivers" ).setPredefinedReceivers( receiver != null ? ( (Receivers) receiver ).getSednaObject() : null );
	}

	@Override
	public VersionedInformationObjectReference getReference() {
		// The versioned reference combines the repository id, the object id, this task's number as
		// version and the instance date.
		final String contentRepId = getSednaInformationObject().getContentRepositoryId();
		final String refId = getSednaInformationObject().getSednaId();
		final String versionNumber = Integer.toString( getNumber() );
		final Date date = getSednaInformationObject().getInstanceDate();
		
		return this.session.getSednaSession().getRelationshipFactory().createVersionedReference( contentRepId, refId, versionNumber, date );
	}

	/**
	 * Buildtime reference for tasks not yet archived; archived tasks read it from the runtime task
	 * instead.
	 */
	private Long notArchivedReferencedBuildtimeTaskNumericId = null;
	private static final String METHOD_NAME_ASSIGN = "assign";
	private static final String METHOD_NAME_COMPLETE = "complete";

	/**
	 * used to reference a buildtime task. This setter is only allowed for not archived tasks!
	 * 
	 * @param referencedBuildtimeTaskNumericId
	 *            the ID of an 'parent' buildtime task instance
	 * @throws BlueLineException
	 *             if isArchived() for this ITask
	 */
	public void setReferencedBuildtimeTaskNumericId( Long referencedBuildtimeTaskNumericId ) {
		if ( isArchived() ) {
			throw new BlueLineException( "setReferencedBuildTimeTaskNumericId() not allowed for archived tasks!" );
		} else {
			this.notArchivedReferencedBuildtimeTaskNumericId = referencedBuildtimeTaskNumericId;
		}
	}

	/**
	 * returns the referenced buildtime task refNumericId of this task if this task is part of an
	 * work process. Otherwise it returns null..
	 * 
	 * @return the referenced buildtime task refNumericId or null if not existent
	 * 
	 */
	public Long getReferencedBuildtimeTaskNumericId() {
		if ( isArchived() ) {
			return getSednaRuntimeTaskNotNullChecked( "getReferencedBuildtimeTaskNumericId" ).getReferencedBuildtimeTaskNumericId();
		} else {
			return this.notArchivedReferencedBuildtimeTaskNumericId;
		}
	}

	/**
	 * returns the referenced runtime task refId of this task if this task is part of an work process
	 * and is an cloned instance of a template task. Otherwise it returns null.
	 * 
	 * @return the referenced runtime task refNumericId or null if not existent
	 * 
	 */
	public Long getReferencedRuntimeTaskNumericId() {
		return getSednaRuntimeTaskNotNullChecked( "getReferencedRuntimeTaskNumericId" ).getReferencedRuntimeTaskNumericId();
	}

	public Date getReminderDate() {
		return getSednaRuntimeTaskNotNullChecked( "getReminderAt" ).getReminderAt();
	}

	public void setReminderDate( Date reminderAt ) {
		getSednaRuntimeTaskNotNullChecked( "setReminderAt" ).setReminderAt( reminderAt );
	}

	public String getReminderInfo() {
		return getSednaRuntimeTaskNotNullChecked( "getReminderInfo" ).getReminderInfo();
	}


	public void setReminderInfo( String reminderInfo ) {
		getSednaRuntimeTaskNotNullChecked( "setReminderInfo" ).setReminderInfo( reminderInfo );
	}

	public ReminderStatus getReminderStatus() {
		return SednaUtil.convertEnum( ReminderStatus.class, getSednaRuntimeTaskNotNullChecked( "getReminderStatus" ).getReminderStatus() );
	}

	public void setReminderStatus( ReminderStatus reminderStatus ) {
		checkParameterNotNull( reminderStatus, "reminderStatus" );
		getSednaRuntimeTaskNotNullChecked( "setReminderStatus" ).setReminderStatus( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.ReminderStatus.class, reminderStatus ) );
	}

	public TaskSchedule getSchedule() {
		// Completed, skipped, ignored, canceled and non-executable tasks have no schedule.
		// Otherwise the end date is compared with now and with today's 00:00:00 plus the
		// configured near-future days. Example: at 15:00 on day 10 with 3 days configured, the
		// threshold is day 13 at 00:00:00; an end on day 12 gives NEAR_FUTURE, day 14 gives
		// FUTURE, and day 9 gives EXPIRED.
		RuntimeTask sednaRunTimeTask = getSednaRuntimeTask();
		if ( sednaRunTimeTask != null ) {
			final Date currentDate = new Date();
			final TaskStatus status = this.getStatus();
			if( TaskStatus.COMPLETED == status || TaskStatus.COMPLETED_WITH_ERROR == status || TaskStatus.CANCELED == status || TaskStatus.SKIPPED == status || TaskStatus.NOT_EXECUTABLE == status
					|| TaskStatus.IGNORED == status || TaskStatus.NOT_EXECUTABLE_COMPLETED == status) {
				return null;
			}
			if ( sednaRunTimeTask.getScheduledEndDate() != null ) {
				if ( sednaRunTimeTask.getScheduledEndDate().after( currentDate ) ) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime( currentDate );
					calendar.set( Calendar.HOUR_OF_DAY, 0 );
					calendar.set( Calendar.MINUTE, 0 );
					calendar.set( Calendar.SECOND, 0 );
					calendar.add( Calendar.DAY_OF_MONTH, session.getTaskScheduleNearFutureConfiguration() );
					final Date nearFutureThresholdDate = calendar.getTime();
					if ( sednaRunTimeTask.getScheduledEndDate().after( nearFutureThresholdDate ) ) {
						return TaskSchedule.FUTURE;
					} else {
						return TaskSchedule.NEAR_FUTURE;
					}
				} else {
					return TaskSchedule.EXPIRED;
				}
			}
		}
		return null;
	}

	public boolean isDeadlineAgentProcessed() {
		return getSednaRuntimeTaskNotNullChecked( "isDeadlineAgentProcessed" ).isDeadlineActionProcessed();
	}

	public Date getScheduledEndDate() {
		return getSednaRuntimeTaskNotNullChecked( "getScheduledEndDate" ).getScheduledEndDate();
	}

	public void setScheduledEndDate( Date scheduledEndDate ) {
		getSednaRuntimeTaskNotNullChecked( "setScheduledEndDate" ).setScheduledEndDate( scheduledEndDate );
	}

	public Date getScheduledStartDate() {
		return getSednaRuntimeTaskNotNullChecked( "getScheduledStartDate" ).getScheduledStartDate();
	}

	public void setScheduledStartDate( Date scheduledStartDate ) {
		getSednaRuntimeTaskNotNullChecked( "setScheduledStartDate" ).setScheduledStartDate( scheduledStartDate );
	}

	@Override
	public RuntimeTask getSednaObject() {
		return getSednaRuntimeTask();
	}

	public com.sytavia.sedna.client.model.workflow.ProcessInstance getSednaProcessInstance() {
		// Null when no process instance is attached.
		return processInstance != null ? ( (ProcessInstance) processInstance ).getSednaObject() : null;
	}

	private void setSednaProcessInstance( com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance ) {
		// An existing wrapper only receives the new server object. Otherwise a new ProcessInstance
		// is created around it, with this task passed to its constructor.
		if ( getProcessInstance() != null ) {
			( (ProcessInstance) getProcessInstance() ).setSednaInformationObject( sednaProcessInstance );
		} else {
			setProcessInstance( new ProcessInstance( this.session, sednaProcessInstance,this ) );
		}
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return RuntimeTask.class;
	}

	@Override
	public String getSednaVUUID() {
		return getSednaInformationObject().getVUUID();
	}

	public String getServerInfo() {
		return getSednaRuntimeTaskNotNullChecked( "getInfo" ).getTaskInfo();
	}

	@Override
	public TaskStatus getStatus() {
		return SednaUtil.convertEnum( TaskStatus.class, getSednaRuntimeTaskNotNullChecked( "getStatus" ).getTaskStatus() );
	}

	@Override
	public Collection<IProcessItem> getSubProcessItems() {
		Collection<IProcessItem> subProcessItems = new ArrayList<IProcessItem>();
		ITaskDefinition td = this.getTaskDefinition();
		this.getSednaRuntimeTask().getSubTaskExecutedAsNumericId();
		// Buildtime tasks not refined by COPY_MODEL show the model's items, with model definitions
		// replaced by actual tasks; for REFERENCED tasks the items come from the executed
		// definition. Other tasks list only real sub tasks: loaded sub tasks when archived, or
		// else the non-archived tasks of the process instance whose loaded parent is this task.
		if(this.isBuildtime() && ! RefinementType.COPY_MODEL.equals( td.getAllowedRefinement() ) ) {
			if ( WorkflowType.REFERENCED == td.getWorkflowType() ) {
				ITaskDefinition bTd = this.session.getBpmService().findTaskDefinitionByNumericID( this.getSednaRuntimeTask().getSubTaskExecutedAsNumericId() );
				subProcessItems = ((TaskDefinition)bTd).getSubProcessItems();
			} else {
				subProcessItems = ((TaskDefinition)td).getSubProcessItems();
			}
			addOrReplaceTasksInProcessItems( this.getSubTasks(), subProcessItems );
		} else {
			if( this.isArchived() ) {
				for(ITask t: this.getSubTasks()) {
					subProcessItems.add( t );
				}
			} else {
				for(ITask t: this.getProcessInstance().getNotArchivedTasks()) {
					if( this.equals( t.getLoadedParentTask() ) ) {
						subProcessItems.add( t );
					}
				}
			}
		}

		return subProcessItems;
	}

	public long getSubTaskExecutedAsNumericId() {
		Long subTaskExecutedAsNumericId = getSednaRuntimeTaskNotNullChecked( "getSubTaskExecutedAsNumericId" ).getSubTaskExecutedAsNumericId();
		// -1 stands for no executed sub task.
		if ( subTaskExecutedAsNumericId != null ) {
			return subTaskExecutedAsNumericId;
		}
		return -1;
	}

	public Collection<ITask> getSubTasks() {
		// Sub tasks are held by the process instance, which selects those belonging to this task.
		return ((ProcessInstance)getProcessInstance()).getSubTasks( this );
	}
	
	public boolean getSubTasksFetched() {
		return this.subTasksFetched ;
	}

	public String getSubject() {
		return getSednaRuntimeTaskNotNullChecked( "getSubject" ).getTaskSubject();
	}

	/**
	 * @param subject
	 *            the new subject to set
	 */
	public void setSubject( String subject ) {
		getSednaRuntimeTaskNotNullChecked( "setSubject" ).setTaskSubject( subject );
	}

	@Override
	public ITaskDefinition getTaskDefinition() {
		return taskDefinition;
	}

	public void setTaskDefinition( ITaskDefinition taskDefinition ) {
		// The cast requires the TaskDefinition implementation.
		this.taskDefinition = (TaskDefinition) taskDefinition;
	}
	
	/**
	 * see: {@link TaskMetaStatus}
	 */
	public TaskMetaStatus getTaskMetaStatus() {
		return SednaUtil.convertEnum( TaskMetaStatus.class, getSednaRuntimeTaskNotNullChecked( "getTaskMetaStatus" ).getTaskMetaStatus() );
	}

	public void setTaskMetaStatus( TaskMetaStatus taskMetaStatus ) {
		getSednaRuntimeTaskNotNullChecked( "setTaskMetaStatus" ).setTaskMetaStatus( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.TaskMetaStatus.class, taskMetaStatus ) );
	}

	public TaskMetaType getTaskMetaType() {
		return SednaUtil.convertEnum( TaskMetaType.class, getSednaRuntimeTaskNotNullChecked( "getTaskMetaType" ).getTaskMetaType() );
	}

	@Override
	public void setTaskMetaType( TaskMetaType taskMetaType ) {
		getSednaRuntimeTaskNotNullChecked( "setTaskMetaType" ).setTaskMetaType( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.TaskMetaType.class, taskMetaType ) );
	}

	public TaskState getTaskState() {
		return taskState;
	}

	public String getTemporaryId() {
		// The temporary id is kept on the TaskInt implementation of the runtime task.
		return ( (TaskInt) getSednaRuntimeTask() ).getTemporaryId();
	}

	public void setTemporaryId( String temporaryId ) {
		( (TaskInt) getSednaRuntimeTask() ).setTemporaryId(temporaryId);
	}

	@Override
	public IAdditionalItems<IThumbnailItem> getThumbnailItems() {
		throw new SEDNABlueLineException( "Additional items are not supported for tasks. Use IProcessInstance.getThumbnailItems" );
	}

	@Override
	public IAdditionalItems<IUserDefinedItem> getUserDefinedItems() {
		throw new SEDNABlueLineException( "Additional items are not supported for tasks. Use IProcessInstance.getUserDefinedItems" );
	}

	public String getUserInfo() {
		return getSednaRuntimeTaskNotNullChecked( "getUserInfo" ).getUserInfo();
	}

	public void setUserInfo( String userInfo ) {
		// The full text goes to the runtime task and to longUserInfoForCI. The change marker lets
		// the next assign without explicit user info build a comment item from it.
		getSednaRuntimeTaskNotNullChecked( "getUserInfo" ).setUserInfo( userInfo );
		this.longUserInfoForCI = userInfo;
		this.userInfoPropertyChanged = true;
	}

	void adoptUserInfoLength() {
		// Cuts the stored user info to at most 1024 characters, while longUserInfoForCI keeps the
		// full text.
		getSednaRuntimeTaskNotNullChecked( "getUserInfo" ).setUserInfo( truncateLongUserInfo( getUserInfo() ) );
	}

	private String truncateLongUserInfo( String longUserInfo ) {
		// Example: a 1500-character text becomes its first 1021 characters plus three dots, 1024
		// in total. A text of exactly 1024 characters is kept unchanged.
		if ( longUserInfo != null && longUserInfo.length() > 1024 ) {
			return longUserInfo.substring( 0, 1024 - 3 ).concat( "..." );
		} else {
			return longUserInfo;
		}
	}

	@Override
	public WorkflowType getWorkflowType() {
		return SednaUtil.convertEnum( WorkflowType.class, getSednaRuntimeTaskNotNullChecked( "getWorkflowType" ).getWorkflowType() );
	}

	public void setWorkflowType( WorkflowType workflowType ) {
		getSednaRuntimeTaskNotNullChecked( "setWorkflowType" ).setWorkflowType( SednaUtil.convertEnum( com.sytavia.sedna.client.model.workflow.WorkflowType.class, workflowType ) );
	}

	@Override
	public boolean hasAdhocSubTaskDefinitions() {
		// Checks only the loaded list, without loading the runtime model.
		return ! adhocSubTaskDefinitions.isEmpty();
	}
	
	public boolean hasDisabledAdhocSubTasks() {
		return getSednaRuntimeTaskNotNullChecked( "getHasDisabledSubTasks" ).getHasDisabledSubtasks();
	}

	/**
	* returns true, if the user currently logged in to this blueline session belongs to the instance
	* rights.
	*/
	public boolean hasInstanceRights(){
		return getProcessInstance().hasInstanceRights();
	}

	@Override
	public boolean hasPermission( ProcessPermission permission ) {
		return hasPermission( permission, true );
	}

	public boolean hasPermission( ProcessPermission permission, boolean executeServerCall ) {

		if ( LOG.isDebugEnabled() ) {
			LOG.debug( "Check permission " + permission + " for task " + getID() );
		}

		// Tasks that are not archived yet are always permitted.
		if ( !isArchived() ) {
			return true;
		}

		// The helper starts from the rights container of the previous call, and the finally block
		// stores its possibly updated container back, so server results are reused across checks.
		PermissionHelper permissionHelper = new PermissionHelper( this.session, getClassID(), permission, taskRightsContainer );

		try {
			// Local checks run first: type level, this task's level, and a non-executable task in
			// an accessible workbasket.
			if ( permissionHelper.checkTypeLevelPermission() ) {
				return true;
			}
			if ( permissionHelper.checkTaskLevelPermission( this ) ) {
				return true;
			}
			/*
			 * Special check for a not executable task in an accessible work basket
			 */
			if ( permissionHelper.isNotExecutableTaskInAccessibleWorkbasket( this ) ) {
				return true;
			}

			// If the process instance holds right 131072L, a task-level permission on any loaded
			// task of the instance is enough. Otherwise the implicit extension of write access to
			// sub tasks is checked.
			if ( getProcessInstance().hasRight( this.session, 131072L ) ) {
				for ( ITask task : getProcessInstance().getLoadedTasks() ) {
					if ( permissionHelper.checkTaskLevelPermission( task ) ) {
						return true;
					}
				}
			} else {
				if ( permissionHelper.checkImplicitExtendWriteAccessToSubTasksRight( this ) ) {
					return true;
				}
			}

			/*
			 * Special task level rights for parent tasks
			 */
			if ( getProcessInstance().hasRight( this.session, 16778240L ) ) {
				// Entered when the process instance holds right 16778240L. The loaded parents are
				// walked upward, and the set of visited ids stops the walk if the chain repeats.
				Set<String> checkedTasks = new HashSet<String>();
				ITask parent = this.getLoadedParentTask();
				while ( parent != null ) {
					if ( checkedTasks.contains( parent.getID() ) ) {
						parent = null;
						continue;
					}
					if ( permissionHelper.checkTaskLevelPermission( parent ) ) {
						return true;
					}
					checkedTasks.add( parent.getID() );
					parent = parent.getLoadedParentTask();
				}
			}

			// Every local check has failed at this point, so without a server call the answer is
			// false.
			if ( !executeServerCall ) {
				LOG.debug( "Server result not requested, because executeServerCall is false." );
				return false;
			}

			if ( !permissionHelper.checkEffectiveTaskRights( this ) ) {
				return false;
			}

			return true;
		} finally {
			taskRightsContainer = permissionHelper.getTaskRightsContainer();
		}

	}
	
	@Override
    public boolean hasRight( ISession session, long right ){
		// A null session has no rights.
		if( session == null ) {
			return false;
		}
		if ( LOG.isDebugEnabled() ) {
			LOG.debug( "Execute task.hasRight for task " + getID() + " and permission " + right );
		}
        synchronized( hasRightSyncObject ){

            // Right 8388608L is granted at once for an accessible current workbasket. For WAITING
            // or DISABLED tasks, the loaded parents are checked for an accessible workbasket or
            // WRITE permission. Other statuses need right 65536L first. If nothing has granted it,
            // the check continues below as right 65536L.
            if ( right == 8388608L ){
            	check_right: {
            		try{
            			IWorkbasket wb = getCurrentWorkbasket();
            			if ( wb != null && wb.isAccessible() ) {
            				return true;
            			}

            			if( TaskStatus.WAITING.equals( getStatus() ) || TaskStatus.DISABLED.equals( getStatus() ) ) {
            				LOG.debug( "Found task in status waiting/disabled, Check parent tasks");
            				ITask parent = this;
	            			while (null != (parent = parent.getLoadedParentTask())) {
	            				if(LOG.isDebugEnabled()) {
	            					LOG.debug( "Check parent task: " + parent.getID() );
	            				}
	            				wb = parent.getCurrentWorkbasket();
	            				if ( wb != null && wb.isAccessible() ) {
		            				return true;
		            			} else if( parent.hasPermission( ProcessPermission.WRITE ) ) {
		            				return true;
	            				}
	            			}
            			} else if( !hasRight( session, 65536L ) ) {
            				return false;
            			}
            		}catch ( BlueLineException e ) {
            			// Errors during these checks are logged, and the check continues with
            			// right 65536L.
            			LOG.error( "Error: Checking right failed: " + e );
            		}
            	}
            	right = 65536L;
            }
            // Task rights, which are only based on the necessary right on the task
            if ( right == 16384L || right == 262144L || right == 65536L
                    || right == 8388608L || right == 1048576L || right == 524288L
                    || right == 32768L || right == 8192L ){

                // These rights depend on the task itself. The inherited check must pass, and then
                // the process instance decides for this task's number.
                boolean allowed = super.hasRight( session, right );

                // On servers from 4.0.0, a COMPLETED_WITH_ERROR task also passes right 16384L when
                // its current workbasket is accessible.
                if ( !allowed && ( right == 16384L ) && TaskStatus.COMPLETED_WITH_ERROR.equals( getStatus() ) ) {
                    if ( session.compareServerVersionTo( 4, 0, 0 ) >= 0 ) {
                        if ( getCurrentWorkbasket() != null && getCurrentWorkbasket().isAccessible() ) {
                            allowed = true;
                        }
                    }
                }

                return allowed ? ((ProcessInstance)getProcessInstance()).hasRightInternal( session, right, Integer.toString( this.getNumber() ) ) : false;
            }

            // Any other right is decided by the process instance alone.
            return getProcessInstance().hasRight( session, right );
        }
	}
	
	public boolean isAdhocSubTaskDefinitionsDirty() {
		return this.adhocSubTaskDefinitionsDirty;
	}

	void setAdhocSubTaskDefinitionsDirty(	boolean adhocSubTaskDefinitionsDirty) {
		this.adhocSubTaskDefinitionsDirty = adhocSubTaskDefinitionsDirty;
	}

	@Override
	public boolean isArchived() {
		RuntimeTask sRt;
		try {
			// A missing runtime task makes the not-null check throw NullPointerException, which is
			// caught here and reported as not archived.
			sRt = getSednaRuntimeTaskNotNullChecked( "isArchived" );
		} catch (NullPointerException e) {
			return false;
		}
		return (sRt.getVUUID() != null);
	}

	@Override
	public boolean isBuildtime() {
		return ! isAdhoc();
	}

	@Override
	public boolean isDirty( ProcessInstanceScope processInstanceScope ) {
		// TASK_ONLY looks at this task, and TASK_ONLY_TRANSTIVE also at its sub tasks. The
		// process-instance scopes ask the process instance, and PROCESS_INSTANCE_WITH_TASK
		// combines this task with the instance.
		switch ( processInstanceScope ) {
		case TASK_ONLY:
			return isDirtyItsself();
		case TASK_ONLY_TRANSTIVE:
			return isDirtyItsselfTransitive();
		case PROCESS_INSTANCE_ONLY:
			return getProcessInstance().isDirty( ProcessInstanceScope.PROCESS_INSTANCE_ONLY );
		case PROCESS_INSTANCE_WITH_TASK:
			return isDirtyItsself() || getProcessInstance().isDirty( ProcessInstanceScope.PROCESS_INSTANCE_ONLY );
		case WHOLE_PROCESS_INSTANCE:
			return getProcessInstance().isDirty( ProcessInstanceScope.WHOLE_PROCESS_INSTANCE );
		default:
			throw new SEDNABlueLineException( "wrong processInstanceScope" + processInstanceScope );
		}
	}

	@Override
	public boolean isDirty() {
		// Any BlueLineException raised while checking is reported as not dirty.
		try{
			return isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
		}catch ( BlueLineException e ){
			return false;
		}
    }

    /**
     * Dirty when the inherited state, the runtime task or the adhoc sub definition list has unsent
     * changes.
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

    public boolean isDirtyItsselfTransitive() {
        if (isDirtyItsself()) {
            return true;
        }
        // Recurses through the sub tasks supplied by the process instance and stops at the first
        // dirty one.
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
        // Archived tasks are root when their task number is 0.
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

    public void setSeen(boolean seen) {
        // False clears the meta status entirely, so any other meta status value is lost as well.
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

    public Collection<ITask> jumpTo2(ITaskDefinition targetTaskDefinition, IReceivers targetReceivers, String userInfo) {
        // The target definition is mandatory and is sent by its numeric id; a null receiver is
        // sent as null.
        checkParameterNotNull(targetTaskDefinition, "targetTaskDefinition");

        RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked(
                "jumpTo",
                ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

        try {
            attachThisTaskToSednaPi();

            com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().
                    jumpTo(
                            sRt,
                            targetTaskDefinition.getNumericID(),
                            targetReceivers != null ? ((Receivers) targetReceivers).getSednaObject() : null,
                            userInfo);

            return handleSednaPiAndFilterTasks(sPi, "jumpTo");
        } catch (BpmServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IProcessInstanceLockInfo lock() {
        // Locking and unlocking act on the whole process instance; unlock only checks first that
        // this task has a valid id.
        return session.getBpmService().lockProcessInstance(this);
    }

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

    @Override
    public void refresh(boolean force, Set<TaskStatus> taskStatuses) {
        // Without force, unsaved changes block the refresh. Refreshing this task alone checks the
        // task and its process instance; refreshing by statuses checks the whole instance.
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
            // Without statuses, only this task is fetched and merged. With statuses, the current
            // status is added to the caller's set, and the set is passed to the process instance's
            // refresh.
            if (taskStatuses == null) {
                com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().
                        findRuntimeTask(getSednaRepositoryId(), getSednaTaskId());

                handleRefresh(sPi);
            } else {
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
        // A dependency with a source is handled on the source's outgoing list, and otherwise on
        // the destination's incoming list. Dependencies in state ADDED were never sent and are
        // removed from the list. Others are marked REMOVED, so the next model built by
        // createAdhocProcessModelTransitive carries them as removed.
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
        // Buildtime definitions cannot be removed. ADDED ones are dropped from the list and from
        // the process instance. Others need their task in DISABLED, WAITING,
        // READY_WITH_MISSING_RECEIVER or READY, and are marked REMOVED together with their
        // dependencies and nested definitions while staying in the list.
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
        getSednaRuntimeTaskWithValidId("unlock");

        return getProcessInstance().unlock();
    }

    public void updateSednaRuntimeTaskAndTaskDefinition(RuntimeTask sednaRuntimeTask) {
        // Replacing the runtime task can change its buildtime reference, so the task definition is
        // resolved again afterwards.
        setSednaInformationObject(sednaRuntimeTask);


        updateTaskDefinition();
    }

    public List<IProcessModelValidationResult> validateAdhocSubTaskDefinitions() {
        List<IProcessModelValidationResult> validationResults = null;

        // The process model is rebuilt from the local adhoc edits and sent with only this task
        // attached. An empty server result gives null rather than an empty list.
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

    @Override
    protected String getDescriptorValueByID(String id) {
        // A known descriptor gives its first value formatted, or an empty string when it has no
        // value. An unknown id is looked up as an internal descriptor instead.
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
        // All three skip-condition setters need server 3.3.0. For buildtime tasks they are blocked
        // when any of the definition's statement, scope or minimum hit count is non-null.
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
        // With a definition, its adhoc flag decides. Without one, a task counts as adhoc when its
        // runtime task has no buildtime reference.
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
        // Requires server 4.0.0 and is only allowed for adhoc tasks.
        checkMethodAllowedSinceCsbVersion("setDmnDefinition", 4, 0, 0);

        if (isBuildtime()) {
            throw new BlueLineException("changing of DMN Definition is only allowed for runtime tasks.");
        }
        getSednaRuntimeTaskNotNullChecked(
                "setDmnDefinition")
                .setDMNDefinitionId(dmnDefinition != null ? dmnDefinition.getID() : null);
    }

    protected boolean refresh(boolean force, com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
        // Used when data for a process instance refresh has already been fetched. Without force, a
        // dirty task is skipped and reported with false.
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

        // Refinement is needed only when adhoc definitions exist and carry unsent changes; an
        // empty list never needs one.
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

    /**
     * Starts a template builder prefilled from this task's definition and process type.
     */
    public IBpmService.IProcessTemplateBuilder3 buildProcessTemplateObject() {
        return session.getBpmService().buildProcessTemplateObject()
                .copyFrom(getTaskDefinition())
                .setProcessType(getProcessType());
    }

    boolean loadRuntimeModel() {
        return loadRuntimeModel(false);
    }

	// ********** internal enum types **********
	private enum UpdateInvocations {
		/**
		 * The names serve as caller labels in the not-null check of
		 * prepareUpdateAction_before_3_3_0.
		 */
		COMMIT,
		ASSIGN,
		COMPLETE
	}

	/**
	 * @param forceReload
	 *            indicates if the runtime model should be new loaded from the server - also if it's already loaded
	 *            previously.
	 * @return <code>true</code> if the runtime models of this task had to be loaded.
	 */
	boolean loadRuntimeModel(boolean forceReload) {
		// Only archived tasks whose model has not been seen are loaded. Buildtime definitions with
		// HUMAN_TASK and ADHOC, or DEPENDENCY and COPY_MODEL, qualify, as do adhoc DEPENDENCY
		// tasks. The result tells whether a load was needed, not whether a model came back.
		if (forceReload) {
			processModelSeen = false;
		}
		ITaskDefinition td = getTaskDefinition();
		boolean loadRuntimeModels = false;
		if (getSednaRuntimeTask().getVUUID() != null) {
			if (!isProcessModelSeen()) {
				if (this.isBuildtime()) {
					if (WorkflowType.HUMAN_TASK.equals(td.getWorkflowType()) && RefinementType.ADHOC.equals(td.getAllowedRefinement())) {
						loadRuntimeModels = true;
					} else if (WorkflowType.DEPENDENCY.equals(td.getWorkflowType()) && RefinementType.COPY_MODEL.equals(td.getAllowedRefinement())) {
						loadRuntimeModels = true;
					} else {
						LOG.trace("loadRuntimeModel(): for BT tasks with refinement type = " + td.getAllowedRefinement() + " can not have adhoc subtask definitions.");
					}
				} else if(this.isAdhoc()) {
					if(WorkflowType.DEPENDENCY.equals(this.getWorkflowType())) {
						loadRuntimeModels = true;
					}
				}
				if(loadRuntimeModels) {
					// The process instance may load the models of all its tasks in one call; when
					// it does, this task's list is current and no longer dirty.
					if (((ProcessInstance)getProcessInstance()).loadAllRuntimeModels(this)) {
						adhocSubTaskDefinitionsDirty = false;
					} else {
						// Otherwise only this task's model is requested, by repository, process id
						// and task number.
						try {
							// Load the adhoc subtask definitions from the server:
							com.sytavia.sedna.client.model.workflow.ProcessInstance sPi
								= getSednaSession().getBpmService().findRuntimeProcessModel(getSednaRepositoryId(), getSednaProcessInstance().getSednaId(), getSednaRuntimeTask().getTaskNumber());
							List<RuntimeTask> tasks = sPi.getTasks();
							if (tasks != null) {
								// The model is merged only when exactly one task with a process
								// model came back. Any other answer still marks the model as seen,
								// so it is not requested again until a reset.
								if (tasks.size() == 1) {
									// The following works if only this one task was returned because we specifically
									// asked for it:
									RuntimeTask sRt = tasks.get(0);
									if (sRt.getProcessModel() != null) {
										LOG.debug("getAdhocSubTaskDefinitions(): exchange process model for task: "
											+ sRt.getTaskCode() + "; nId:" + sRt.getNumericTaskId());
										handleProcessInstanceReturnValueTasksOnly(sPi, UpdateMode.PROCESS_MODELS_LOADED);
									} else {
										LOG.trace("getAdhocSubTaskDefinitions(): not exchanging process model for task: "
											+ sRt.getTaskCode() + "; nId:" + sRt.getNumericTaskId());
									}
								} else {
									LOG.trace("getAdhocSubTaskDefinitions(): no process model returned: tasks.size() = " + tasks.size());
								}
							}
							processModelSeen = true;
							adhocSubTaskDefinitionsDirty = false;
						} catch (BpmServiceException e) {
							throw new SEDNABlueLineException(e);
						}
					}
				}
			}
		}
		return loadRuntimeModels;
	}

	/**
	 * Prepares the GUI data of the task definition and of its incoming dependencies for committing.
	 */
	void prepareCommitGUIData() {
		TaskDefinition td = (TaskDefinition) this.getTaskDefinition();
		if (td != null) {
			if (td.getGUIDataWithoutCalculating() != null) {
				// The GUI data may be missing, therefore guard against null.
				TaskDefinitionGUIData worker = (TaskDefinitionGUIData) td.getGUIDataWithoutCalculating();
				worker.prepareCommit();
			}
			// The GUI data of each incoming dependency is prepared as well, skipping dependencies
			// without GUI data.
			List<IDependency> dependencyList = td.getLoadedIncomingDependencies();
			for (IDependency dependency : dependencyList) {
				if (dependency.getGUIData() != null) {
					TransitionGUIData worker = (TransitionGUIData) dependency.getGUIData();
					worker.prepareCommit();
				}
			}
		}
	}

	@Override
	public void setOwnerID(String ownerID) {
		throw new SEDNABlueLineException("Owner can't be changed - use IProcessInstance.setOwnerID()");
	}

	/**
	 * Sends the current adhoc subtask definitions to the server (Sedna).
	 */
	void prepareRefinement_before_3_3_0() {
		// Only a dirty, non-empty adhoc list is sent. After the server accepts the model, REMOVED
		// definitions are dropped locally, the others have their states reset, the returned tasks
		// are merged, and the model is reloaded.
		if (hasAdhocSubTaskDefinitions() && isAdhocSubTaskDefinitionsDirty()) {
			this.createAdhocProcessModelTransitive();
			attachThisTaskToSednaPi();
			try {
				com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
				this.synchronizeAttributes(false);
				com.sytavia.sedna.client.model.workflow.ProcessInstance sPi
					= session.getSednaBpmService().prepareRefinement(sednaProcessInstance);

				Iterator<ITaskDefinition> iterator = getLoadedAdhocSubTaskDefinitions().iterator();
				while (iterator.hasNext()) {
					ITaskDefinition adhocSubTaskDefinition = iterator.next();
					if (State.REMOVED.equals(adhocSubTaskDefinition.getState())) {
						((ProcessInstance)this.getProcessInstance()).removeTaskDefinition(adhocSubTaskDefinition);
						iterator.remove();
					} else {
						((TaskDefinition)adhocSubTaskDefinition).resetStateRecursive();
					}
				}
				handleProcessInstanceReturnValueTasksOnly(sPi, UpdateMode.REFINE);
				// A forced reload replaces the local definitions with the server's view of the
				// refined model.
				this.loadRuntimeModel(true);
			} catch (BpmServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	void replaceAdhocSubTaskDefinitions(List<ITaskDefinition> adhocSubTaskDefinitions) {
		// Installs a list that already matches the server, so it is marked clean.
		this.adhocSubTaskDefinitions = adhocSubTaskDefinitions;
		adhocSubTaskDefinitionsDirty = false;
	}

	void resetDirtiness() {
		// Clears this task's inherited dirtiness and its adhoc flag before looking at the parent.
		setDirty(false);
		this.setAdhocSubTaskDefinitionsDirty(false);
		ITask pt = this.getLoadedParentTask();
		// The parent task is no longer dirty when none of its adhoc sub tasks is dirty.
		if(pt != null && ((Task)pt).isAdhocSubTaskDefinitionsDirty()
				&& pt.getLoadedAdhocSubTaskDefinitions().stream().filter(td -> td.getAdhocTask().isDirty(ProcessInstanceScope.TASK_ONLY)).collect(Collectors.toList()).isEmpty()) {
			((Task)pt).setAdhocSubTaskDefinitionsDirty(false);
		}
	}

	/**
	 * Fully resets adhoc subtask definitions, also on the client side.
	 */
	private void resetAdhocSubTaskDefinitions() {
		// Definitions with a null state are skipped by the removal pass, but the list is cleared
		// anyway. The local list always ends empty, and processModelSeen is cleared so the next
		// read reloads from the server.
		boolean removed = !adhocSubTaskDefinitions.isEmpty();
		modifyCollection(
				adhocSubTaskDefinitions.stream().map(td -> (TaskDefinition)td).filter(td -> td.getState() != null),
				this::removeAdhocSubTaskDefinition);
		adhocSubTaskDefinitions.clear();
		adhocSubTaskDefinitionsDirty = false;
		processModelSeen = false;
	}

	private Collection<ITask> _assign(final Collection<IReceivers> receivers, final ProcessInstanceScope processInstanceScope) {
		return _assignWithUserInfoParameter(receivers, processInstanceScope, null, false);
	}

	private Collection<ITask> _assignWithUserInfoParameter(final Collection<IReceivers> receivers, final ProcessInstanceScope processInstanceScope, final String userInfo, boolean userInfoSet) {
		// Only null, PROCESS_INSTANCE_WITH_TASK and WHOLE_PROCESS_INSTANCE are accepted.
		checkProcessInstanceScopeForAssignComplete(processInstanceScope);
		boolean transactionStarted = false;
		try {
			Set<Long> returnedSednaTaskIds;
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi;
			RuntimeTask sRt = null;
			ProcessInstanceScope usedProcessInstanceScope = processInstanceScope;
			// A null scope means a plain server assign, which needs a clean whole process
			// instance. If the process type propagates user info into comment items and user info
			// was given explicitly, the scope is raised to PROCESS_INSTANCE_WITH_TASK, so the
			// generated comment item is saved with the instance.
			if (usedProcessInstanceScope == null) {
				sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("assign", ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
				if (this.propagateUserInfoToCommentItem() && (userInfo != null) && userInfoSet) {
					usedProcessInstanceScope = ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK;
				}
			}
			if (usedProcessInstanceScope == null) {
				attachThisTaskToSednaPi();
				sPi = session.getSednaBpmService().assignTask(
						sRt,
						receivers != null ? receivers.stream().map(r -> ((Receivers) r).getSednaObject()).collect(Collectors.toList()) : null,
						userInfo);

				// The returned task numbers are recorded so the result can be mapped to local
				// tasks after the merge.
				returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
				handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
			} else {
				String userInfoParam = userInfo;
				// Explicit user info becomes a comment item and is truncated before sending.
				// Without explicit info, text stored through setUserInfo is used instead, and the
				// stored value is truncated on the runtime task. Non-executable tasks of the
				// instance get their comment items as well.
				if( this.propagateUserInfoToCommentItem() ) {
					if(userInfoSet) {
						if(userInfo != null) {
							this.createCommentItemsByUserInfo(userInfo, receivers);
							((ProcessInstance)this.getProcessInstance()).createTaskCommentItemsForNotArchivedNonExecutableTasks();
							userInfoParam = this.truncateLongUserInfo(userInfo);
						}
					}
					else {
						if(this.isUserInfoPropertyChanged()) {
							this.createCommentItemsByUserInfo(getLongUserInfoForCI(), receivers);
							((ProcessInstance)this.getProcessInstance()).createTaskCommentItemsForNotArchivedNonExecutableTasks();
							this.adoptUserInfoLength();
						}
					}
				}
				this.getSednaRuntimeTaskWithValidId("assign");
				// With USE_PREPARE_REFINEMENT, pending adhoc changes are sent first, inside a
				// transaction opened here only if none is running, and then the task and instance
				// are prepared for the update call. Otherwise preUpdate on the process instance
				// does this and reports whether it opened a transaction.
				if(BpmService.USE_PREPARE_REFINEMENT) {
					if (hasChangedAdhocSubTaskDefinitions(usedProcessInstanceScope)) {
						if(!this.getServer().isTransactionStarted(this.getSession())) {
							this.getServer().beginTransaction(getSession());
							transactionStarted = true;
						}
						// For PROCESS_INSTANCE_WITH_TASK only this task refines; for the whole
						// instance, every loaded task with dirty adhoc definitions does.
						if (ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK == usedProcessInstanceScope) {
							this.prepareRefinement_before_3_3_0();
						} else {
							this.modifyCollection(
								this.getProcessInstance().getLoadedTasks().stream().map(t -> ((Task)t))
								.filter(Task::isAdhocSubTaskDefinitionsDirty),
							Task::prepareRefinement_before_3_3_0);
						}
					}
					this.prepareUpdateAction_before_3_3_0(UpdateInvocations.ASSIGN, usedProcessInstanceScope);
				} else {
					IProcessInstance pi = getProcessInstance();
					transactionStarted = ((ProcessInstance)pi).preUpdate(usedProcessInstanceScope, this);
				}
				sPi = session.getSednaBpmService().assignTaskWithUpdateProcessInstance(
						receivers != null ? receivers.stream().map(r -> ((Receivers) r).getSednaObject()).collect(Collectors.toList()) : null,
						userInfoParam,
						getSednaProcessInstance());

				returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
				// A transaction opened here is committed before the merge, and the flag is cleared
				// so the finally block does not roll it back.
				if(BpmService.USE_PREPARE_REFINEMENT) {
					if(transactionStarted) {
						this.getServer().commitTransaction(getSession());
						transactionStarted = false;
					}
					handleSednaPiReturnValue(sPi, this.convertProcessInstanceScope2UpdateMode(usedProcessInstanceScope));
				} else {
					// postUpdate returns whether a transaction is still open; if so, the finally
					// block rolls it back.
					transactionStarted = ((ProcessInstance)this.getProcessInstance()).postUpdate(sPi, transactionStarted, usedProcessInstanceScope);
				}
			}
			return ((ProcessInstance)getProcessInstance()).getTasksByNumericIds(returnedSednaTaskIds, TaskStatus.MODIFIED_RETURNING_TASKS);
		} catch (BpmServiceException e) {
			// On a server error, the comment items generated for this call are removed again
			// before the error is rethrown.
			this.rollbackAutoGeneratedCommentItems();
			throw new SEDNABlueLineException(e);
		} finally {
			// A transaction still marked open here was not committed, so it is rolled back.
			// Rollback errors are only logged, so the original exception is kept.
			if(transactionStarted) {
				try {
					this.getServer().rollbackTransaction(this.getSession());
				} catch (Exception e) {
					LOG.error("Error in rollbackTransaction", e);
				}
			}
		}
	}
	/**
	 * Checks if UserInfo needs to be propagated from the ProcessType to the Comment Item
	 * @return <code>true</code> if the process type propagates the user info to comment items with receiver info.
	 */
	private boolean propagateUserInfoToCommentItem() {
		return this.getProcessType() != null && TaskUserInfoPropagation.COMMENT_ITEM_WITH_RECEIVER_INFO == this.getProcessType().getTaskUserInfoPropagation();
	}

	private void checkProcessInstanceScopeForAssignComplete(ProcessInstanceScope processInstanceScope) {
		if ((processInstanceScope != null)
			&& (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE != processInstanceScope)
			&& (ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK != processInstanceScope)) {
			throw new SEDNABlueLineException(
				"assign or complete with update are only allowed with ProcessInstanceScope: " + ProcessInstanceScope.WHOLE_PROCESS_INSTANCE + " or " + ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK);
		}
	}

	/**
	 * Same flow as assign, except that any non-null user info, with a propagating process type,
	 * both raises a null scope and creates a comment item.
	 */
	private Collection<ITask> _complete(final IDecision decision, final Collection<IReceivers> receiversForNextTask, String userInfo, final ProcessInstanceScope processInstanceScope) {
		checkProcessInstanceScopeForAssignComplete(processInstanceScope);
		boolean transactionStarted = false;
		try {
			Set<Long> returnedSednaTaskIds;
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi;
			RuntimeTask sRt = null;
			ProcessInstanceScope usedProcessInstanceScope = processInstanceScope;
			if (usedProcessInstanceScope == null) {
				sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("complete", ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
				if (this.propagateUserInfoToCommentItem() && (userInfo != null)) {
					usedProcessInstanceScope = ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK;
				}
			}
			if (usedProcessInstanceScope == null) {
				attachThisTaskToSednaPi();
				sPi = session.getSednaBpmService().completeTask(
						sRt,
						decision != null ? ((Decision) decision).getSednaObject() : null,
						receiversForNextTask != null ? receiversForNextTask.stream().map(r -> ((Receivers) r).getSednaObject()).collect(Collectors.toList()) : null,
						userInfo);

				returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
				handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
			} else {
				if( (userInfo != null) && this.propagateUserInfoToCommentItem() ) {
					this.createCommentItemsByUserInfo(userInfo, receiversForNextTask);
					((ProcessInstance)this.getProcessInstance()).createTaskCommentItemsForNotArchivedNonExecutableTasks();
					userInfo = this.truncateLongUserInfo(userInfo);
				}
				this.getSednaRuntimeTaskWithValidId("complete");
				if(BpmService.USE_PREPARE_REFINEMENT) {
					if (hasChangedAdhocSubTaskDefinitions(usedProcessInstanceScope)) {
						if(!this.getServer().isTransactionStarted(this.getSession())) {
							this.getServer().beginTransaction(this.getSession());
							transactionStarted = true;
						}
						if (ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK == usedProcessInstanceScope) {
							this.prepareRefinement_before_3_3_0();
						} else {
							this.modifyCollection(
								this.getProcessInstance().getLoadedTasks().stream().map(t -> ((Task)t)).filter(Task::isAdhocSubTaskDefinitionsDirty),
								Task::prepareRefinement_before_3_3_0);
						}
					}
					this.prepareUpdateAction_before_3_3_0(UpdateInvocations.COMPLETE, usedProcessInstanceScope);
				} else {
					IProcessInstance pi = getProcessInstance();
					transactionStarted = ((ProcessInstance)pi).preUpdate(usedProcessInstanceScope, this);
				}
				// Null entries in the receiver collection are kept as null model receivers.
				Collection<com.sytavia.sedna.client.model.workflow.Receivers> rfnt = receiversForNextTask != null ?
						receiversForNextTask.stream().map(r -> (r != null ? ((Receivers) r).getSednaObject() : null)).collect(Collectors.toList()) : null;
				sPi = session.getSednaBpmService().completeTaskWithUpdateProcessInstance(
						decision != null ? ((Decision) decision).getSednaObject() : null,
						rfnt,
						getSednaProcessInstance(),
						userInfo);

				returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
				if(BpmService.USE_PREPARE_REFINEMENT) {
					if(transactionStarted) {
						this.getServer().commitTransaction(this.getSession());
						transactionStarted = false;
					}
					handleSednaPiReturnValue(sPi, this.convertProcessInstanceScope2UpdateMode(usedProcessInstanceScope));
				} else {
					transactionStarted = ((ProcessInstance)this.getProcessInstance()).postUpdate(sPi, transactionStarted, usedProcessInstanceScope);
				}
			}
			return ((ProcessInstance)getProcessInstance()).getTasksByNumericIds(returnedSednaTaskIds, TaskStatus.MODIFIED_RETURNING_TASKS);
		} catch (BpmServiceException e) {
			this.rollbackAutoGeneratedCommentItems();
			throw new SEDNABlueLineException(e);
		} finally {
			if(transactionStarted) {
				try {
					this.getServer().rollbackTransaction(this.getSession());
				} catch (Exception e) {
					LOG.error("Error in rollbackTransaction", e);
				}
			}
		}
	}

	@SuppressWarnings("javadoc")
	private void prepareUpdateAction_before_3_3_0(UpdateInvocations updateInvocations, ProcessInstanceScope processInstanceScope) {
		// Helper of _assign() and _complete() for the processInstanceScope WHOLE_PROCESS_INSTANCE or
		// PROCESS_INSTANCE_WITH_TASK.
		synchronizeAttributes(false); // all attributes
		// synchronize attributes for process instance to also get the changes from the previous task to be completed:
		((ProcessInstance)getProcessInstance()).synchronizeAttributes(false); // all attributes

		// Save additional information objects (eg. modified comment items):
		((ProcessInstance)getProcessInstance()).saveAdditionalItems();

		// Specify which tasks of the process instance should be attached:
		getSednaRuntimeTaskNotNullChecked(updateInvocations.name());
		// PROCESS_INSTANCE_WITH_TASK sends only this task; WHOLE_PROCESS_INSTANCE sends all loaded
		// tasks plus the non-executable ones.
		switch (processInstanceScope) {
			case PROCESS_INSTANCE_WITH_TASK:
				this.attachThisTaskToSednaPi();
				break;
			case WHOLE_PROCESS_INSTANCE:
				this.attachAllTasksToSednaPi();
				break;
			default:
				// Assert for debugging purposes, this case should never occur
				assert false : "only piScope PROCESS_INSTANCE_WITH_TASK and WHOLE_PROCESS_INSTANCE are allowed here!";
		}

		// An archived task becomes the instance's referencing task. In every case this task is
		// attached, so it is part of the request.
		RuntimeTask sRt = getSednaRuntimeTask();
		if (this.isArchived()) {
			this.getSednaProcessInstance().setReferencingTask(sRt);
		}
		this.getSednaProcessInstance().attachTask(sRt);

		// Synchronize the links with the process instance:
		((InformationObjectLinks)getProcessInstance().getLoadedInformationObjectLinks()).synchronizeLinksWithProcessInstance();
	}

  /**
   * Turns an allowed-receivers rule into concrete active receivers. An orga element or workbasket
   * gives at most one receiver, only when the workbasket is active and the database is
   * unrestricted or lists it as allowed. Other rules are resolved by the service relative to
   * contextTask. With no rule, a restricted database gives its active workbaskets plus receiver
   * definitions the user holds right 4L on, and an unrestricted one gives null.
   */
  private Set<IReceivers> _resolveReceivers(IReceivers allowedReceivers, ITask contextTask) {
    Set<IReceivers> allowedReceiversSet = null;
    IBpmDatabase bpmDatabase = getProcessInstance().getBpmDatabase();
    if (allowedReceivers != null) {
      if (allowedReceivers.getOrgaElementID() != null) {
        allowedReceiversSet = new HashSet<>();
        IWorkbasket workbasket = session.getBpmService().getWorkbasketByAssociatedOrgaElement(allowedReceivers.getOrgaElement());
        if (workbasket != null) {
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
    // Callers get a read-only set, or null when nothing could be determined.
    return allowedReceiversSet != null ? Collections.unmodifiableSet(allowedReceiversSet) : null;
  }

  /**
   * Returns null for an empty input, but an empty set when every workbasket is inactive. For
   * example, two inactive workbaskets give an empty set, while no workbaskets give null.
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

  /**
   * Every task is appended. For a task with a buildtime definition, the first item that is a
   * definition with the same id is removed first. Example: items [defA, defB] and a task of defA
   * become [defB, taskA].
   */
  private void addOrReplaceTasksInProcessItems(Collection<ITask> tasks, Collection<IProcessItem> processItems) {
    for (ITask task : tasks) {
      ITaskDefinition td = task.getTaskDefinition();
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

  /**
   * Attaches every loaded task and builds process models for tasks with unsent adhoc changes, then
   * lets the process instance attach its non-executable tasks.
   */
  private void attachAllTasksToSednaPi() {
    ProcessInstance pi = (ProcessInstance) getProcessInstance();
    for (ITask t : pi.getLoadedTasks()) {
      getSednaProcessInstance().attachTask(((Task) t).getSednaRuntimeTask());
      if (t.hasAdhocSubTaskDefinitions() && ((Task) t).isAdhocSubTaskDefinitionsDirty()) {
        ((Task) t).createAdhocProcessModelTransitive();
      }
    }
    pi.attachNonExecutableTasks();
  }

  private void attachThisTaskToSednaPi() {
    // Starts from an empty task set, so the next service call carries only the referencing task.
    getSednaProcessInstance().detachAllTasks();
    ((ProcessInstance) getProcessInstance()).setReferencingTask(this);
  }

  /**
   * Recursive: the definition and all of its loaded sub definitions must have a copyable workflow
   * type.
   */
  private void checkCopyTaskDefinitionsPossible(ITaskDefinition taskDefinition) throws AddSubTaskDefinitionException {
    if (!TaskDefinition.canCopyWorkflowType(taskDefinition)) {
      throw new AddSubTaskDefinitionException("Workflow type: " + taskDefinition.getWorkflowType() + " is not supported for copying");
    }
    for (ITaskDefinition td : taskDefinition.getLoadedSubTaskDefinitions()) {
      checkCopyTaskDefinitionsPossible(td);
    }
  }

  /**
   * Any non-null buildtime value blocks the setter. Callers pass null for adhoc tasks, which are
   * therefore never blocked.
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
    if (!adhocSubTds.contains(sourceTaskDefinition)) {
      throw new BlueLineException("source task definition is not in adhocSubTaskDefinitions");
    }
    if (!adhocSubTds.contains(destinationTaskDefinition)) {
      throw new BlueLineException("destination task definition is not in adhocSubTaskDefinitions");
    }
  }

  private UpdateMode convertProcessInstanceScope2UpdateMode(ProcessInstanceScope processInstanceScope) throws SEDNABlueLineException {
    // Maps the two allowed update scopes to update modes; null stays null.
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
    // Only the name is copied.
    toDependency.setName(fromDependency.getName());
  }

  private void copySubTaskDefinitionsTransitive(ITaskDefinition parentTaskDefinitionToCopy, ITaskDefinition parentTaskDefinitionCopy, boolean copyDependencies) {
    // Each child gets a copy under the copied parent's adhoc task, with recursion unless a
    // statechart was replaced. The map records every original-to-copy pair, and afterwards the
    // children's outgoing dependencies are recreated between their copies.
    List<ITaskDefinition> subTaskDefinitionsToCopy = parentTaskDefinitionToCopy.getLoadedSubTaskDefinitions();
    for (ITaskDefinition subTdToCopy : subTaskDefinitionsToCopy) {
      ITaskDefinition subTdCopy = parentTaskDefinitionCopy.getAdhocTask().addNewAdhocSubTaskDefinition();
      boolean statechartReplacedByHumanTask = TaskDefinition.copyTaskDefinitionProperties(subTdToCopy, subTdCopy);
      if (!statechartReplacedByHumanTask) {
        copySubTaskDefinitionsTransitive(subTdToCopy, subTdCopy, copyDependencies);
      }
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
   * Depth-first: each sub definition's own model is built before the definition is added here.
   * ADDED definitions and dependencies are added, MODIFIED and unchanged ones attached, and
   * REMOVED ones attached and then removed. A task without sub definitions gets a null model.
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
          if (State.ADDED == dependency.getState()) {
            model.addTransition(((Dependency) dependency).getSednaObject());
          } else {
            // Existing dependencies get their endpoints rebound to the current runtime tasks
            // before they are attached.
            DependencyTransition<RuntimeTask> dependencyTransisionWithValidRuntimeTasks = createDependencyTransisionWithValidRuntimeTasks(dependency);
            if (State.MODIFIED == dependency.getState()) {
              model.attachTransition(dependencyTransisionWithValidRuntimeTasks);
            } else if (State.REMOVED == dependency.getState()) {
              model.attachTransition(dependencyTransisionWithValidRuntimeTasks);
              model.removeTransition(dependencyTransisionWithValidRuntimeTasks);
            } else {
              model.attachTransition(dependencyTransisionWithValidRuntimeTasks);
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

  private DependencyTransition<RuntimeTask> createDependencyTransisionWithValidRuntimeTasks(IDependency dependency) {
    @SuppressWarnings("unchecked")
    DependencyTransition<RuntimeTask> dependencyTransition = ((Dependency) dependency).getSednaObject();

    dependencyTransition.setSourceTask(((Task) dependency.getSourceTaskDefinition().getAdhocTask()).getSednaRuntimeTask());
    dependencyTransition.setDestinationTask(((Task) dependency.getDestinationTaskDefinition().getAdhocTask()).getSednaRuntimeTask());

    return dependencyTransition;
  }

  private void findAgentJobsForTask(String callerMethodName) {
    // One server query by repository and numeric task id fills both caches. AUTOMATIC_TASK jobs
    // are kept only for AGENT tasks and DEADLINE jobs only for other tasks; any other combination
    // is logged. With several automatic jobs, the last one wins.
    RuntimeTask sRt = getSednaRuntimeTaskWithValidId(callerMethodName);
    try {
      List<AgentJob> sednaAgentJobs = session.getSednaSession().getAgentExecutionService()
          .findAgentJobsByNumericWorkflowTaskId(sRt.getRepository().getSednaId(), sRt.getNumericTaskId());
      for (AgentJob sednaAgentJob : sednaAgentJobs) {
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
      agentJobsCached = true;
    }
  }

  /**
   * create a new temporary id, if the task is not archived
   * 
   * @return true, if a new temporary id was created
   */
  private boolean generateTempIdIfNotArchived() {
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
    // A missing VUUID and an empty one both count as no valid id.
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
    // The scope sets how much must be clean. Most actions here use TASK_ONLY_TRANSTIVE, while
    // plain assign and complete use WHOLE_PROCESS_INSTANCE.
    if (isDirty(processInstanceScope)) {
      String msg = "task.isDirty = true; " + callerMethodName + "() not possible! Call commit first.";
      LOG.debug(msg);
      throw new SEDNABlueLineException(msg);
    }
    return sRt;
  }

  private String getSednaTaskId() {
    IDocumentID documentID = getDocumentID();
    // Example: unique key K and version number 3 give K_3.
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
      // Each returned task is merged into the process instance. The flag passed to updateATask is
      // true for this task, and under PI_AND_ALL_TASKS for every task; REFINE and
      // PROCESS_MODELS_LOADED flag only this task.
      long numericTaskId = getSednaRuntimeTask().getNumericTaskId();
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
    // A null answer means the server no longer has the task.
    if (sPi == null) {
      throw new BlueLineException("task not longer valid on server");
    }
    // After the merge, local state is reset to match the server: caches, descriptors, additional
    // items, dirtiness, links and security entries.
    handleSednaPiReturnValue(sPi, UpdateMode.PI_AND_THIS_TASK);
    resetCachedValues();
    initDescriptors();
    ((ProcessInstance) getProcessInstance()).resetAdditionalItems();
    ((ProcessInstance) getProcessInstance()).setDirty(false);
    resetDirtiness();
    getProcessInstance().getLoadedInformationObjectLinks().refresh();
    ((ProcessInstance) getProcessInstance()).resetSecurityEntries();
  }

	
	// ************ Task handling ************
	
	private Collection<ITask> handleSednaPiAndFilterTasks(final com.sytavia.sedna.client.model.workflow.ProcessInstance sPi, String callingMethodName) {
		// keep track of returned Sedna task numeric IDs
		final Set<Long> returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
		
		// handle returned PI in order to keep consistency within retrieved objects.
		handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
		
		LOG.debug(callingMethodName + "() completed successfully!");

		// return the tasks of the PI whose numeric IDs were returned
		return ((ProcessInstance) getProcessInstance()).getTasksByNumericIds(
				returnedSednaTaskIds, TaskStatus.MODIFIED_RETURNING_TASKS);	
	}

	private void handleSednaPiReturnValue(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi, UpdateMode updateMode) {
		// A null answer changes nothing. Under NO_UPDATE, a dirty process instance or dirty link
		// set keeps its local data and only the tasks are merged; any other mode overwrites both.
		// Descriptors are reinitialised with force only for real updates, and the process instance
		// is marked clean afterwards.
		if (sPi != null) {
			// === update PI ===
			if (!UpdateMode.NO_UPDATE.equals(updateMode) || 
					!isDirty(ProcessInstanceScope.PROCESS_INSTANCE_ONLY)) {
				// if updateMode is not NO_UPDATE, always update;
				// otherwise only if the PI is not dirty.
				setSednaProcessInstance(sPi);
			}
			
			// === update PI-Links ===
			if (!UpdateMode.NO_UPDATE.equals(updateMode) || 
					!((InformationObjectLinks) 
						getProcessInstance().getLoadedInformationObjectLinks()).isDirty()) {
				
				((InformationObjectLinks) 
						getProcessInstance().getLoadedInformationObjectLinks()).synchronizeProcessInstanceLinks(sPi);
			}
			
			// === update Tasks ===
			handleProcessInstanceReturnValueTasksOnly(sPi, updateMode);

			// initialization of descriptors and additional items of the PI
			final boolean force = !UpdateMode.NO_UPDATE.equals(updateMode);
			((ProcessInstance) getProcessInstance()).initDescriptorsAndAdditionalItemsOfProcessInstance(force);
			
			// PI is not dirty anymore:
			((ProcessInstance) getProcessInstance()).setDirty(false);
		}
	}
	
	private boolean hasChangedAdhocSubTaskDefinitions(ProcessInstanceScope processInstanceScope) {
		// check incoming 'processInstanceScope' parameter
		checkProcessInstanceScopeForAssignComplete(processInstanceScope);

		// A null scope never refines. PROCESS_INSTANCE_WITH_TASK asks this task, and
		// WHOLE_PROCESS_INSTANCE asks the process instance.
		if (processInstanceScope == null) {
			return false;
		} else {
			// delegate to PI, Task or do nothing.
			switch (processInstanceScope) {
			case PROCESS_INSTANCE_WITH_TASK:
				return checkRefinementNecessary();
			case WHOLE_PROCESS_INSTANCE:
				return ((ProcessInstance) getProcessInstance()).checkRefinementNecessary();
			default:
				return false;
			}
		}
	}
	
	@Override
	protected ChildObject getChildObject() {
		if (processInstance != null) {
			return ((ProcessInstance) processInstance).getChildObject();
		}
		return null;
	}
	
	/*
	 * Reset this instance.
	 */
	void reset() {
		// resetAdhocSubTaskDefinitions already clears processModelSeen and the adhoc dirty flag.
		// resetCachedValues and resetDirtiness then cover the remaining caches, the parent's adhoc
		// flag and the inherited dirty state.
		resetAdhocSubTaskDefinitions();
		resetCachedValues();
		resetDirtiness();
		resetUserInfoMarker();
		longUserInfoForCI = null;
	}
	
	void resetUserInfoMarker() {
		userInfoPropertyChanged = false;
	}
	
	void setUserInfoPropertyChanged(boolean userInfoPropertyChanged) {
		this.userInfoPropertyChanged = userInfoPropertyChanged;
	}
	
	boolean isUserInfoPropertyChanged() {
		return userInfoPropertyChanged;
	}
	
	/*
	 * Reset cache members in order to force reload. 
	 */
	void resetCachedValues() {
		// Besides the caches, this restores taskState to UPDATED and clears the task definition's
		// state, subTasksFetched and notArchivedRoot.
		allowedReceiversForAssignCached = false;
		allowedReceiversForAssignCache = null;
		allowedReceiversForAdhocSubTasksCached = false;
		allowedReceiversForAdhocSubTasksCache = null;
		processModelSeen = false;
		agentJobCache = null;
		deadlineAgentJobsCache = new ArrayList<>();
		agentJobsCached = false;
		
		taskState = TaskState.UPDATED;
		TaskDefinition td = (TaskDefinition) getTaskDefinition();
		if(td != null) {
			td.setState(null);
		}

		subTasksFetched = false;
		notArchivedRoot = false;
	}
	
	private void initTaskDefinition(RuntimeTask sRt) {
		// A buildtime reference is resolved through the BPM service and must exist. Without one, a
		// new adhoc definition is created for this task.
		if (sRt != null) {
			final Long referencedBuildtimeTaskNumericId = sRt.getReferencedBuildtimeTaskNumericId();
			ITaskDefinition td;
			if (referencedBuildtimeTaskNumericId != null) {
				// Builtime task definition
				td = session.getBpmService().findTaskDefinitionByNumericID(referencedBuildtimeTaskNumericId);
				if (td == null) {
					throw new SEDNABlueLineException(
							"could not find buildtime task for buildtimeTaskNumericId = " + referencedBuildtimeTaskNumericId);
				}
			} else {
				// Adhoc task definition
				td = new TaskDefinition(session, this);
			}
			setTaskDefinition(td);
		}
	}
	
	/**
	 * Marks the definition REMOVED, removes its outgoing and incoming dependencies, and recurses
	 * into the nested definitions of its adhoc task.
	 */
	private void removeAllSubTasksRecursive(ITaskDefinition adhocSubTaskDefinition) {
		
		((TaskDefinition) adhocSubTaskDefinition).setState(State.REMOVED);
		
		for (IDependency d : adhocSubTaskDefinition.getLoadedOutgoingDependencies()) {
			removeAdhocDependency(d);
		}
		for (IDependency d : adhocSubTaskDefinition.getLoadedIncomingDependencies()) {
			removeAdhocDependency(d);
		}
		
		ITask adhocTask = adhocSubTaskDefinition.getAdhocTask();
		if (adhocTask != null) {
			for (ITaskDefinition subSubTd : adhocTask.getLoadedAdhocSubTaskDefinitions()) {
				removeAllSubTasksRecursive(subSubTd);
			}
		}
	}
	
	private void updateTaskDefinition() {
		// An adhoc definition is kept and rebound to this task and its process instance.
		final Long  buildTimeNumericTaskId = getSednaObject().getReferencedBuildtimeTaskNumericId();
		
		if (buildTimeNumericTaskId != null) {
			ITaskDefinition td = session.getBpmService().findTaskDefinitionByNumericID(buildTimeNumericTaskId);
			if (td == null) {
				throw new SEDNABlueLineException("could not find buildtime task for buildtimeTaskNumericId = " + buildTimeNumericTaskId);
			}
			setTaskDefinition(td);
		} else {
			((TaskDefinition) getTaskDefinition()).setAdhocTask(this, getProcessInstance());
		}
	}

	@Override
	public String toString() {
		// The process numeric id is shown as null when no process instance is attached.
		final com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = this.getSednaProcessInstance();
		return "taskID=" + getID() 
				+ ", name=" + getName()
				+ ", code=" + getCode()
				+ ", numId=" + getNumericID() 
				+ ", piNumId=" + (sPi != null 
					? sPi.getNumericId() 
					: "null");
	}
	
// User Info propagation to comment item related methods. 
	
	void createCommentItemsByUserInfo(String userInfo, Collection<IReceivers> receivers) {
		// No comment item is built for null or empty user info, for a process instance without a
		// type, or when the type does not propagate user info. Otherwise process-instance right
		// 16777218L is required.
		final IProcessInstance pi = getProcessInstanceNotNullChecked("createCommentItemsByUserInfo");
		
		if (userInfo != null && userInfo.length() > 0 && pi.getProcessType() != null) {
			final IProcessType processType = pi.getProcessType();
			if (TaskUserInfoPropagation.COMMENT_ITEM_WITH_RECEIVER_INFO == processType.getTaskUserInfoPropagation()) {
				if (!pi.hasRight(session, 16777218L)) {
					throw new BlueLineException("Permission denied for creating comment items");
				}

				final IAdditionalItems<ICommentItem> piCommentItems = pi.getCommentItems();
				
				// Receivers of non-executable tasks that were given the same text are collected as
				// CC receivers.
				Collection<IReceivers> otherCCReceivers = findReceiversByUserInfoInNewCCTasks(userInfo);
				
				ICommentItem mainCommentItem;
				// For a non-executable task, the CC receivers become the main receivers and no CC
				// line is written.
				if (isNonExecutable()) {
					mainCommentItem = buildCommentItemUserInfoContent(userInfo, otherCCReceivers, Collections.emptyList());
				} else {
					mainCommentItem = buildCommentItemUserInfoContent(userInfo, receivers, otherCCReceivers);
				}
				// Recorded for rollback and added as a generated item to the process instance's
				// comment items.
				userInfoCommentItems.add(mainCommentItem);
				((AdditionalItems)piCommentItems).addGeneratedItem(mainCommentItem);
			}
		}
	}

	private String htmlEnocde(String str) {
		// HTML-escapes user text and receiver names before they go into the markup.
		return StringEscapeUtils.escapeHtml4(str);
	}
	
	private ICommentItem buildCommentItemUserInfoContent(String info, Collection<IReceivers> receiversCollection, Collection<IReceivers> ccReceivers) {
		// Builds an HTML comment: a paragraph with the text, then a line with @ and the main
		// receivers joined by "; ", then the same for CC receivers. Empty lists add no line.
		// Example: main receivers Sales and Support give "@Sales; Support".
		final StringBuilder buffer = new StringBuilder("<p><font face=\"Segoe UI\">")
				.append(htmlEnocde(info))
				.append("</font></p>");
		
		// Comment item main receivers
		final List<String> mainReceivers = createNameListByReceivers(receiversCollection);
		if (!mainReceivers.isEmpty()) {
			buffer.append("<p><em><font size=\"2\" face=\"Segoe UI\">").append("@")
				.append(htmlEnocde(mainReceivers.stream().collect(Collectors.joining("; "))))
				.append("</font></em></p>");
		}
		
		// Other CC receivers
		final List<String> ccReceiver = createNameListByReceivers(ccReceivers);
		if (!ccReceiver.isEmpty()) {
			buffer.append("<p><em><font size=\"2\" face=\"Segoe UI\">").append("@")
				.append(htmlEnocde(ccReceiver.stream().collect(Collectors.joining("; "))))
				.append("</font></em></p>");
		}
		return session.getDocumentServer().createCommentItem(session, buffer.toString(), "text/html");
	}
	
	private List<String> createNameListByReceivers(Collection<IReceivers> receivers) {
		final List<String> names = new ArrayList<>();
		if (receivers != null && !receivers.isEmpty()) {
			receivers.forEach(r -> {
			String name = null;
				// Users show their full name, roles, units and groups their name, and workbaskets
				// their display string; other types and null names are skipped.
				switch (r.getType()) {
				case USER:
					name = ((IUser)r.getOrgaElement()).getFullName();
					break;
				case ROLE:
				case UNIT:
				case GROUP:
					name = r.getOrgaElement().getName();
					break;
				case WORKBASKET:
					name = r.getWorkbasket().getDisplayString(session);
					break;
				default:
					break;
				}
				if (name != null) {
					names.add(name);
				}
			});
		}
		return names;
	}
	
	private Collection<IReceivers> findReceiversByUserInfoInNewCCTasks(String userInfo) {
		final Collection<IReceivers> receivers = new ArrayList<>();
		if (userInfo == null) {
			return receivers;
		}
		
		// A matching task has its marker reset and its stored text truncated, so it feeds only one
		// comment item.
		for (ITask task : getProcessInstance().getNotArchivedTasks()) {
			if (((Task) task).isNonExecutable()) {
				String initUserInfo = ((Task) task).getLongUserInfoForCI();
				if (initUserInfo != null
						&& ((Task) task).isUserInfoPropertyChanged() 
						&& userInfo.equals(initUserInfo)) {
					final IReceivers r = task.getReceivers();
					if (r != null) {
						receivers.add(r);
					}
					((Task) task).resetUserInfoMarker();
					((Task) task).adoptUserInfoLength();
				}
			}
		}
		return receivers;
	}
	
	public void rollbackAutoGeneratedCommentItems() {
		// Removes every item this task generated, clears the list, and resets the generated-items
		// dirty flag of the process instance's comment items.
		final IAdditionalItems<ICommentItem> items = getProcessInstance().getCommentItems();
		for (ICommentItem userInfoCommentItem : userInfoCommentItems) {
			((AdditionalItems)items).removeGeneratedItem(userInfoCommentItem);
		}
		userInfoCommentItems.clear();
		((AdditionalItems)items).resetGeneratedItemsDirty();
	}
	
	public String getLongUserInfoForCI() {
		return longUserInfoForCI;
	}
	
	@Override
	public boolean containsDescriptor(String descriptorName) {
		// the descriptor may belong to the task itself or to its process instance
		return super.containsDescriptor(descriptorName) || ((com.sytavia.sedna.client.bluelineimpl.document.InformationObject) getProcessInstance()).containsDescriptor(descriptorName);
	}

	@Override
	public boolean areDescriptorsCompletelyFetched() {
		// The process instance manages descriptor fetching for its tasks as well.
		return getProcessInstance().areDescriptorsCompletelyFetched();
	}
	
	@Override
	public void defineSingleValueQuerySelectMode(boolean singleValueQuerySelectMode) {
		((ProcessInstance) getProcessInstance()).defineSingleValueQuerySelectMode(singleValueQuerySelectMode);
	}
	
	@Override
	public void ensureDescriptorsCompletelyFetched() {
		getProcessInstance().ensureDescriptorsCompletelyFetched();
	}

}
