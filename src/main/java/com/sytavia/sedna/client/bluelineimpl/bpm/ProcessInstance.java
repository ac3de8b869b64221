/*
 * Wraps one server-side process instance model object and keeps the client view of it consistent.
 * A private TaskCache maps each runtime task to a single Task object, keyed by numeric id for
 * stored tasks and by temporary id for unsaved ones, while lock owner, pending owner change,
 * security entries and links are held alongside. Reads go through the model object or the cache,
 * which fetches missing tasks or task statuses from the BPM service on demand. Writes collect
 * locally and reach the server only through commit, which builds the model's task list per
 * ProcessInstanceScope and feeds the returned object back through handleSednaPiReturnValue.
 * Refresh, releaseLock, restart and updatePrimaryParent refuse to run while changes are pending,
 * so callers commit first.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IClassChangeAlterations;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IInformationObjectLinks;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessInstanceLockInfo;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ProcessInstancePriority;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.ProcessMetaType;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskMetaType;
import com.sytavia.blueline.bpm.TaskSchedule;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.blueline.lock.ILockInfoBase;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.ProcessInstanceRight;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.sedna.client.bluelineimpl.LockInfoBase;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineProcessAdapter;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.ClassChangeAlterations;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeAttachable;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.Subscription;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.factory.BpmFactoryInt;
import com.sytavia.sedna.clientimpl.model.workflow.TaskInt;

import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see IProcessInstance
 */
@NotThreadSafe
public class ProcessInstance extends AbstractBpmInformationObject<com.sytavia.sedna.client.model.workflow.ProcessInstance>
		implements IProcessInstance {

	private static final Log LOG = LogFactory.getLog(ProcessInstance.class);

	/**
	 * Holds every task object this instance has loaded or created; all lookups, attachments and
	 * removals go through it, so one runtime task always resolves to the same Task object.
	 */
	private TaskCache taskCache;

	/**
	 * Options read directly by the create and change-type commit paths; its receiver setters
	 * refuse changes on a stored instance unless a process type change or a restart is in
	 * progress.
	 */
	private CreationModifier creationModifier = new CreationModifier();

	/**
	 * Built lazily by getSecurityEntries and null until then; the dirty check, setAdditionalRights
	 * and the commit paths test for null, so instances whose rights were never touched skip all
	 * rights handling.
	 */
	private ProcessInstanceSecurityEntries processInstanceSecurityEntries = null;

	/**
	 * Guard against nested calls of loadAllRuntimeModels; it is true only while the server call
	 * and the task update of that method run, and the finally block there clears it again.
	 */
	private boolean loadingRuntimeModels = false;

	/**
	 * Lock handed in through setProcessInstanceLockInfo; unlock sets it to null, and
	 * handleLockOwner drops it when the server reports no lock or a lock owner different from the
	 * owner recorded here.
	 */
	private IProcessInstanceLockInfo processInstanceLockInfo;

	/**
	 * Created lazily by either findInformationObjectLinks or getLoadedInformationObjectLinks;
	 * whichever runs first picks the constructor, and both accessors then return that same object.
	 */
	private IInformationObjectLinks informationObjectLinks;

	/**
	 * Set by loadAllRuntimeModels after a successful load and cleared by refresh, so a later
	 * loadAllRuntimeModels call contacts the server again only after a refresh.
	 */
	private boolean allProcessModelsLoaded = false;

	/**
	 * True once the server answered with an incomplete task list; the constructor and refresh
	 * assign it, while getSubTasks and the status fetch only OR into it, so it stays true until
	 * the next refresh.
	 */
	private boolean taskFetchLimitReached = false;

	/**
	 * Owner chosen through setOwner while BpmService.USE_PREPARE_REFINEMENT is set; getOwner and
	 * getOwnerID prefer it, isDirtyItsself counts it as a change, the older commit path sends it,
	 * and refresh clears it.
	 */
	private IUser changedOwner = null;

	/**
	 * Set by beginChangeProcessType; it sends the next commit of a stored instance to
	 * changeProcessType instead of updateProcessInstance, stops getArchivedTasksByStatus from
	 * fetching, and lets CreationModifier accept settings.
	 */
	private boolean changeProcessTypeStarted = false;

	/**
	 * True only while restart runs, so the CreationModifier setters called there pass
	 * checkModifiable on a stored instance.
	 */
	private boolean restarting = false;

	/**
	 * Process type before the first beginChangeProcessType call; kept over repeated calls so
	 * alterations are always computed against the original type, and cleared by a successful type
	 * change commit or by refresh.
	 */
	private IProcessType oldProcessType = null;

	/**
	 * External id of the lock owner as last reported by the server; only handleLockOwner assigns
	 * it, and the lock owner descriptors and getLockOwner read it.
	 */
	private String lockOwnerID;

	/**
	 * Passed into each new PermissionHelper by hasPermission and stored back from it in a finally
	 * block, so effective task rights gathered by one check are available to the next.
	 */
	private PermissionHelper.EffectiveTaskRightsContainer taskRightsContainer;

	/**
	 * Full model object parked while a TASK_ONLY_TRANSTIVE commit temporarily swaps in a freshly
	 * fetched object; _commit_since_3_3_0 restores it after the update or, on failure, in its
	 * finally block.
	 */
	private com.sytavia.sedna.client.model.workflow.ProcessInstance savedSednaPi;

	/**
	 * special constructor for new process instances with only the root task
	 * attached.
	 *
	 * @param session
	 * @param sPi
	 *            (with one task (only root task))
	 */
	public ProcessInstance(ISession session, com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		// Passing no referencing task makes the main constructor attach every runtime task of sPi
		// to the cache.
		this(session, sPi, (ITask) null);

		// create new PI constructor:
		if (sPi.getSednaId() == null) {
			// A null id marks an instance never stored; its single task has no VUUID, so the
			// number-0 root rule in attachRuntimeTaskOrTaskDefinition cannot apply, and
			// updateRootTask forces the task in as root instead.
			List<RuntimeTask> sRts = sPi.getTasks();
			if (sRts != null && sRts.size() == 1) {
				updateRootTask(sRts.get(0));
			} else {
				// Only an assertion: with assertions disabled any other task count passes silently
				// and the tasks stay as the main constructor attached them, without an explicit
				// root.
				assert false : "this creator should be called only with a pi with one root task attached!";
			}
		}
	}

	/**
	 * normal process instance constructor:
	 *
	 * @param session
	 * @param sPi
	 * @param referencingTask
	 */
	public ProcessInstance(ISession session, com.sytavia.sedna.client.model.workflow.ProcessInstance sPi,
			ITask referencingTask) {
		super(session, InformationObjectType.PROCESS_INSTANCE, sPi);

		// Runs after the super constructor has already received sPi, so with assertions off a null
		// object fails earlier or later in a method call instead.
		assert sPi != null : "ProcessInstance constructed with sednaPi == null!";

		// Runs before taskCache exists and while processInstanceLockInfo is still null, so
		// isLockedByMe is false here and only lockOwnerID is taken from sPi.
		handleLockOwner(sPi);

		taskCache = new TaskCache();

		initDescriptors();

		// A referencing task is cached as it is and the tasks carried by sPi are ignored;
		// otherwise each runtime task goes through attachRuntimeTask with force, which creates the
		// Task and traverses any dependency or BPMN2 model it carries.
		if (referencingTask != null) {
			taskCache.addTask(referencingTask);
		} else {
			for (RuntimeTask runtimeTask : sPi.getTasks()) {
				taskCache.attachRuntimeTask(runtimeTask, true);
			}
		}

		// Records the statuses the server declares complete, so later status queries in
		// _getArchivedTasksByStatus request only the statuses still missing.
		taskCache.maintainProvidedTaskStatuses(sPi);
		// For example a server answer that lists only part of the tasks has getAllTasksProvided
		// false, which sets the flag to true.
		taskFetchLimitReached = !sPi.getAllTasksProvided();
	}

	/**
	 * @param sednaPi
	 * @return Set of task numeric ids to search for
	 */
	static Set<Long> extractTaskNumbersFromSednaProcessInstance(
			com.sytavia.sedna.client.model.workflow.ProcessInstance sednaPi) {
		// Collects the numeric ids of all returned tasks including those nested in their process
		// models; a null object yields an empty set, and getSubTasks uses the set to pick exactly
		// the tasks one fetch returned.
		Set<Long> taskIds = new HashSet<>();
		if (sednaPi != null) {
			for (RuntimeTask runtimeTask : sednaPi.getTasks()) {
				addTaskNumbersRecusive(taskIds, runtimeTask);
			}
		}
		return taskIds;
	}

	/**
	 * recursive method to add task number of nested runtimeTasks
	 *
	 * @param taskIds
	 *            set to add the task numbers
	 * @param runtimeTask
	 *            to attach
	 */
	private static void addTaskNumbersRecusive(Set<Long> taskIds, RuntimeTask runtimeTask) {
		// Depth first through each process model, children before the task itself; the order does
		// not matter because the result is a set. Process models must still be present, since
		// attaching a runtime task clears its model.
		ProcessModel<RuntimeTask> processModel = runtimeTask.getProcessModel();
		if (processModel != null) {
			for (RuntimeTask subTasks : processModel.getTasks()) {
				addTaskNumbersRecusive(taskIds, subTasks);
			}
		}

		taskIds.add(runtimeTask.getNumericTaskId());
	}

	@Override
	public void addDescriptor(IValueDescriptor desc) {
		// Only descriptors flagged as process instance level may be added; null and task-level
		// descriptors both throw, whereas getDescriptor returns null for a non process instance
		// descriptor.
		if (desc == null) {
			throw new SEDNABlueLineException("Invalid parameter: IDescriptor desc is null");
		} else if (desc.isBpmProcessInstanceDescriptor()) {
			super.addDescriptor(desc);
		} else {
			throw new SEDNABlueLineException("The descriptor with name \"" + desc.getFullyQualifiedName()
					+ "\" is not a pi-level descriptor and cannot be added to process instances");
		}
	}

	/**
	 * Builds an unsaved runtime task, which has no VUUID and therefore lands among the
	 * not-archived tasks under its temporary id, and hangs it under the currently loaded root;
	 * TaskMetaType.TASK is rejected for these tasks.
	 */
	public ITask addNonExecutableTask(TaskMetaType taskMetaType) {
		checkParameterNotNull(taskMetaType, "taskMetaType");

		// Task is not allowed
		if (TaskMetaType.TASK == taskMetaType) {
			throw new SEDNABlueLineException(TaskMetaType.TASK + " not allowed for non executable tasks");
		}

		// The factory from the session is cast to its internal type because createRuntimeTask is
		// called here on BpmFactoryInt.
		BpmFactoryInt sednaFactory = (BpmFactoryInt) session.getSednaBpmFactory();
		RuntimeTask sRt = sednaFactory.createRuntimeTask(false);

		ITask nonExecutableTask = taskCache.attachRuntimeTask(sRt, true);

		((Task) nonExecutableTask).setParentTask(getLoadedRootTask());
		nonExecutableTask.setTaskMetaType(taskMetaType);

		return nonExecutableTask;
	}

	/**
	 * Receivers are set on the task after the one-argument overload has created and attached it.
	 */
	public ITask addNonExecutableTask(TaskMetaType taskMetaType, IReceivers receiver) {
		ITask nonExecutableTask = addNonExecutableTask(taskMetaType);
		nonExecutableTask.setReceivers(receiver);
		return nonExecutableTask;
	}

	/**
	 * Drops all cached tasks, the root and the provided statuses; tasks attached to the model
	 * object stay, which resetTasks handles separately.
	 */
	public void clearTasks() {
		taskCache.clear();
	}

	@Override
	public void commit() {
		commit(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
	}

	/**
	 * Only the two instance-level scopes are public; PROCESS_INSTANCE_WITH_TASK and the task
	 * scopes need a referencing task and reach the package-private commit overload instead.
	 */
	public void commit(ProcessInstanceScope processInstanceScope) {
		if (ProcessInstanceScope.PROCESS_INSTANCE_ONLY == processInstanceScope
				|| ProcessInstanceScope.WHOLE_PROCESS_INSTANCE == processInstanceScope) {
			commit(processInstanceScope, null);
		} else {
			throw new SEDNABlueLineException("ProcessInstance.commit() is only allowed with ProcessInstanceScope "
					+ ProcessInstanceScope.PROCESS_INSTANCE_ONLY + " or " + ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
		}
	}

	/**
	 * Copies each security entry of the process type into the instance entries, stripping the four
	 * rights removed below; the copies reach the server through the commit paths, which save the
	 * entries when they report dirty.
	 */
	public void copyRightsFromClass() {
		IProcessType processType = getProcessType();
		IExtSecurityEntries<ProcessInstanceRight> securityEntries = getSecurityEntries();
		IExtSecurityEntries<ProcessInstanceRight> securityEntriesOfClass = processType.getSecurityEntries();
		for (Iterator<IExtSecurityEntry<ProcessInstanceRight>> iterator = securityEntriesOfClass.iterator(); iterator
				.hasNext();) {
			IExtSecurityEntry<ProcessInstanceRight> securityEntry = iterator.next();
			// The right mask is copied into a mutable set so rights can be removed; removing a
			// right the entry does not hold changes nothing.
			Set<ProcessInstanceRight> set = new HashSet<>(Arrays.asList(securityEntry.getRightMask()));
			set.remove(ProcessInstanceRight.CREATE_PROCESS_INSTANCE);
			set.remove(ProcessInstanceRight.EDIT);
			set.remove(ProcessInstanceRight.DELETE);
			set.remove(ProcessInstanceRight.IGNORE_PARENT_RIGHTS);

			securityEntries.setSecurityIdentifier(securityEntry.getSecurityEntryType(),
					securityEntry.getSecurityIdentifierID(), securityEntry.getSecurityIdentifierType(),
					set.toArray(new ProcessInstanceRight[set.size()]));
		}
	}

	/**
	 * Physical deletion is allowed only for stored instances; the service answers with a list: one
	 * element gives its boolean, null gives false, and any other size, including an empty list,
	 * throws.
	 */
	public boolean delete() {
		if (!isArchived()) {
			throw new BlueLineException("Deletion of not archived process instances is not possible.");
		}
		try {
			List<Boolean> deletedList = session.getSednaBpmService().deleteProcessInstances(
					new com.sytavia.sedna.client.model.workflow.ProcessInstance[] { getSednaProcessInstance() });

			boolean deleted;
			if (deletedList != null) {
				if (deletedList.size() == 1) {
					deleted = deletedList.get(0).booleanValue();
				} else {
					for (boolean deletedBool : deletedList) {
						LOG.warn("delete() returned multiple booleans -> boolean: " + deletedBool);
					}
					throw new SEDNABlueLineException("delete() returned more than one boolean:");
				}
			} else {
				deleted = false;
			}
			return deleted;
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * First-come-first-served tasks are deleted by removing their adhoc definition from the
	 * parent; every other task must be non-executable or deleteNonExecutableTask throws.
	 */
	public boolean deleteTask(ITask taskToDelete) {
		checkParameterNotNull(taskToDelete, "taskToDelete");

		if (taskToDelete.isFCFS()) {
			return deleteFCFSTask(taskToDelete);
		} else {
			return deleteNonExecutableTask(taskToDelete);
		}
	}

	public boolean deleteNonExecutableTask(ITask taskToDelete) {
		checkParameterNotNull(taskToDelete, "taskToDelete");

		taskToDelete.getStatus();

		// TaskCache.removeTask marks a stored task MARKED_FOR_DELETION and keeps it until the next
		// updateTaskList, but drops an unsaved task at once; in both cases the instance becomes
		// dirty so commit sends the change.
		if (!((Task) taskToDelete).isNonExecutable()) {
			throw new BlueLineException("delete() is only possible for task with status: " + TaskStatus.NOT_EXECUTABLE
					+ " and " + TaskStatus.NOT_EXECUTABLE_COMPLETED);
		} else {
			boolean removed = taskCache.removeTask(taskToDelete) != null;
			setDirty(true);
			return removed;
		}
	}

	/**
	 * Returns false when the task has no parent, yet the instance is still marked dirty.
	 */
	public boolean deleteFCFSTask(ITask taskToDelete) {
		checkParameterNotNull(taskToDelete, "taskToDelete");

		if (taskToDelete.isFCFS()) {
			boolean deleted = false;

			ITask parentTask = taskToDelete.findParentTask();
			if (parentTask != null) {
				deleted = parentTask.removeAdhocSubTaskDefinition(taskToDelete.getTaskDefinition());
			}

			// Set process instance to dirty
			setDirty(true);
			return deleted;
		} else {
			throw new BlueLineException(
					"deleteFCFSTask() is only possible for FCFS task with getCountFCFSOfParent() != null.");
		}
	}

	/**
	 * The cache lookup used below answers from archived tasks first and otherwise asks the server
	 * by task number and attaches the result.
	 */
	public ITask findRootTask() {
		ITask root = getLoadedRootTask();

		if (null == root) {
			// root task not loaded yet: fetch it by its task number
			root = taskCache.findTaskByTaskNumber(0);
		}

		return root;
	}

	@Override
	public ITask findTaskByNumber(int taskNumber) {
		// Unlike getLoadedTaskByNumber this falls back to a server call when no cached archived
		// task has the number.
		return taskCache.findTaskByTaskNumber(taskNumber);
	}

	public ITask findTaskByNumericID(long numericID) {
		return taskCache.findTaskByNumericID(numericID);
	}

	/**
	 * Fetching variants: statuses not yet provided are requested from the server, unless a process
	 * type change is running, and then the cached archived tasks are filtered; unsaved tasks are
	 * never included and an empty status set throws.
	 */
	public Collection<ITask> findTasks() {
		return findTasks(TaskStatus.ALL_TASKS);
	}

	public Collection<ITask> findTasks(TaskStatus taskStatus) {
		return findTasks(EnumSet.of(taskStatus));
	}

	public Collection<ITask> findTasks(Set<TaskStatus> taskStatuses) {
		return taskCache.getArchivedTasksByStatus(taskStatuses);
	}

	public List<ITask> findTasksAsList() {
		return findTasksAsList(TaskStatus.ALL_TASKS);
	}

	public List<ITask> findTasksAsList(TaskStatus taskStatus) {
		return findTasksAsList(EnumSet.of(taskStatus));
	}

	/**
	 * Copies the collection so the caller gets an independent list rather than a view of the
	 * cache.
	 */
	public List<ITask> findTasksAsList(Set<TaskStatus> taskStatuses) {
		ArrayList<ITask> archivedTaskList = new ArrayList<ITask>();
		archivedTaskList.addAll(findTasks(taskStatuses));
		return archivedTaskList;
	}

	@Override
	public IBpmDatabase getBpmDatabase() {
		// A MetaDataException is logged and null is returned; the cast assumes the repository
		// database of a process instance is a BPM database.
		IDatabase database = null;
		try {
			database = session.getMetaDataService().getDatabase(getSednaProcessInstance().getContentRepositoryId());
		} catch (MetaDataException e) {
			LOG.error("Error in getBpmDatabase", e);
		}

		return (IBpmDatabase) database;
	}

	public String getClassID() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getInformationObjectTypeId();
		} else {
			return null;
		}
	}

	public String getContentRepositoryId() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getContentRepositoryId();
		} else {
			return null;
		}
	}

	public Date getCreationDate() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getCreationDate();
		} else {
			return null;
		}
	}

	@Override
	public ICreationModifier getCreationModifier() {
		return creationModifier;
	}

	@Override
	public IUser getCreator() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return session.getOrgaCache().getUserByInternalId(sednaProcessInstance.getCreatorId());
		} else {
			return null;
		}
	}

	@Override
	public IValueDescriptor getDescriptor(IDescriptor desc) {
		if (desc == null) {
			throw new SEDNABlueLineException("Invalid parameter: IDescriptor desc is null");
		} else if (desc.isBpmProcessInstanceDescriptor()) {
			return super.getDescriptor(desc);
		} else {
			return null;
		}
	}

	/**
	 * Gets the number of related information objects (document, documents,
	 * mail, ...).
	 *
	 * @return the number of related information objects
	 */
	public int getInformationObjectLinkCount() {
		// The count is taken from the links collection only when it is already initialized, so no
		// extra load is started; a failure while reading it is logged and the relationship count
		// stored on the model object is used instead.
		IInformationObjectLinks linksObject = getLoadedInformationObjectLinks();
		/*
		 * Try to calculate the InformationObject count from the cached in
		 * linksObject
		 */
		if (linksObject.isInitialized()) {
			try {
				LOG.trace("Fetch InformationObjectLinkCount from links collection");
				return linksObject.getLinks().size();
			} catch (BlueLineException e) {
				// Can't load information object link data
				LOG.error("Couldn't fetch InformationObjectLinkCount from links collection", e);
			}
		}

		/*
		 * If we cannot calculate and return the InformationObject count in a
		 * safe way, then use the relationShipCount variable
		 */
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		return sPi.getRelationshipCount();
	}

	@Deprecated
	public IInformationObjectLinks getInformationObjectLinks() {
		// Kept only as the old name; it uses findInformationObjectLinks, which builds the links
		// object with the one-argument constructor if none exists yet.
		return findInformationObjectLinks();
	}

	/**
	 * collection of all ({@link ILink}). For adding and removing the
	 * {@link IInformationObjectLinks#save() save}- method must be called.
	 * 
	 * @return collection of all
	 */
	public IInformationObjectLinks findInformationObjectLinks() {
		if (this.informationObjectLinks == null) {
			this.informationObjectLinks = new InformationObjectLinks(this);
		}
		return informationObjectLinks;
	}

	public Date getInstanceDate() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getInstanceDate();
		} else {
			return null;
		}
	}

	@Override
	public String getInternalCreatorID() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		if (sPi != null) {
			/*
			 * The creator id of the sedna process instance is already the
			 * internal one.
			 */
			return sPi.getCreatorId();
		}
		return null;
	}

	/**
	 * Returns a value that depicts the schedule status of the task
	 *
	 * @return 1 = future, 2 = near future, 3 = expired, -1 = no scheduled end
	 *         date
	 */
	private int getTaskScheduleAsValue() {
		// Worked example with a near-future setting of 3 days: an end date yesterday gives 3, one
		// in 2 days gives 2 because it lies before now plus 3 days, and one in 5 days gives 1; no
		// end date gives -1.
		Date currentEndDate = getScheduledEndDate();
		if (currentEndDate != null) {
			Date now = new Date();
			Calendar currentEndCal = Calendar.getInstance();
			currentEndCal.setTime(currentEndDate);

			Calendar currentNearDateCal = Calendar.getInstance();
			currentNearDateCal.setTime(now);
			// The near-future boundary is now plus the session's configured number of days.
			currentNearDateCal.add(Calendar.DATE, session.getTaskScheduleNearFutureConfiguration());

			/*
			 * Scheduled end date before now?
			 */
			if (currentEndDate.before(now)) {
				return 3;
			}

			/*
			 * Scheduled end date is in near future?
			 */
			if (currentEndDate.after(now) && currentEndDate.before(currentNearDateCal.getTime())) {
				return 2;
			}

			/*
			 * Scheduled end date is in future?
			 */
			if (currentEndDate.after(currentNearDateCal.getTime())) {
				return 1;
			}
		}

		// Also reached when the end date equals now exactly or equals the near-future boundary
		// exactly, since each comparison above is strict.
		return -1;
	}

	@Override
	protected InformationObjectAdapter getAdapter() {
		// A new adapter is created on each call and is bound to this instance.
		return new BluelineProcessAdapter(this);
	}

	@Override
	protected Object getInternalDescriptorValueInternal(String descriptorId) {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();

		if (sPi == null) {
			return null;
		}

		/*
		 * Trim descriptorId.
		 */
		String trimmedDescriptorId = getTrimmedDescriptorName(descriptorId);
		switch (trimmedDescriptorId) {
		case "ProcessInstanceFinishedDate": {
			return getFinishedDate();
		}

		case "ProcessInstanceScheduledEndDate": {
			// All schedule descriptors become empty once the instance has a finished date, so a
			// finished instance never shows as expired.
			if (getFinishedDate() != null) {
				return null;
			}

			return getScheduledEndDate();
		}

		case "ProcessInstanceScheduleValue": {
			if (getFinishedDate() != null) {
				return null;
			}

			// -1 means no scheduled end date and is turned into null, so the descriptor is empty
			// rather than showing -1.
			int retVal = getTaskScheduleAsValue();
			if (retVal == -1) {
				return null;
			} else {
				return retVal;
			}
		}

		case "ProcessInstanceSchedule": {
			if (getFinishedDate() != null) {
				return null;
			}

			// The same 1, 2, 3 coding as getSchedule, converted to the session's display value for
			// the schedule.
			switch (getTaskScheduleAsValue()) {
			case 1:
				return InternalDescriptorHelper.convertTaskSchedude(session, TaskSchedule.FUTURE);
			case 2:
				return InternalDescriptorHelper.convertTaskSchedude(session, TaskSchedule.NEAR_FUTURE);
			case 3:
				return InternalDescriptorHelper.convertTaskSchedude(session, TaskSchedule.EXPIRED);
			default:
				break;
			}

			return null;
		}

		case "ProcessInstancePriority": {
			return InternalDescriptorHelper.convertTaskPriotity(session, getPriority());
		}

		case "ProcessInstancePriorityValue": {
			return getPriority();
		}

		case "InstanceNumericID": {
			return sPi.getNumericId();
		}

		case "ProcessInstanceLockOwner": {
			// lockOwnerID is kept current by handleLockOwner on every model replacement, so these
			// three lock owner descriptors reflect the latest server answer.
			return InternalDescriptorHelper.getUserName(getSession(), lockOwnerID);
		}

		case "ProcessInstanceLockOwnerID": {
			return InternalDescriptorHelper.getUserId(getSession(), lockOwnerID);
		}

		case "ProcessInstanceLockOwnerFullName": {
			return InternalDescriptorHelper.getUserFullName(getSession(), lockOwnerID);
		}

		case "ProcessInstanceSubject": {
			return sPi.getSubject();
		}

		case "ProcessInstanceDocumentCount": {
			// May read the initialized links collection or fall back to the relationship count, as
			// getInformationObjectLinkCount explains.
			return getInformationObjectLinkCount();
		}

		/*
		 * MetaData ProcessInstance
		 */
		case "ProcessInstanceMigrationID": {
			// A null migration id breaks out of the switch, so the base class lookup at the end
			// supplies the value.
			if (getMigrationID() != null) {
				return getMigrationID();
			} else {
				break;
			}
		}

		case "ClassificationSchemeNodeID": {
			// Classification scheme descriptors are always empty for process instances.
			return null;
		}

		case "ClassificationSchemeNodeCode": {
			return null;
		}

		case "EntityModificationDate":
		case "ModificationDate":
			// Both modification descriptors report the logical modification date, not the
			// technical one.
			if (getSednaProcessInstance() != null) {
				return getSednaProcessInstance().getLogicalModificationDate();
			} else {
				return null;
			}

		case "Score":
		case "HotSpot": {
			try {
				// Tried in order: the loaded root task, the base class, then the first task the
				// loaded collection yields when the server version is at least 3.3.0; a
				// BlueLineException is logged and the value then comes from the base class lookup
				// after the switch.
				ITask rootTask = getLoadedRootTask();
				Object value = null;
				if (rootTask != null) {
					value = ((Task) rootTask).getInternalDescriptorValueInternal(descriptorId);
				}
				if (value == null) {
					value = super.getInternalDescriptorValueInternal(descriptorId);
				}
				if (value == null) {
					Collection<ITask> tasks = getLoadedTasks();
					if (tasks != null && !tasks.isEmpty() && session.compareServerVersionTo(3, 3, 0) >= 0) {
						value = ((Task) tasks.iterator().next()).getInternalDescriptorValueInternal(descriptorId);
					}
				}
				return value;
			} catch (BlueLineException e) {
				LOG.warn("Error fetching root task", e);
			}
			break;
		}
		case "ModifiedByUser": {
			// Each of the three modifier descriptors resolves the model's modificator id; with no
			// model object a null id is passed to the helper.
			String internalId = getSednaInformationObject() != null ? getSednaInformationObject().getModificatorId()
					: null;
			return InternalDescriptorHelper.getUserName(getSession(), internalId);
		}

		case "ModifiedByUserID": {
			String internalId = getSednaInformationObject() != null ? getSednaInformationObject().getModificatorId()
					: null;
			return InternalDescriptorHelper.getUserId(getSession(), internalId);
		}

		case "ModifiedByUserFullName": {
			String internalId = getSednaInformationObject() != null ? getSednaInformationObject().getModificatorId()
					: null;
			return InternalDescriptorHelper.getUserFullName(getSession(), internalId);
		}

		default:
			break;
		}

		return super.getInternalDescriptorValueInternal(descriptorId);
	}

	/**
	 * Combines the loaded archived tasks with the unsaved ones and orders them by temporary id and
	 * then numeric id, nulls last: a task lacking a temporary id sorts after all that have one.
	 * preUpdate and synchronizeDescriptorsAndAdditionalItems rely on this fixed order.
	 */
	public Collection<ITask> getLoadedAndNotArchivedTasksSorted() {
		ArrayList<ITask> tasks = new ArrayList<>();
		tasks.addAll(getTasks());
		tasks.addAll(getNotArchivedTasks());

		return tasks.stream().map(t -> ((Task) t))
				.sorted(Comparator.comparing(Task::getTemporaryId, Comparator.nullsLast(Comparator.naturalOrder()))
						.thenComparing(IProcessItem::getNumericID, Comparator.nullsLast(Comparator.naturalOrder())))
				.collect(Collectors.toList());
	}

	@Override
	public IInformationObjectLinks getLoadedInformationObjectLinks() {
		// The same lazy links object as findInformationObjectLinks, but built with the
		// two-argument constructor when this method creates it first.
		if (this.informationObjectLinks == null) {
			this.informationObjectLinks = new InformationObjectLinks(this, false);
		}
		return informationObjectLinks;
	}

	/**
	 * lock owner of the process instance lock (or task lock if there is no
	 * process instance lock but a task lock)
	 *
	 * @return lock owner
	 */
	public IUser getLockOwner() {
		// Resolved on each call from lockOwnerID, which may name a task lock owner when no
		// instance lock exists.
		return session.getOrgaCache().getUserByInternalId(lockOwnerID);
	}

	/**
	 * lock owner ID of the process instance, else null.
	 *
	 * @return lock owner id
	 */
	public String getLockOwnerID() {
		return lockOwnerID;
	}

	@Override
	public Date getLogicalModificationDate() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getLogicalModificationDate();
		} else {
			return null;
		}
	}

	/**
	 * The main document id is kept by the links object, which is cast to the concrete class to
	 * reach it.
	 */
	public String getMainInformationObjectID() {
		return ((InformationObjectLinks) getInformationObjectLinks()).getMainDocID();
	}

	/**
	 * The version to load comes from the process type's referenced version identifier unless it is
	 * null or UNKNOWN_VERSION, otherwise the current version; an empty hit list gives null.
	 */
	public IInformationObject getMainInformationObject() {
		String id = getMainInformationObjectID();
		if (id == null) {
			return null;
		} else {
			VersionIdentifier idf = VersionIdentifier.CURRENT_VERSION;
			IProcessType pt = getProcessType();
			if (pt != null && pt.getReferencedInformationObjectVersionIdentifier() != null
					&& !VersionIdentifier.UNKNOWN_VERSION.equals(pt.getReferencedInformationObjectVersionIdentifier())) {
				idf = pt.getReferencedInformationObjectVersionIdentifier();
			}
			IDocumentHitList hitList = session.getDocumentServer().getInformationObjectsByIDs(session,
					Arrays.asList(id), idf, 3, false);
			if (hitList.getInformationObjects().length > 0) {
				return hitList.getInformationObjects()[0];
			} else {
				return null;
			}
		}
	}

	public Long getMigrationID() {
		// The historical instance id of the model object; the ProcessInstanceMigrationID
		// descriptor uses it.
		return getSednaProcessInstance().getHistoricalProcessInstanceId();
	}

	/**
	 * A null status returns all unsaved tasks; otherwise a filtered copy.
	 */
	public Collection<ITask> getNotArchivedTasks(TaskStatus taskStatus) {
		return taskCache.getNotArchivedTasks(taskStatus);
	}

	@Override
	public Collection<ITask> getNotArchivedTasks() {
		return taskCache.getNotArchivedTasks();
	}

	/**
	 * Gets all not archived tasks as a list.
	 *
	 * @return all not archived tasks as a list
	 */
	public List<ITask> getNotArchivedTasksAsList() {
		// Passing null selects all unsaved tasks.
		return this.getNotArchivedTasksAsList(null);
	}

	/**
	 * Gets all not archived tasks with the given task status as a list.
	 *
	 * @param taskStatus
	 *            Task status
	 * @return all not archived tasks with the given task status as a list
	 */
	public List<ITask> getNotArchivedTasksAsList(TaskStatus taskStatus) {
		ArrayList<ITask> notArchivedTaskList = new ArrayList<>();
		notArchivedTaskList.addAll(getNotArchivedTasks(taskStatus));
		return notArchivedTaskList;
	}

	/**
	 * Gets the numeric id of the sedna process instance.
	 *
	 * @return the numeric id of the sedna process instance, -1 if there is none
	 */
	@Override
	public long getNumericID() {
		// -1 stands for no model object.
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getNumericId();
		} else {
			return -1;
		}
	}

	@Override
	public IObjectClassBase getObjectClassBase() {
		return getProcessType();
	}

	/**
	 * A pending owner change wins over the stored owner; a failing lookup is logged and gives
	 * null.
	 */
	public IUser getOwner() {
		if (changedOwner != null) {
			return changedOwner;
		}

		try {
			return session.getOrgaCache().getUserByInternalId(getSednaProcessInstance().getOwnerId());
		} catch (BlueLineException e) {
			LOG.warn("Error on retrieving owner.", e);
			return null;
		}

	}

	/**
	 * With USE_PREPARE_REFINEMENT the user is only remembered until commit sends it through
	 * changeOwnerOfProcessInstance; otherwise the owner id is written straight into the model
	 * object and goes out with the next update.
	 */
	public void setOwner(IUser user) {
		checkParameterNotNull(user, "user");

		if (BpmService.USE_PREPARE_REFINEMENT) {
			changedOwner = user;
		} else {
			getSednaProcessInstance().setOwnerId(((User) user).getSednaObject().getSednaId());
		}
	}

	@Override
	public String getOwnerID() {
		if (changedOwner != null) {
			return changedOwner.getID();
		}

		return User.getExternalUserId(getSednaProcessInstance().getOwnerId());
	}

	@Override
	public void setOwnerID(String ownerID) {
		checkParameterNotNull(ownerID, "ownerID");

		setOwner(session.getDocumentServer().getUser(session, ownerID));
	}

	public IProcessInstanceLockInfo getProcessInstanceLockInfo() {
		return processInstanceLockInfo;
	}

	/**
	 * Absorbs the model object carried by the lock: it is fed through handleSednaPiReturnValue
	 * without forcing, the lock owner is taken from it again, and a full forced refresh follows
	 * only for an older server, a changed logical modification date and a clean instance.
	 */
	public void setProcessInstanceLockInfo(IProcessInstanceLockInfo processInstanceLockInfo) {
		/*
		 * If the argument isn't null, then the lock information are copied to
		 * this instance.
		 */
		if (processInstanceLockInfo != null) {
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = ((ProcessInstanceLockInfo) processInstanceLockInfo)
					.getSednaProcessInstance();
			if (sPi != null) {
				// Computed before handleSednaPiReturnValue, because that call may replace the
				// model object and with it the date being compared.
				boolean doRefresh = false;
				if (!sPi.getLogicalModificationDate().equals(getLogicalModificationDate())
						&& getSession().compareServerVersionTo(4, 0, 0) < 0 && !isDirty()) {
					doRefresh = true;
				}
				handleSednaPiReturnValue(sPi, false, false);
				handleLockOwner(sPi); // because lock information of sPi is
										// "older"

				if (doRefresh) {
					// Forced, loads all task statuses, and passes false for updateDirtyObjects, so
					// a dirty instance keeps its current model object and only its lock owner is
					// refreshed.
					refresh(true, TaskStatus.ALL_TASKS, false);
				}
			}
		}

		/*
		 * Copy the lock information to the process instance.
		 */
		this.processInstanceLockInfo = processInstanceLockInfo;
	}

	@Override
	public IProcessType getProcessType() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return session.getBpmService().getProcessType(sednaProcessInstance.getInformationObjectTypeId());
		} else {
			return null;
		}
	}

	@Override
	public VersionedInformationObjectReference getReference() {
		String contentRepId = getSednaInformationObject().getContentRepositoryId();
		String refId = getSednaInformationObject().getSednaId();
		Date date = getSednaInformationObject().getInstanceDate();

		return session.getSednaSession().getRelationshipFactory().createVersionedReference(contentRepId, refId, null,
				date);
	}

	/**
	 * A failing lookup is logged and gives null; a never-removed instance passes a null id to the
	 * orga cache.
	 */
	public IUser getRemovedBy() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		try {
			return session.getOrgaCache().getUserByInternalId(sPi.getLogicallyDeletedBy());
		} catch (BlueLineException e) {
			LOG.error("Could not resolve the remover of the workbasket.", e);
			return null;
		}
	}

	public String getRemovedByID() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		if (sPi != null) {
			return User.getExternalUserId(sPi.getLogicallyDeletedBy());
		} else {
			return null;
		}
	}

	public Date getRemovedDate() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		if (sPi != null) {
			return sPi.getLogicallyDeletedAt();
		} else {
			return null;
		}

	}

	@Override
	public boolean isRemoved() {
		return (getRemovedByID() != null);
	}

	@Deprecated
	public ITask getRootTask() {
		return getLoadedRootTask();
	}

	@Override
	public ITask getLoadedRootTask() {
		return this.taskCache.getRootTask();
	}

	/**
	 * The entries are bound to the model object current at first access; for a new instance that
	 * object has no id yet, and the commit paths rebind the entries to the returned object before
	 * saving.
	 */
	public IExtSecurityEntries<ProcessInstanceRight> getSecurityEntries() {
		if (this.processInstanceSecurityEntries == null) {
			this.processInstanceSecurityEntries = new ProcessInstanceSecurityEntries(session, sednaInformationObject,
					false);
		}
		return this.processInstanceSecurityEntries;
	}

	@Override
	public com.sytavia.sedna.client.model.workflow.ProcessInstance getSednaObject() {
		return sednaInformationObject;
	}

	/**
	 * Appends "_0" to the instance id, for example "abc" becomes "abc_0"; 0 is the task number
	 * findRootTask uses for the root.
	 */
	public String getSednaRootTaskID() {
		return getSednaProcessInstance().getSednaId() + "_0";
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.workflow.ProcessInstance.class;
	}

	/**
	 * Delegates to TaskCache.getSubTasks, which may fetch from the server and marks the task's
	 * subtasks as fetched.
	 */
	public Collection<ITask> getSubTasks(ITask task) {
		return taskCache.getSubTasks(task);
	}

	public String getSubject() {
		return getSednaProcessInstance().getSubject();
	}

	public void setSubject(String subject) {
		getSednaProcessInstance().setSubject(subject);
	}

	@Deprecated
	public ITask getTaskByNumber(int taskNumber) {
		return getLoadedTaskByNumber(taskNumber);
	}

	@Override
	public ITask getLoadedTaskByNumber(int taskNumber) {
		return taskCache.getTaskByTaskNumber(taskNumber);
	}

	public ITask getTaskByTempIdOrVUUID(String id) {
		return taskCache.getTaskByTempIdOrVUUID(id);
	}

	@Deprecated
	public Collection<ITask> getTasks() {
		return getLoadedTasks(TaskStatus.ALL_TASKS);
	}

	@Override
	public Collection<ITask> getLoadedTasks() {
		return getLoadedTasks(TaskStatus.ALL_TASKS);
	}

	@Deprecated
	public Collection<ITask> getTasks(TaskStatus taskStatus) {
		return getLoadedTasks(EnumSet.of(taskStatus));
	}

	public Collection<ITask> getLoadedTasks(TaskStatus taskStatus) {
		return getLoadedTasks(EnumSet.of(taskStatus));
	}

	@Deprecated
	public Collection<ITask> getTasks(Set<TaskStatus> taskStatuses) {
		return getLoadedTasks(taskStatuses);
	}

	/**
	 * Never fetches; an error such as an empty status set is logged and yields an empty list
	 * instead of an exception.
	 */
	public Collection<ITask> getLoadedTasks(Set<TaskStatus> taskStatuses) {
		return taskCache.getLoadedArchivedTasksByStatuses(taskStatuses);
	}

	@Deprecated
	public List<ITask> getTasksAsList() {
		return getLoadedTasksAsList(TaskStatus.ALL_TASKS);
	}

	public List<ITask> getLoadedTasksAsList() {
		return getLoadedTasksAsList(TaskStatus.ALL_TASKS);
	}

	@Deprecated
	public List<ITask> getTasksAsList(TaskStatus taskStatus) {
		return getLoadedTasksAsList(EnumSet.of(taskStatus));
	}

	public List<ITask> getLoadedTasksAsList(TaskStatus taskStatus) {
		return getLoadedTasksAsList(EnumSet.of(taskStatus));
	}

	@Deprecated
	public List<ITask> getTasksAsList(Set<TaskStatus> taskStatuses) {
		return getLoadedTasksAsList(taskStatuses);
	}

	/**
	 * getTasks(Set) is the alias of getLoadedTasks(Set), so this list also holds only loaded
	 * archived tasks.
	 */
	public List<ITask> getLoadedTasksAsList(Set<TaskStatus> taskStatuses) {
		ArrayList<ITask> archivedTaskList = new ArrayList<ITask>();
		archivedTaskList.addAll(getTasks(taskStatuses));
		return archivedTaskList;
	}

	public Date getTechnicalModificationDate() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return sednaProcessInstance.getTechnicalModificationDate();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasInstanceRights() {
		return getSednaInformationObject().hasAdditionalRights();
	}

	@Override
	public boolean hasPermission(ProcessPermission permission) {
		return hasPermission(permission, true);
	}

	/**
	 * An unsaved instance always passes. Otherwise: type-level permission, then any loaded task's
	 * permission, then a non-executable root task in an accessible workbasket, and last the server
	 * check. With executeServerCall false and nothing matched, the result is false.
	 */
	public boolean hasPermission(ProcessPermission permission, boolean executeServerCall) {
		if (permission == null) {
			throw new SEDNABlueLineException("Parameter permission must not be null");
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Check permission " + permission + " for process instance " + getID());
			}

			if (!isArchived()) {
				return true;
			} else {
				PermissionHelper permissionHelper = new PermissionHelper(session, getClassID(), permission,
						taskRightsContainer);

				try {
					if (permissionHelper.checkTypeLevelPermission()) {
						return true;
					} else {
						for (ITask task : getTasks()) {
							if (permissionHelper.checkTaskLevelPermission(task)) {
								return true;
							}
							if (permissionHelper.isNotExecutableTaskInAccessibleWorkbasket(task) && task.isRootTask()) {
								return true;
							}
						}

						if (executeServerCall) {
							return permissionHelper.checkEffectiveTaskRights(this);
						}

						LOG.debug("Server result not requested, because executedServerCall is false.");
						return false;
					}
				} finally {
					// Runs on every return and exception path, so rights gathered so far are kept
					// for the next check.
					taskRightsContainer = permissionHelper.getTaskRightsContainer();
				}
			}
		}
	}

	@Override
	public boolean hasRight(ISession session, long right) {
		if (session == null) {
			return false;
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Execute processInstance.hasRight for PI " + getID() + " and permission " + right);
			}

			return (!super.hasRight(session, right)) ? false : hasRightInternal(session, right, "0");
		}
	}

	/**
	 * Checks a right of this process instance. With instance rights or a primary
	 * parent, the instance security of the archived process instance is checked;
	 * otherwise the rights of the process type are used.
	 */
	public boolean hasRightInternal(final ISession session, final long right, String versionNumber) {
		if (session == null) {
			return false;
		} else if (8388608L == right) {
			return true;
		} else if (hasInstanceRights() || hasPrimaryParent()) {
			if (!isArchived() || 2L == right || 1L == right || 16779264L == right || 4L == right) {
				return hasRightByObjectClass(session, right);
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Check instance right of process instance " + getSednaProcessInstance().getSednaId());
				}

				// The security object names the instance by id and repository with the given
				// version number, so the instance's own entries rather than those of the type
				// decide.
				boolean rc = ((Session) session).getDocumentServer().getSecurityManager().hasRight(session,
						new GenericSecurityObject("ProcessClasses", getSednaProcessInstance().getSednaId(),
								getSednaProcessInstance().getContentRepositoryId(), true, versionNumber),
						right);

				if (LOG.isDebugEnabled()) {
					LOG.debug("Instance right " + right + " of process instance "
							+ getSednaProcessInstance().getSednaId() + " is: " + rc);
				}

				return rc;
			}
		} else {
			// A deny recorded for this instance overrides the class rights even when the instance
			// has no instance rights of its own; the same four right values skip this check.
			if (isArchived() && 2L != right && 1L != right && 16779264L != right && 4L != right) {
				GenericSecurityObject obj = new GenericSecurityObject("ProcessClasses", getSednaProcessInstance().getSednaId());

				com.sytavia.sedna.client.bluelineimpl.security.SecurityManager sm = (com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) ((Session) session)
						.getDocumentServer().getSecurityManager();

				if (sm.isRightDenied(session, obj, right)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("ProcessType permission " + right + " is denied");
					}
					return false;
				}
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("Check ProcessType permission " + right);
			}

			boolean rc = hasRightByObjectClass(session, right);

			if (LOG.isDebugEnabled()) {
				LOG.debug("ProcessType permission " + right + " is: " + rc);
			}

			return rc;
		}
	}

	/**
	 * returns true, if all process models of tasks are loaded.
	 *
	 * @return all models are loaded
	 */
	public boolean isAllProcessModelsLoaded() {
		return this.allProcessModelsLoaded;
	}

	/**
	 * Sets if all process models of tasks are loaded.
	 *
	 * @param allProcessModelsLoaded
	 */
	public void setAllProcessModelsLoaded(boolean allProcessModelsLoaded) {
		// Lets callers record that the models were loaded by other means, which stops
		// loadAllRuntimeModels from calling the server again.
		this.allProcessModelsLoaded = allProcessModelsLoaded;
	}

	@Override
	public boolean isArchived() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
		sPi = getSednaProcessInstance();
		return sPi.getSednaId() != null;
	}

	@Override
	public boolean isDirty(ProcessInstanceScope processInstanceScope) {
		switch (processInstanceScope) {
		case PROCESS_INSTANCE_ONLY:
			return isDirtyItsself();

		case PROCESS_INSTANCE_WITH_TASK:
			throw new SEDNABlueLineException("ProcessInstance.isDirty() is not allowed with processInstanceScope = "
					+ ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK);

		case WHOLE_PROCESS_INSTANCE:
			if (isDirtyItsself()) {
				return true;
			} else {
				// An unsaved task always counts as a change, since it still has to be created on
				// the server.
				if (!taskCache.getNotArchivedTasks().isEmpty()) {
					return true;
				}

				for (ITask task : getTasks()) {
					if (((Task) task).isDirtyItsself()) {
						return true;
					}
				}
				return false;
			}

		case TASK_ONLY_TRANSTIVE:
		case TASK_ONLY:
			throw new SEDNABlueLineException("ProcessInstance.isDirty() is not allowed with processInstanceScope = "
					+ ProcessInstanceScope.TASK_ONLY + " or " + ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

		default:
			throw new SEDNABlueLineException("wrong processInstanceScope" + processInstanceScope);
		}
	}

	@Override
	public boolean isDirty() {
		try {
			return isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
		} catch (SEDNABlueLineException e) {
			LOG.warn("Exception in isDirty()", e);
			return true;
		}
	}

	/**
	 * Covers the base class state, the model object, the links, a pending owner and the security
	 * entries; task changes are not included, which isDirty(WHOLE_PROCESS_INSTANCE) adds.
	 */
	public boolean isDirtyItsself() {
		if (super.isDirty()) {
			return true;
		}

		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		if (sPi != null) {
			if (sPi.isDirty()) {
				return true;
			}
		}

		// getLoadedInformationObjectLinks creates the links object if none exists yet, so this
		// check can leave a new links object behind.
		if (((InformationObjectLinks) getLoadedInformationObjectLinks()).isDirty()) {
			return true;
		}
		if (changedOwner != null) {
			return true;
		}

		if (processInstanceSecurityEntries != null) {
			if (processInstanceSecurityEntries.isDirty()) {
				return true;
			}
		}

		return false;
	}

	public boolean isLockedByMe() {
		// True only when a lock info is held and it does not belong to someone else.
		return (getProcessInstanceLockInfo() != null && !getProcessInstanceLockInfo().isForeign());
	}

	public boolean isTaskFetchLimitReached() {
		return taskFetchLimitReached;
	}

	public IProcessInstanceLockInfo lock() {
		// The BPM service acquires the lock; the task overload locks through that task.
		return session.getBpmService().lockProcessInstance(this);
	}

	public IProcessInstanceLockInfo lock(ITask task) {
		return session.getBpmService().lockProcessInstance(task);
	}

	@Override
	public IAuditQuery prepareAuditTrailQuery() {
		IAuditTrailService auditTrailService = session.getDocumentServer().getAuditTrailService(session);
		IAuditTrailFactory auditTrailFactory = auditTrailService.getFactory();
		IAuditQuery auditQuery = auditTrailFactory.createAuditQuery();

		// Set the target object reference
		IAuditTargetReference targetReference = auditTrailFactory.createTargetReference(getContentRepositoryId(),
				getDocumentID().getUniqueKey() + "_" + '*', getDocumentID().getDocumentDate(), null);

		IAuditTargetReference targetReferenceWithoutVersion = auditTrailFactory.createTargetReference(
				getContentRepositoryId(), getDocumentID().getUniqueKey(), getDocumentID().getDocumentDate(), null);

		ArrayList<IAuditTargetReference> targetReferenceList = new ArrayList<>();
		targetReferenceList.add(targetReferenceWithoutVersion);
		targetReferenceList.add(targetReference);

		auditQuery.setTarget1References(targetReferenceList);
		return auditQuery;
	}

	@Override
	public void refresh(boolean force, Set<TaskStatus> taskStatuses) {
		refresh(force, taskStatuses, true);
	}

	/**
	 * refresh of PI. if dirty, an exception is thrown, except parameter force is
	 * set
	 *
	 * @param force
	 * @param taskStatuses
	 * @param updateDirtyObjects
	 */
	public void refresh(boolean force, Set<TaskStatus> taskStatuses, boolean updateDirtyObjects) {
		// A null status set reloads only the instance, without tasks, and requires only the
		// instance itself to be clean; a status set reloads the tasks of those statuses too and
		// requires the whole instance to be clean. The common tail resets links, descriptors, task
		// state and pending changes.
		if (getID() != null) {
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
			if (taskStatuses == null) {
				if (!force && isDirty(ProcessInstanceScope.PROCESS_INSTANCE_ONLY)) {
					throw new BlueLineException("Please save changes of process instance before refreshing");
				} else {
					try {
						// -1 means no referencing task; the null status argument requests no
						// tasks.
						sPi = session.getSednaBpmService().findProcessInstance(sPi.getContentRepositoryId(),
								sPi.getSednaId(), -1, null);

						if (sPi == null) {
							throw new BlueLineException("process instance not longer valid on server");
						}
					} catch (BpmServiceException e) {
						throw new SEDNABlueLineException(e);
					}
				}
			} else {
				if (!force && isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE)) {
					throw new BlueLineException(
							"Please save changes of process instance and tasks before refreshing");
				}

				try {
					sPi = session.getSednaBpmService().findProcessInstance(sPi.getContentRepositoryId(),
							sPi.getSednaId(), -1,
							SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class,
									taskStatuses));

					if (sPi == null) {
						throw new BlueLineException("process instance not longer valid on server");
					}
				} catch (BpmServiceException e) {
					throw new SEDNABlueLineException(e);
				}

				// Cleared first so the statuses recorded after this call describe only what the
				// fresh answer provides.
				taskCache.clearProvideTaskStatuses();
				// updateDirtyObjects is passed as both force flags, so a dirty referencing task is
				// overwritten exactly when other dirty tasks are.
				updateTaskList(sPi, updateDirtyObjects, updateDirtyObjects, false);
				// Tasks are detached from the model object once the cache holds them, so the model
				// carries no stale task list into the next commit.
				resetSednaPi(sPi);
			}

			// reset all attachments in links object.
			// Next call of getLinks() makes a server call and returns an
			// refreshed
			// link object.
			getLoadedInformationObjectLinks().refresh();
			allProcessModelsLoaded = false;

			// A dirty instance refreshed without updateDirtyObjects keeps its current model
			// object; only the lock owner is taken from the fresh one.
			if (updateDirtyObjects || !isDirtyItsself()) {
				setSednaInformationObject(sPi);
			} else {
				handleLockOwner(sPi); // because overriden setSednaPi is not
										// called
			}
			taskFetchLimitReached = !sPi.getAllTasksProvided();
			initDescriptorsAndAdditionalItemsOfProcessInstance(true);
			// The instance is declared clean and the security entries unmarked after the reload,
			// whichever model object was kept.
			setDirty(false);
			resetSecurityEntries();

			// Each archived task is reset against its freshly attached runtime data.
			for (ITask iTask : taskCache.getArchivedTasks()) {
				((Task) iTask).reset();
			}

			// Unsaved tasks are discarded by every refresh.
			taskCache.clearNotArchivedTasks();

			// Models are reloaded only when tasks were requested and automatic model loading is
			// enabled; allProcessModelsLoaded was cleared above, so the load actually runs.
			if (getSession().getBpmService().isLoadingRuntimeModelsAutomaticallyEnabled() && taskStatuses != null) {
				loadAllRuntimeModels(null);
			}

			// A pending owner change and an unfinished process type change are abandoned by the
			// refresh.
			changedOwner = null;
			changeProcessTypeStarted = false;
			oldProcessType = null;
		} else {
			throw new SEDNABlueLineException("Objects without valid id can not be refreshed!");
		}
	}

	/**
	 * reset this process instances about the information that the security entries
	 * are dirty.
	 */
	public void resetSecurityEntries() {
		if (processInstanceSecurityEntries != null) {
			processInstanceSecurityEntries.setDirty(false);
		}
	}

	/**
	 * releases the lock of the process instance.
	 */
	public boolean releaseLock() {
		return revokeLock();
	}

	/**
	 * Looks up the server locks on this instance: exactly one lock on a clean instance is released
	 * and the returned model adopted; a dirty instance throws; several locks are only logged; no
	 * lock gives false.
	 */
	public boolean revokeLock() {
		boolean lockReleased = false;
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		try {
			List<Lock> sednaLocks = session.getSednaSession().getLockService()
					.findLocksByObjectAndContentRepositoryId(sPi.getSednaId(), sPi.getContentRepositoryId());
			if (sednaLocks != null && !sednaLocks.isEmpty()) {
				if (sednaLocks.size() == 1) {
					if (!isDirtyItsself()) {
						String lockID = sednaLocks.get(0).getSednaId();
						sPi = session.getSednaSession().getBpmService().releaseLock(lockID);
						if (sPi != null) {
							// The session forgets the lock before the returned model object is
							// adopted, which also updates the lock owner.
							session.unregisterProcessInstanceLock(lockID);
							lockReleased = true;

							setSednaInformationObject(sPi);
						}
					} else {
						String msg = "process instance.isDirty = true; releaseLock() not possible! Call commit first.";
						LOG.debug(msg);
						throw new SEDNABlueLineException(msg);
					}
				} else {
					StringBuilder sb = new StringBuilder("[");
					for (Lock sednaLock : sednaLocks) {
						sb.append(sednaLock.getSednaId());
						sb.append(",");
					}
					sb.append("]");
					LOG.warn("more than one lock found for this pi = " + getID() + " - " + sb);
				}
			} else {
				LOG.debug("no lock existing for pi = " + getID());
			}
		} catch (LockServiceException | BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return lockReleased;
	}

	/**
	 * Logical deletion: one returned object is adopted and descriptors reinitialized; an empty
	 * list or null gives false; more than one object throws.
	 */
	public boolean remove() {
		boolean removed = false;
		try {
			List<com.sytavia.sedna.client.model.workflow.ProcessInstance> sPiList = session.getSednaSession()
					.getBpmService().deleteProcessInstancesLogically(
							new com.sytavia.sedna.client.model.workflow.ProcessInstance[] { getSednaProcessInstance() });
			if (sPiList != null) {
				if (sPiList.size() == 1) {
					setSednaInformationObject(sPiList.get(0));
					setDirty(false);
					initDescriptors();
					removed = true;
				} else {
					if (!sPiList.isEmpty()) {
						for (com.sytavia.sedna.client.model.workflow.ProcessInstance sPi : sPiList) {
							LOG.warn("remove() returned multiple pis -> piId: " + sPi.getSednaId());
						}
						throw new SEDNABlueLineException("remove() returned more than one pi:");
					} else {
						LOG.debug("remove() did not delete the pi: " + getID());
						removed = false;
					}
				}
			} else {
				removed = false;
			}
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return removed;
	}

	@Override
	public IValueDescriptor removeDescriptor(IDescriptor desc) {
		if (desc == null) {
			throw new SEDNABlueLineException("Invalid parameter: IDescriptor desc is null");
		} else if (desc.isBpmProcessInstanceDescriptor()) {
			return super.removeDescriptor(desc);
		} else {
			throw new SEDNABlueLineException("The descriptor with name \"" + desc.getFullyQualifiedName()
					+ "\" is not a pi-level descriptor and cannot be removed from process instances");
		}
	}

	/**
	 * Exactly one returned object is adopted; any other size is only logged and the old object
	 * stays. Descriptors are reinitialized whenever no exception occurs.
	 */
	public void restore() {
		try {
			List<com.sytavia.sedna.client.model.workflow.ProcessInstance> sPiList = session.getSednaSession()
					.getBpmService().restoreLogicallyDeletedProcessInstances(
							new com.sytavia.sedna.client.model.workflow.ProcessInstance[] { getSednaProcessInstance() });
			if (sPiList != null) {
				if (sPiList.size() == 1) {
					setSednaInformationObject(sPiList.get(0));
				} else {
					LOG.warn("Could not restore process instance with ID = " + getID());
				}
			}
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}

		this.initDescriptors();
	}

	/**
	 * The main document id is kept by the links object, which returns the resulting link.
	 */
	public ILink setMainInformationObjectID(String docID) {
		return ((InformationObjectLinks) getInformationObjectLinks()).setMainDocID(docID);
	}

	/**
	 * release the lock of the process instance and sets the
	 * processInstanceLockInfo to null. {@link #lock()} can be called again.
	 *
	 */
	@Override
	public boolean unlock() {
		boolean unlocked = false;
		if (processInstanceLockInfo != null) {
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = ((ProcessInstanceLockInfo) processInstanceLockInfo)
					.unlockReturningSednaProcessInstance(this);

			if (sPi != null) {
				unlocked = true;
			} else {
				unlocked = false;
			}

			processInstanceLockInfo = null;
		} else {
			LOG.debug("This process instance is not locked. unlock() is not possible.");
		}
		return unlocked;
	}

	/**
	 * Needs a clean instance because the server's answer replaces it; a null parent clears the
	 * primary parent. For one particular server error code the databases are compared to give a
	 * clearer message, and any failure during that comparison falls back to the wrapped original
	 * exception.
	 */
	public void updatePrimaryParent(IInformationObject primaryParent) {
		if (isDirty(ProcessInstanceScope.PROCESS_INSTANCE_ONLY)) {
			throw new BlueLineException(
					"Updating the primary parent object is not allowed, if the process instance is dirty",
					3, 10001, 0);
		}

		String uuid;
		if (primaryParent == null) {
			uuid = null;
		} else {
			uuid = primaryParent.getDocumentID().getUniqueKey();
		}

		try {
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService()
					.updatePrimaryParentObject(getSednaInformationObject().getContentRepositoryId(),
							getSednaInformationObject().getSednaId(), uuid);

			// The answer is adopted with both force flags, then the cached related object
			// information is cleared so it is read again.
			handleSednaPiReturnValue(sPi, true, true);
			this.setRelatedObjectInformation(null);
		} catch (BpmServiceException e) {
			SEDNABlueLineException newException = null;
			if (e.getMessage() != null && e.getMessage().contains("SEDNA0011E")) {
				try {
					String primaryParentDBName = primaryParent.getDatabaseName();
					String configuredDBName = session.getDatabase(
							session.getDatabase(getDatabaseID()).getPrimaryParentDatabaseID()).getDatabaseName();
					if (!primaryParentDBName.equals(configuredDBName)) {
						newException = new SEDNABlueLineException(
								"The requested primary parent is stored in database \"" + primaryParentDBName
										+ "\", but primary parents for this object must be stored in database \""
										+ configuredDBName + "\"");
					}
				} catch (Exception e1) {
					// If something goes wrong here, do not throw new
					// exception
				}
			}
			if (newException != null) {
				throw newException;
			}
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * updates the task list and, if forced or not dirty and different from the
	 * current one, the process instance itself.
	 *
	 * @param sPi
	 *            process instance to update with
	 * @param forceUpdateProcessInstance
	 *            whether the process instance to handle as not dirty
	 * @param forceUpdateTasks
	 *            whether also dirty tasks will be handled as not dirty
	 * @param forceUpdateReferencingTask
	 *            whether to handle the referencing task also as not dirty
	 * @param singleValueOnlyDescriptorQuery
	 */
	public void updateSednaProcessInstance(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi,
			boolean forceUpdateProcessInstance, boolean forceUpdateTasks, boolean forceUpdateReferencingTask,
			boolean singleValueOnlyDescriptorQuery) {
		// The task list is updated first, then the instance. The else branch also applies when the
		// instance is forced neither nor different, e.g. equal dates and descriptors: the model
		// stays and the lock owner is taken only from a strictly newer object.
		if (sPi != null) {
			updateTaskList(sPi, forceUpdateTasks, forceUpdateReferencingTask, singleValueOnlyDescriptorQuery);
		}

		/*
		 * Update full process instance or not?
		 */
		if (forceUpdateProcessInstance || !isDirty() && anyDifferenceToServerObject(sPi)) {
			// For a single-value query result, a fully fetched descriptor state is first cleared
			// via unFetchMultiValueDescriptors, so the flag no longer claims completeness.
			if (singleValueOnlyDescriptorQuery) {
				if (areDescriptorsCompletelyFetched()) {
					unFetchMultiValueDescriptors();
				}
			}

			setUpdatedProcessInstance(sPi, forceUpdateProcessInstance);
		} else {
			// only set lock owner if sPi is not "older" than the current one.
			if (!isNewSednaPiOlderOrEqual(sPi)) {
				handleLockOwner(sPi);
			}
			if (isDirty()) {
				LOG.info("Update sedna process instance with ID " + getID() + " not possible, because it is dirty; "
						+ "it may not be possible to commit changes");
			}
		}
	}

	/**
	 * Checks the modification dates, the amount of descriptors, the score and
	 * hotspot values and any change in the primary parent.
	 *
	 * @param sPi
	 *            to compare actual one with
	 * @return true if the passed sPi is different
	 */
	boolean anyDifferenceToServerObject(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		// If only one of the two objects is null there is a difference; two nulls give none. With
		// both present, a difference is more visible descriptors on the server, a changed score or
		// hotspot, any newer date, or a changed primary parent; e.g. equal dates but one extra
		// server descriptor gives true.
		boolean anyDifference = sPi != null || sednaInformationObject != null;
		if (sPi != null && sednaInformationObject != null) {
			boolean isAmountOfDescriptorsEqualOrLess = getNumberOfAttributes(sPi) <= sednaInformationObject
					.getAttributes().size();
			boolean areDatesOlderOrEqual = isNewSednaPiOlderOrEqual(sPi);
			anyDifference = !isAmountOfDescriptorsEqualOrLess || !isHotspotValueEqual(sPi) || !areDatesOlderOrEqual
					|| !isPrimaryParentUnchanged(sPi);
		}
		return anyDifference;
	}

	private boolean isNewSednaPiOlderOrEqual(
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		// All three modification dates must be no newer than the current ones; a null object
		// counts as not newer.
		if (sPi == null) {
			return true;
		}
		return isNewDateOlderOrEqual(sednaInformationObject.getModificationDate(), sPi.getModificationDate())
				&& isNewDateOlderOrEqual(sednaInformationObject.getLogicalModificationDate(),
						sPi.getLogicalModificationDate())
				&& isNewDateOlderOrEqual(sednaInformationObject.getTechnicalModificationDate(),
						sPi.getTechnicalModificationDate());
	}

	/**
	 *
	 * @param sPi
	 * @return number of attributes that are visible in doxis which might be
	 *         different on server
	 */
	private int getNumberOfAttributes(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		// Counts only attributes whose descriptor resolves and passes
		// InformationObject.descriptorFilter; the result is compared with the unfiltered local
		// attribute count.
		int amount = 0;
		for (Attribute attribute : sPi.getAttributes()) {
			String externalId = CsbBluelineUtils.getExternalId("10000002",
					attribute.getAttributeDefinitionId());
			Descriptor desc = session.getMetaDataService().getDescriptor(externalId,
					attribute.getAttributeDefinitionId());
			if (desc != null && InformationObject.descriptorFilter.accept(desc.getSednaObject())) {
				amount++;
			}
		}
		return amount;
	}

	/**
	 * Reload the content if the hot spot/score value have changed, even if the
	 * last modification date be still the old one.
	 */
	private boolean isHotspotValueEqual(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		// Score and hotspot can change without a new modification date; both are read from the two
		// fixed attribute keys, and a missing hotspot attribute counts as an empty string.
		if (getSednaObject() == null) {
			return true;
		}
		Attribute oldAttribute = getSednaObject().getAttributeByKeyID("00000015-0002-9000-0000-000000000002");
		Attribute newAttribute = sPi.getAttributeByKeyID("00000015-0002-9000-0000-000000000002");

		String oldScore = getScoreFromAttribute(oldAttribute);
		String newScore = getScoreFromAttribute(newAttribute);
		if (CsbBluelineUtils.stringsDiffer(oldScore, newScore)) {
			return false;
		}

		Attribute currHotspotAttribute = getSednaObject()
				.getAttributeByKeyID("00000015-0002-9000-0000-000000000004");
		Attribute newHotspotAttribute = sPi.getAttributeByKeyID("00000015-0002-9000-0000-000000000004");

		// Only the first hotspot value is compared; later values are ignored.
		String currHotspotValue = currHotspotAttribute != null
				? currHotspotAttribute.getStringValues().get(0)
				: "";
		String newHotspotValue = newHotspotAttribute != null ? newHotspotAttribute.getStringValues().get(0)
				: "";

		return currHotspotValue.equals(newHotspotValue);
	}

	/**
	 * Set sPi into this and updates dependencies.
	 */
	private void setUpdatedProcessInstance(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi,
			boolean forceUpdateProcessInstance) {
		// Order matters: the new model object first, then the links synchronized with it, then
		// descriptors and additional items read from it, and last the dirty flag cleared.
		setSednaInformationObject(sPi);
		((InformationObjectLinks) getLoadedInformationObjectLinks()).synchronizeProcessInstanceLinks(sPi);
		initDescriptorsAndAdditionalItemsOfProcessInstance(forceUpdateProcessInstance);
		setDirty(false);
	}

	/**
	 * Replaces tasks and structure for a new type while keeping the root task's attributes; the
	 * actual change happens in the next commit, which takes the changeProcessType path. Switching
	 * to or from ADHOC_NOT_EXECUTABLE throws, e.g. an old PD_REQUIRED type with a new
	 * ADHOC_NOT_EXECUTABLE type.
	 */
	public IClassChangeAlterations beginChangeProcessType(IProcessType newProcessType, IReceivers rootTaskReceiver,
			IReceivers startupReceiver, boolean failOnReceiverEvaluationError) {
		checkMethodAllowedSinceCsbVersion("beginChangeProcessType", 3, 3, 0);

		checkParameterNotNull(newProcessType, "newProcessType");

		// Only the first call records the old type, so repeated calls before commit still compare
		// against the original.
		if (oldProcessType == null) {
			oldProcessType = getProcessType();
		}

		if ((ProcessMetaType.ADHOC_NOT_EXECUTABLE.equals(newProcessType.getProcessMetaType())
				&& !ProcessMetaType.ADHOC_NOT_EXECUTABLE.equals(oldProcessType.getProcessMetaType()))
				|| (!ProcessMetaType.ADHOC_NOT_EXECUTABLE.equals(newProcessType.getProcessMetaType())
						&& ProcessMetaType.ADHOC_NOT_EXECUTABLE.equals(oldProcessType.getProcessMetaType()))) {
			throw new BlueLineException(
					"Changing process meta type from not executable to executable and vice versa is not supported!");
		}

		LOG.debug("beginChangeProcessType(): (oldPT = " + oldProcessType.getName() + ", newPT = "
				+ newProcessType.getName() + ")");

		// From here on getArchivedTasksByStatus stops fetching from the server and
		// CreationModifier accepts settings.
		changeProcessTypeStarted = true;

		/* Save old structures */
		List<Attribute> attributes = null;
		// findRootTask may contact the server when the root is not loaded; its attributes are
		// saved before resetTasks drops it.
		ITask rootTask = findRootTask();
		if (rootTask != null) {
			attributes = ((Task) rootTask).getSednaObject().getAttributes();
		}
		resetTasks();

		/* Replace classes and old structures */
		((BpmService) getSession().getBpmService()).initProcessInstanceObject(this, newProcessType, null,
				rootTaskReceiver, startupReceiver, failOnReceiverEvaluationError, null, true);
		getSednaProcessInstance().prepareForProcessTypeChange(newProcessType.getID());
		rootTask = getLoadedRootTask();
		// Attributes are copied only when the new root's model object can take attachments; its
		// descriptors are then rebuilt from them.
		if (attributes != null && !attributes.isEmpty()
				&& ((Task) rootTask).getSednaObject() instanceof AttributeAttachable) {
			for (Attribute attribute : attributes) {
				((AttributeAttachable) ((Task) rootTask).getSednaObject()).attach(attribute);
			}
			((Task) rootTask).initDescriptors();
		}

		return new ClassChangeAlterations(this, oldProcessType, newProcessType);
	}

	/**
	 * Needs a clean instance; the restarting flag lets the CreationModifier setters run on this
	 * stored instance, the receivers are checked before the server call, and the answer is adopted
	 * with both force flags.
	 */
	public void restart(IReceivers rootTaskReceiver, IReceivers startupReceivers, boolean failOnReceiverEvaluationError) {
		checkMethodAllowedSinceCsbVersion("beginChangeProcessType", 3, 3, 0);

		if (isDirty()) {
			throw new BlueLineException("Please save changes of process instance before refreshing");
		}

		restarting = true;

		getCreationModifier().setStartupReceivers(startupReceivers);
		getCreationModifier().setFailOnReceiverEvaluationError(failOnReceiverEvaluationError);

		checkReceiversForCreate(rootTaskReceiver);

		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi;
		try {
			sPi = getSednaProcessInstance();
			sPi = getSession().getSednaBpmService().restartProcessInstance(sPi,
					rootTaskReceiver != null ? ((Receivers) rootTaskReceiver).getSednaObject() : null,
					startupReceivers != null ? ((Receivers) startupReceivers).getSednaObject() : null,
					failOnReceiverEvaluationError);
			handleSednaPiReturnValue(sPi, true, true);
		} catch (BpmServiceException e) {
			throw new BlueLineException(e);
		} finally {
			// Cleared on every path, so a failed restart leaves CreationModifier locked again.
			restarting = false;
		}
	}

	public int getPriority() {
		// A missing priority counts as 0.
		Integer priority = getSednaProcessInstance().getPriority();
		return priority != null ? priority : 0;
	}

	public ProcessInstancePriority getProcessInstancePriority() {
		return ProcessInstancePriority.getProcessInstancePriority(getPriority());
	}

	public Date getFinishedDate() {
		return getSednaProcessInstance().getFinishedAt();
	}

	public Date getScheduledEndDate() {
		return getSednaProcessInstance().getScheduledEndDate();
	}

	/**
	 * Clears the cache and also detaches every task and the referencing task from the model
	 * object, so the next build starts empty.
	 */
	private void resetTasks() {
		clearTasks();

		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		if (sPi != null) {
			sPi.detachAllTasks();
			sPi.setReferencingTask(null);
		}
	}

	/**
	 * Attaches unsaved non-executable tasks other than the root to the model object;
	 * countNewNonExecutableTasks counts the same tasks without attaching them.
	 */
	protected int attachNonExecutableTasks() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		int count = 0;
		for (ITask t : getNotArchivedTasks()) {
			if (((Task) t).isNonExecutable() && !t.isRootTask()) {
				sPi.attachTask(((Task) t).getSednaObject());
				count++;
			}
		}
		return count;
	}

	@Override
	protected ChildObject getChildObject() {
		if (sednaInformationObject instanceof ChildObject) {
			return sednaInformationObject;
		} else {
			return null;
		}
	}

	@Override
	protected Date getSednaCreationDate() {
		return getSednaInformationObject().getCreationDate();
	}

	@Override
	protected Date getSednaInstanceDate() {
		return getSednaInformationObject().getInstanceDate();
	}

	@Override
	public String getSednaVUUID() {
		return null;
	}

	/**
	 * A dirty instance keeps its local descriptors unless the update is forced.
	 */
	void initDescriptorsAndAdditionalItemsOfProcessInstance(boolean forceUpdateProcessInstance) {
		if (forceUpdateProcessInstance || !isDirtyItsself()) {
			initDescriptors();
			resetAdditionalItems();
		}
	}

	/**
	 * Only adhoc definitions get a task in the cache, attached with force from the definition's
	 * adhoc task.
	 */
	void addTaskDefinition(ITaskDefinition taskDefinition) {
		if (taskDefinition.isAdhoc()) {
			taskCache.attachTaskDefinition(taskDefinition);
		}
	}

	void addTaskDefinitions(Collection<ITaskDefinition> taskDefinitions) {
		if (taskDefinitions != null) {
			for (ITaskDefinition taskDefinition : taskDefinitions) {
				addTaskDefinition(taskDefinition);
			}
		}
	}

	/**
	 * Compares by id and looks only at loaded archived tasks.
	 */
	boolean areOtherTasksDirty(ITask task) {
		Collection<ITask> tasks = getTasks();
		for (ITask iTask : tasks) {
			if (!iTask.getID().equals(task.getID()) && ((Task) iTask).isDirtyItsself()) {
				LOG.debug("task: " + iTask.getCode() + ", " + iTask.getID() + " is dirty.");
				return true;
			}
		}
		return false;
	}

	/**
	 * Prepares the model object's task list per scope. The task scopes check that an adhoc
	 * executable referencing task has seen its model and build its adhoc model when needed;
	 * WHOLE_PROCESS_INSTANCE attaches every loaded task and rebuilds adhoc models of executable
	 * tasks with dirty definitions.
	 */
	void attachTasksWithModelForUpdate(ProcessInstanceScope processInstanceScope, ITask referencingTask) {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();

		// attach referencing task:
		switch (processInstanceScope) {
		case PROCESS_INSTANCE_WITH_TASK:
		case TASK_ONLY_TRANSTIVE:
			if (referencingTask != null) {
				// The error is raised only for an adhoc task whose model was never seen, whose
				// adhoc definitions are not dirty, and whose workflow type is neither HUMAN_TASK
				// nor AGENT.
				if (!((Task) referencingTask).isProcessModelSeen()) {
					if (!((Task) referencingTask).isAdhocSubTaskDefinitionsDirty()
							&& referencingTask.isAdhoc() && WorkflowType.HUMAN_TASK != referencingTask.getWorkflowType()
							&& WorkflowType.AGENT != referencingTask.getWorkflowType()) {
						throw new BlueLineException(
								"you must load the process model (via findAdhocSubTaskDefinitions()) before you can use processInstanceScope: "
										+ ProcessInstanceScope.TASK_ONLY_TRANSTIVE + " or "
										+ ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK);
					}
				}

				if (referencingTask.hasAdhocSubTaskDefinitions()
						&& ((Task) referencingTask).isDirtyItsselfTransitive()) {
					((Task) referencingTask).createAdhocProcessModelTransitive();
				}
			}

			break;

		case WHOLE_PROCESS_INSTANCE:
			for (ITask t : getTasks()) {
				TaskStatus status = t.getStatus();
				if (status != null) {
					sPi.attachTask(((Task) t).getSednaObject());
					switch (status) {
					// humanTask, agentTask, statechart
					case WAITING:
					case READY:
					case READY_WITH_MISSING_RECEIVER:
					case ACTIVE:
					case WAITING_FOR_SUBTASK_COMPLETION:
					case AGENT_FAILED:
					case COMPLETED:
					case COMPLETED_WITH_ERROR:
					case CANCELED:
					case SKIPPED:
					case IGNORED:
					case DISABLED:
						// Precedence makes this "adhoc definitions present and dirty" or "subtask
						// definitions of the task definition dirty"; either one rebuilds the adhoc
						// model.
						if (t.hasAdhocSubTaskDefinitions() && ((Task) t).isAdhocSubTaskDefinitionsDirty()
								|| ((TaskDefinition) t.getTaskDefinition()).isSubTaskDefinitionsDirty()) {
							((Task) t).createAdhocProcessModelTransitive();
						}
						break;

					// not executable
					case NOT_EXECUTABLE:
					case NOT_EXECUTABLE_COMPLETED:
						break;

					default:
						assert false : "missing switch in complete() for taskStatus = " + t.getStatus();
						break;
					}

					// a task marked for deletion is removed again
					if (((Task) t).getTaskState().equals(Task.TaskState.MARKED_FOR_DELETION)) {
						sPi.removeTask(((Task) t).getSednaObject());
					}
				} else {
					assert false : "tasks from csb must have a task status";
				}
			}
			break;
		case PROCESS_INSTANCE_ONLY:
			break;
		case TASK_ONLY:
		default:
			break;
		}
	}

	/**
	 * Stops at the first task that needs refinement.
	 */
	boolean checkRefinementNecessary() {
		boolean refinementNecessary = false;

		for (ITask task : getTasks()) {
			if (((Task) task).checkRefinementNecessary()) {
				refinementNecessary = true;
				break;
			}
		}
		LOG.debug("pi.checkRefinementNecessary(): " + refinementNecessary);
		return refinementNecessary;
	}

	/**
	 * The static USE_PREPARE_REFINEMENT flag selects which of the two commit implementations runs.
	 */
	void commit(final ProcessInstanceScope processInstanceScope, ITask referencingTask) {
		if (BpmService.USE_PREPARE_REFINEMENT) {
			_commit_before_3_3_0(processInstanceScope, referencingTask);
		} else {
			_commit_since_3_3_0(processInstanceScope, referencingTask);
		}
	}

	com.sytavia.sedna.client.model.workflow.ProcessInstance getSednaProcessInstance() {
		return getSednaInformationObject();
	}

	ITask getTaskBySednaRuntimeTask(RuntimeTask sednaRuntimeTask) {
		return taskCache.getTaskByRuntimeTask(sednaRuntimeTask);
	}

	Collection<ITask> getTasksByNumericIds(Set<Long> sednaTaskIds) {
		return getTasksByNumericIds(sednaTaskIds, null);
	}

	/**
	 * returns the loaded tasks whose numeric ids are contained in the given set,
	 * optionally filtered by task status.
	 */
	Collection<ITask> getTasksByNumericIds(Set<Long> sednaTaskIds, Set<TaskStatus> taskStatusFilter) {
		// Only loaded archived tasks are candidates; a null status filter keeps every matching
		// task.
		Collection<ITask> tasksToReturn = new ArrayList<>();

		for (ITask iTask : getTasks()) {
			RuntimeTask sRt = ((Task) iTask).getSednaObject();
			if (sednaTaskIds.contains(sRt.getNumericTaskId())) {
				if (taskStatusFilter == null || taskStatusFilter.contains(iTask.getStatus())) {
					tasksToReturn.add(iTask);
				} else if (LOG.isTraceEnabled()) {
					LOG.trace("task " + iTask.getID() + " filtered: TaskStatus = " + iTask.getStatus());
				}
			} else if (LOG.isTraceEnabled()) {
				LOG.trace("task " + iTask.getID() + " filtered: was not returned by call ");
			}
		}
		return tasksToReturn;
	}

	/**
	 * load the process models of the whole process instance
	 *
	 * @param referencingTask
	 *            (can be null)
	 */
	boolean loadAllRuntimeModels(ITask referencingTask) {
		// Returns true only when a load actually ran; already loaded models, a nested call or an
		// unsaved instance give false. The referencing task's numeric id, or -1, goes to the
		// server.
		LOG.debug("loadAllRuntimeModels() called.");
		boolean loaded = false;
		if (!allProcessModelsLoaded) {
			if (!loadingRuntimeModels) {
				try {
					com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
					loadingRuntimeModels = true;

					if (sPi.getSednaId() != null) {
						sPi = session.getSednaBpmService().findAllRuntimeProcessModels(
								sPi.getContentRepositoryId(), sPi.getSednaId(),
								referencingTask != null ? referencingTask.getNumericID() : -1);

						// a dirty process instance keeps its current sedna object
						if (!isDirtyItsself()) {
							setSednaInformationObject(sPi);
						}
						// Existing dirty tasks are kept unless they are the referencing task,
						// which is forced.
						updateTaskList(sPi, false, true, false);
						resetSednaPi(sPi);

						// Every loaded task is marked as having seen its model, which
						// attachTasksWithModelForUpdate checks.
						for (ITask iTask : getTasks()) {
							((Task) iTask).setProcessModelSeen(true);
						}
						initDescriptorsAndAdditionalItemsOfProcessInstance(false);

						loadingRuntimeModels = false;
						allProcessModelsLoaded = true;
						loaded = true;
					}
				} catch (BpmServiceException e) {
					throw new BlueLineException(e);
				} finally {
					loadingRuntimeModels = false;
				}
			}
		}
		return loaded;
	}

	/**
	 * Prepares the model object for an update and returns whether it opened a transaction, which
	 * the caller must commit or roll back. TASK_ONLY_TRANSTIVE swaps in a freshly fetched object
	 * and parks the full one in savedSednaPi; other scopes may open a transaction and start from
	 * an empty task list.
	 */
	boolean preUpdate(ProcessInstanceScope processInstanceScope, ITask referencingTask) {
		boolean transactionStarted = false;
		try {
			if (ProcessInstanceScope.TASK_ONLY_TRANSTIVE == processInstanceScope) {
				// refresh pi without all tasks -> model is available for task
				// only ...
				savedSednaPi = getSednaProcessInstance();
				setSednaInformationObject(getSession().getSednaBpmService().findProcessInstance(
						savedSednaPi.getContentRepositoryId(), savedSednaPi.getSednaId(), -1, null));
			} else {
				// A transaction is opened for an unsaved instance with new non-executable tasks or
				// for dirty security entries, and only if none is running yet.
				if (((this.getSednaProcessInstance().getSednaId() == null && this.countNewNonExecutableTasks() > 0)
						|| (processInstanceSecurityEntries != null && processInstanceSecurityEntries.isDirty()))
						&& !session.getDocumentServer().isTransactionStarted(session)) {
					session.getDocumentServer().beginTransaction(session);
					transactionStarted = true;
				}
				// Detaching first ensures only the tasks attached below reach the server.
				getSednaProcessInstance().detachAllTasks();
			}
			setReferencingTask(referencingTask);

			switch (processInstanceScope) {
			case PROCESS_INSTANCE_WITH_TASK:
				((Task) referencingTask).prepareCommitGUIData();
				break;
			case WHOLE_PROCESS_INSTANCE:
			case TASK_ONLY_TRANSTIVE:
				for (ITask task : getLoadedAndNotArchivedTasksSorted()) {
					((Task) task).prepareCommitGUIData();
				}
				break;
			case TASK_ONLY:
			case PROCESS_INSTANCE_ONLY:
				break;
			}

			// The transitive task scope syncs only the referencing task's attributes; other scopes
			// sync rights, descriptors, non-executable tasks and links of the instance.
			if (ProcessInstanceScope.TASK_ONLY_TRANSTIVE == processInstanceScope) {
				((Task) referencingTask).synchronizeAttributes(false);
			} else {
				setAdditionalRights();
				synchronizeDescriptorsAndAdditionalItems();
				attachNonExecutableTasks();
				((InformationObjectLinks) getLoadedInformationObjectLinks()).synchronizeLinksWithProcessInstance();
			}
			attachTasksWithModelForUpdate(processInstanceScope, referencingTask);
			return transactionStarted;
		} catch (RuntimeException e) {
			// Only a transaction started here is rolled back; the exception is rethrown unchanged.
			if (transactionStarted) {
				session.getDocumentServer().rollbackTransaction(session);
			}
			throw e;
		}
	}

	/**
	 * Adopts the server answer with force flags per scope, e.g. WHOLE_PROCESS_INSTANCE forces
	 * instance and tasks while TASK_ONLY_TRANSTIVE forces only tasks. Dirty security entries are
	 * saved after the instance exists, rebinding entries still tied to an id-less object.
	 */
	boolean postUpdate(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi, boolean transactionStarted,
			ProcessInstanceScope processInstanceScope) throws BpmServiceException {
		switch (processInstanceScope) {
		case PROCESS_INSTANCE_ONLY:
			handleSednaPiReturnValue(sPi, true, false);
			break;
		case PROCESS_INSTANCE_WITH_TASK:
			handleSednaPiReturnValue(sPi, true, false);
			break;
		case WHOLE_PROCESS_INSTANCE:
			handleSednaPiReturnValue(sPi, true, true);
			break;
		case TASK_ONLY_TRANSTIVE:
			handleSednaPiReturnValue(sPi, false, true);
			break;
		case TASK_ONLY:
			handleSednaPiReturnValue(sPi, false, false);
			break;
		}

		if (processInstanceSecurityEntries != null && processInstanceSecurityEntries.isDirty()) {
			if (processInstanceSecurityEntries.getSecuredObject() != null
					&& processInstanceSecurityEntries.getSecuredObject().getSednaId() == null) {
				processInstanceSecurityEntries.setSecuredObject(sPi);
			}

			processInstanceSecurityEntries.save();
		}

		if (transactionStarted) {
			session.getDocumentServer().commitTransaction(session);
			// Returning false after the commit keeps the caller's finally block from rolling back.
			transactionStarted = false;
		}
		return transactionStarted;
	}

	/**
	 * this method removes the adhoc task of the given task definition.
	 */
	boolean removeTaskDefinition(ITaskDefinition taskDefinition) {
		// Returns whether a cached task was found; non-adhoc definitions throw.
		if (taskDefinition.isAdhoc()) {
			final ITask removedTask = taskCache.removeTask(taskDefinition.getAdhocTask());
			return removedTask != null;
		}

		throw new SEDNABlueLineException("only adhoc task definitions can be removed!");
	}

	/**
	 * A stored referencing task is also set as the referencing task; any given task is attached,
	 * and null clears the reference.
	 */
	void setReferencingTask(ITask referencingTask) {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		if (referencingTask != null) {
			RuntimeTask sRt = ((Task) referencingTask).getSednaObject();
			if (referencingTask.isArchived()) {
				sPi.setReferencingTask(sRt);
			}
			sPi.attachTask(sRt);
		} else {
			sPi.setReferencingTask(null);
		}
	}

	ITask updateATask(ITask iTask, boolean force) {
		return updateATask(((Task) iTask).getSednaObject(), force);
	}

	/**
	 * attaches the runtime task to this process instance and resets the dirtiness
	 * of the resulting task
	 *
	 * @param sednaRuntimeTask
	 */
	ITask updateATask(RuntimeTask sednaRuntimeTask, boolean force) {
		ITask updatedTask = taskCache.attachRuntimeTask(sednaRuntimeTask, force);
		((Task) updatedTask).resetDirtiness();
		return updatedTask;
	}

	ITask updateRootTask(RuntimeTask rootTask) {
		return taskCache.updateRootTask(rootTask);
	}

	/**
	 * Older commit path: only instance-level scopes, and a new instance only as
	 * WHOLE_PROCESS_INSTANCE. It decides refinement, may open a transaction, then creates or
	 * updates the instance, sends an owner change separately, saves rights and commits the
	 * transaction.
	 */
	private void _commit_before_3_3_0(ProcessInstanceScope processInstanceScope, ITask referencingTask) {
		if (ProcessInstanceScope.TASK_ONLY == processInstanceScope
				|| ProcessInstanceScope.TASK_ONLY_TRANSTIVE == processInstanceScope) {
			throw new SEDNABlueLineException("ProcessInstance.commit() is not allowed with ProcessInstanceScope: "
					+ ProcessInstanceScope.TASK_ONLY + " or (for csb < V03.03P0) "
					+ ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		}

		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaProcessInstance();
		boolean createProcessInstance = false;
		boolean hasChangedAdhocSubTaskDefinitions = false;

		if (sPi.getSednaId() == null) {
			if (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE != processInstanceScope) {
				throw new SEDNABlueLineException("ProcessInstance.commit() for created process instance is only allowed with "
						+ ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
			}
			createProcessInstance = true;
		} else {
			if (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE == processInstanceScope) {
				// For a stored instance refinement is checked across all loaded tasks in WHOLE
				// scope, or only for the referencing task in PROCESS_INSTANCE_WITH_TASK scope.
				hasChangedAdhocSubTaskDefinitions = checkRefinementNecessary();
			} else if (ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK == processInstanceScope) {
				// check refinement effort for this task.

				checkParameterNotNull(referencingTask, "referencingTask");
				hasChangedAdhocSubTaskDefinitions = ((Task) referencingTask).checkRefinementNecessary();
			}
		}

		boolean transactionStarted = false;
		final DocumentServer documentServer = session.getDocumentServer();
		try {
			LOG.debug("commit(): hasChangedAdhocSubTaskDefinitions = " + hasChangedAdhocSubTaskDefinitions);
			// A transaction spans the several server calls needed for refinement, an owner change,
			// new non-executable tasks on create, or dirty rights.
			if (hasChangedAdhocSubTaskDefinitions || changedOwner != null
					|| (createProcessInstance ? countNewNonExecutableTasks() > 0 : false)
					|| (processInstanceSecurityEntries != null && processInstanceSecurityEntries.isDirty())) {
				if (!documentServer.isTransactionStarted(session)) {
					documentServer.beginTransaction(session);
					transactionStarted = true;
				}
			}

			// prepareCommitGuiData for the tasks to commit
			if (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE == processInstanceScope) {
				for (ITask task : getLoadedAndNotArchivedTasksSorted()) {
					((Task) task).prepareCommitGUIData();
				}
			} else if (ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK == processInstanceScope) {
				((Task) referencingTask).prepareCommitGUIData();
			}

			setAdditionalRights();
			createTaskCommentItemsForNotArchivedExecutableTasks();
			createTaskCommentItemsForNotArchivedNonExecutableTasks();

			// Creation syncs descriptors, builds the root's adhoc model, attaches non-executable
			// tasks and links, then creates with the CreationModifier's startup receivers and fail
			// flag.
			if (createProcessInstance) {
				checkReceiversForCreate();
				synchronizeDescriptorsAndAdditionalItems();

				// create process model also for buildtime
				((Task) getLoadedRootTask()).createAdhocProcessModelTransitive();
				try {
					attachNonExecutableTasks();
					((InformationObjectLinks) getLoadedInformationObjectLinks()).synchronizeLinksWithProcessInstance();
					sPi = getSession().getSednaBpmService().createProcessInstance(sPi,
							creationModifier.startupReceivers != null
									? ((Receivers) creationModifier.startupReceivers).getSednaObject()
									: null,
							creationModifier.failOnReceiverEvaluationError, true);

					setSednaInformationObject(sPi);
				} catch (BpmServiceException e) {
					throw new SEDNABlueLineException(e);
				}
			} else {
				LOG.trace("commit(): updating pi");
				if (hasChangedAdhocSubTaskDefinitions) {
					if (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE == processInstanceScope) {
						modifyCollection(getLoadedTasks().stream().map(t -> (Task) t)
								.filter(Task::isAdhocSubTaskDefinitionsDirty), Task::prepareRefinement_before_3_3_0);
					} else {
						((Task) referencingTask).prepareRefinement_before_3_3_0();
					}
				}

				// The update path rebuilds the task list from scratch: executable tasks marked for
				// deletion are left out, while non-executable ones are attached and then removed
				// again.
				sPi = getSednaProcessInstance();
				sPi.detachAllTasks();
				setReferencingTask(referencingTask);

				if (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE == processInstanceScope) {
					for (ITask t : getTasks()) {
						TaskStatus status = t.getStatus();
						if (status != null) {
							switch (status) {
							// humanTask, agentTask, statechart
							case WAITING:
							case READY:
							case READY_WITH_MISSING_RECEIVER:
							case ACTIVE:
							case WAITING_FOR_SUBTASK_COMPLETION:
							case AGENT_FAILED:
							case COMPLETED:
							case COMPLETED_WITH_ERROR:
							case CANCELED:
							case SKIPPED:
							case IGNORED:
							case DISABLED:
								if (((Task) t).getTaskState().equals(Task.TaskState.MARKED_FOR_DELETION) == false) {
									sPi.attachTask(((Task) t).getSednaObject());
								}
								break;

							// not executable
							case NOT_EXECUTABLE:
							case NOT_EXECUTABLE_COMPLETED:
								// attach the task, a task marked for deletion is
								// removed again
								sPi.attachTask(((Task) t).getSednaObject());

								if (((Task) t).getTaskState().equals(Task.TaskState.MARKED_FOR_DELETION)) {
									sPi.removeTask(((Task) t).getSednaObject());
								}
								break;

							default:
								assert false : "missing switch in complete() for taskStatus = " + t.getStatus();
								break;
							}
						} else {
							assert false : "tasks from csb must have a task status";
						}
					}
					attachNonExecutableTasks();
				}
				((InformationObjectLinks) getLoadedInformationObjectLinks()).synchronizeLinksWithProcessInstance();

				synchronizeDescriptorsAndAdditionalItems();

				sPi = getSession().getSednaBpmService().updateProcessInstance(sPi);
			}

			// The answer of create or update is adopted with both force flags before the owner and
			// rights steps.
			handleSednaPiReturnValue(sPi, true, true);
			// The owner change is a separate call after the instance was written, made only when
			// the owner differs; changedOwner is cleared in either case.
			if (changedOwner != null) {
				com.sytavia.sedna.client.model.User sednaOwner = ((User) changedOwner).getSednaObject();
				// The owner change call is made only when the owner id differs from the stored
				// one.
				if (sednaOwner != null && !sPi.getOwnerId().equals(sednaOwner.getSednaId())) {
					sPi = session.getSednaBpmService().changeOwnerOfProcessInstance(sPi, sednaOwner);
					setSednaInformationObject(sPi);
				}
				changedOwner = null;
			}

			if (processInstanceSecurityEntries != null && processInstanceSecurityEntries.isDirty()
					&& processInstanceSecurityEntries.getSecuredObject() != null) {
				if (processInstanceSecurityEntries.getSecuredObject().getSednaId() == null) {
					processInstanceSecurityEntries.setSecuredObject(sPi);
				}

				processInstanceSecurityEntries.save();
			}

			if (transactionStarted) {
				documentServer.commitTransaction(session);
				// Cleared after committing so the finally block does not roll back.
				transactionStarted = false;
			}
		} catch (BpmServiceException e) {
			// Only service errors roll back the generated comment items; any exception still
			// reaches the finally block, which rolls back a transaction started here.
			checkRollbackAutoGeneratedCommentItems();
			throw new SEDNABlueLineException(e);
		} finally {
			try {
				if (transactionStarted) {
					documentServer.rollbackTransaction(session);
				}
			} catch (Exception e) {
				LOG.error("Error in rollbackTransaction", e);
			}
		}

	}

	/**
	 * Newer commit path: TASK_ONLY is rejected. A stored instance outside a type change is
	 * updated; otherwise only WHOLE_PROCESS_INSTANCE is allowed, the receivers are checked, only
	 * the root and non-executable tasks are attached, and the instance is created or its type
	 * changed.
	 */
	private void _commit_since_3_3_0(ProcessInstanceScope processInstanceScope, ITask referencingTask) {
		if (ProcessInstanceScope.TASK_ONLY == processInstanceScope) {
			throw new SEDNABlueLineException(
					"ProcessInstance.commit() is not allowed with " + ProcessInstanceScope.TASK_ONLY);
		}

		// Comment items are not generated for the transitive task scope.
		if (ProcessInstanceScope.TASK_ONLY_TRANSTIVE != processInstanceScope) {
			createTaskCommentItemsForNotArchivedExecutableTasks();
			createTaskCommentItemsForNotArchivedNonExecutableTasks();
		}

		com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
		boolean transactionStarted = false;

		try {
			// Cleared so a stale object from an earlier commit is never restored.
			savedSednaPi = null;
			transactionStarted = preUpdate(processInstanceScope, referencingTask);

			if (getSednaProcessInstance().getSednaId() != null && !changeProcessTypeStarted) {
				LOG.trace("commit_since_3_3_0(): updating pi");
				sPi = getSession().getSednaBpmService().updateProcessInstance(getSednaProcessInstance());

				// Task only Transitive?
				// restore old pi with all tasks
				if (ProcessInstanceScope.TASK_ONLY_TRANSTIVE == processInstanceScope && savedSednaPi != null) {
					setSednaInformationObject(savedSednaPi);
					savedSednaPi = null;
				}
			} else {
				if (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE != processInstanceScope) {
					throw new SEDNABlueLineException(
							"ProcessInstance.commit() for created process instance is only allowed with "
									+ ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
				}

				checkReceiversForCreate();

				// create process model also for buildtime
				((Task) getLoadedRootTask()).createAdhocProcessModelTransitive();

				getSednaProcessInstance().detachAllTasks();
				getSednaProcessInstance().attachTask(((Task) getLoadedRootTask()).getSednaObject());
				attachNonExecutableTasks();

				// A missing id means creation, using validation definition and adhoc flag from
				// CreationModifier; otherwise this path exists for a process type change.
				if (getSednaProcessInstance().getSednaId() == null) {
					sPi = getSession().getSednaBpmService().createProcessInstance(
							getSednaProcessInstance(),
							creationModifier.startupReceivers != null
									? ((Receivers) creationModifier.startupReceivers).getSednaObject()
									: null,
							(creationModifier.validationProcessDefinition != null
									? creationModifier.validationProcessDefinition.getID()
									: null),
							creationModifier.failOnReceiverEvaluationError,
							creationModifier.enableAdhocSubTasksAutomatically);
				} else {
					sPi = getSession().getSednaBpmService().changeProcessType(getSednaProcessInstance(),
							creationModifier.startupReceivers != null
									? ((Receivers) creationModifier.startupReceivers).getSednaObject()
									: null,
							creationModifier.failOnReceiverEvaluationError);
				}
				// The type change counts as finished only after the server call succeeded.
				changeProcessTypeStarted = false;
				oldProcessType = null;
			}
			transactionStarted = postUpdate(sPi, transactionStarted, processInstanceScope);
		} catch (BpmServiceException e) {
			checkRollbackAutoGeneratedCommentItems();
			throw new SEDNABlueLineException(e);
		} finally {
			if (ProcessInstanceScope.TASK_ONLY_TRANSTIVE == processInstanceScope && savedSednaPi != null) {
				// restore old pi with all tasks .. after exception in commit
				setSednaInformationObject(savedSednaPi);
				savedSednaPi = null;
			}

			try {
				if (transactionStarted) {
					session.getDocumentServer().rollbackTransaction(session);
				}
			} catch (Exception e) {
				LOG.error("Error in rollbackTransaction", e);
			}
		}
	}

	private void checkRollbackAutoGeneratedCommentItems() {
		// only set auto-generated comment items on previous tasks to revoke
		// state
		Collection<ITask> loadedTasks = new ArrayList<ITask>();
		// Both archived and unsaved tasks are rolled back.
		loadedTasks.addAll(getLoadedTasks());
		loadedTasks.addAll(getNotArchivedTasks());

		for (ITask task : loadedTasks) {
			((Task) task).rollbackAutoGeneratedCommentItems();

			/*
			 * autoGeneratedCommentItem was rollbacked: longUserInfoForCI was set to null,
			 * however, it was changed - let's keep this information in another variable
			 * for later when it needs to be re-committed
			 */
			if (((Task) task).getLongUserInfoForCI() != null) {
				((Task) task).setUserInfoPropertyChanged(true);
			}
		}
	}

	/**
	 * create comment items for all userInfos for all 'executable' tasks.
	 */
	private void createTaskCommentItemsForNotArchivedExecutableTasks() {
		// Only unsaved executable tasks whose user info changed get comment items, addressed to
		// the task's receivers when it has any; adoptUserInfoLength then records the current user
		// info.
		Collection<ITask> tasks = getNotArchivedTasks();
		for (ITask t : tasks) {
			Task task = (Task) t;
			if (!task.isNonExecutable()) {
				if (task.isUserInfoPropertyChanged()) {
					IReceivers r = task.getReceivers();
					task.createCommentItemsByUserInfo(task.getLongUserInfoForCI(),
							r != null ? Collections.singleton(r) : null);
					task.adoptUserInfoLength();
				}
			}
		}
	}

	/**
	 * create comment items for all userInfos for all non executable tasks.
	 */
	void createTaskCommentItemsForNotArchivedNonExecutableTasks() {
		// Same as the executable variant, restricted to unsaved non-executable tasks.
		Collection<ITask> tasks = getNotArchivedTasks();
		tasks = getNotArchivedTasks();
		for (ITask t : tasks) {
			Task task = (Task) t;

			if (task.isNonExecutable()) {
				if (task.isUserInfoPropertyChanged()) {
					IReceivers r = task.getReceivers();
					task.createCommentItemsByUserInfo(task.getLongUserInfoForCI(),
							r != null ? Collections.singleton(r) : null);
					task.adoptUserInfoLength();
				}
			}
		}
	}

	private void checkReceiversForCreate() {
		checkReceiversForCreate((IReceivers) null);
	}

	/**
	 * checks that the receivers required by the active process definition are
	 * available; the startup receivers are used for a missing root task receiver.
	 */
	private void checkReceiversForCreate(IReceivers rootTaskReceiver) {
		// Only PD_REQUIRED and PD_OPTIONAL types with an active definition are checked. A required
		// root receiver is satisfied by the definition, the given or loaded root receivers, or the
		// startup receivers; required startup receivers must be set in CreationModifier.
		IReceivers rootReceiver;
		if (rootTaskReceiver == null) {
			rootReceiver = getLoadedRootTask() != null ? getLoadedRootTask().getReceivers() : null;
		} else {
			rootReceiver = rootTaskReceiver;
		}

		IProcessType processType = getProcessType();

		if (ProcessMetaType.PD_REQUIRED.equals(processType.getProcessMetaType())
				|| ProcessMetaType.PD_OPTIONAL.equals(processType.getProcessMetaType())) {
			IProcessDefinition pd = processType.getActiveProcessDefinition();

			if (pd != null) {
				if (pd.isRootReceiverForCreateNecessary()) {
					if (pd.getRootTaskDefinition().getReceivers() == null) {
						if (rootReceiver == null) {
							if (creationModifier.startupReceivers != null) {
								LOG.trace("rootTaskReceivers defined by startupReceivers: "
										+ creationModifier.startupReceivers);
								rootReceiver = creationModifier.startupReceivers;
							} else {
								throw new BlueLineException("rootReceiverForCreateNecessary = true for "
										+ pd.getName()
										+ ", but rootTaskReceivers == null and no receiver defined for buildtime root task!");
							}
						}
					}
				}
				if (pd.isStartupReceiverForCreateNecessary() && creationModifier.startupReceivers == null) {
					throw new BlueLineException("startupReceiverForCreateNecessary = true for " + pd.getName()
							+ ", but startupReceivers == null");
				}
			}
		}

		LOG.trace("commit_since_3_3_0(): "
				+ (changeProcessTypeStarted ? "changingProcessType of" : "creating") + " pi (" + "startupRceivers: "
				+ (creationModifier.startupReceivers != null ? creationModifier.startupReceivers.getName() : "") + "; "
				+ "rootTaskReceivers: " + (rootReceiver != null ? rootReceiver.getName() : "") + "; "
				+ "new processType: " + getProcessType().getName() + ")");
	}

	/**
	 * Counts the tasks attachNonExecutableTasks would attach.
	 */
	private int countNewNonExecutableTasks() {
		int count = 0;
		for (ITask t : getNotArchivedTasks()) {
			if (((Task) t).isNonExecutable() && !t.isRootTask()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * A null answer removes this instance from the session's single-instance cache; otherwise the
	 * instance is updated with the referencing task forced, the model's tasks detached and the
	 * instance put into that cache.
	 */
	private void handleSednaPiReturnValue(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi,
			boolean forceUpdateProcessInstance, boolean forceUpdateTasks) {
		if (sPi == null) {
			session.getSingleInstanceInformationObjectCache().removeProcessInstance(this);
		} else {
			updateSednaProcessInstance(sPi, forceUpdateProcessInstance, forceUpdateTasks, true, false);
			resetSednaPi(sPi);
			((SingleInstanceInformationObjectCache) session.getSingleInstanceInformationObjectCache())
					.putProcessInstance(this);
		}
	}

	/**
	 * removes tasks from sednaPi and detaches referencing task.
	 *
	 * @param sPi
	 */
	private void resetSednaPi(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		sPi.detachAllTasks();
		sPi.setReferencingTask(null);
	}

	/**
	 * Sets the model's additional-rights flag when any entry holds a positive right part and
	 * clears it when none does; e.g. entries whose parts are all 0 clear it. Without loaded
	 * entries the flag is left alone.
	 */
	private void setAdditionalRights() {
		boolean hasInstanceRights = false;
		if (processInstanceSecurityEntries != null) {
			for (IExtSecurityEntry<ProcessInstanceRight> entry : processInstanceSecurityEntries) {
				ProcessInstanceSecurityEntry e = (ProcessInstanceSecurityEntry) entry;
				long[] parts = e.getRights();

				for (long part : parts) {
					if (part > 0) {
						hasInstanceRights = true;
					}
				}
			}
			if (!getSednaInformationObject().hasAdditionalRights() && hasInstanceRights) {
				getSednaInformationObject().setAdditionalRights(true);
			} else if (getSednaInformationObject().hasAdditionalRights() && !hasInstanceRights) {
				getSednaInformationObject().setAdditionalRights(false);
			}
		}
	}

	/**
	 * The instance's own attributes are synced first, then each task in sorted order, and
	 * additional items are saved last.
	 */
	private void synchronizeDescriptorsAndAdditionalItems() {
		synchronizeAttributes(false);

		for (ITask task : getLoadedAndNotArchivedTasksSorted()) {
			((Task) task).synchronizeAttributes(false);
		}

		saveAdditionalItems();
	}

	/**
	 * will update task list with all 'sRt' provided in the process instance.
	 * Dirty archived tasks are only updated if forced.
	 *
	 * @param sPi
	 * @param forceUpdate
	 * @param forceUpdateReferencingTask
	 * @param singleValueOnlyDescriptorQuery
	 */
	private void updateTaskList(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi, boolean forceUpdate,
			boolean forceUpdateReferencingTask, boolean singleValueOnlyDescriptorQuery) {
		taskCache.removeTasksMarkedForDeletion();
		for (ITask t : getTasks()) {
			((Task) t).setState(Task.TaskState.NOT_UPDATED);
		}

		List<RuntimeTask> sRts = sPi.getTasks();
		if (sRts != null && !sRts.isEmpty()) {
			for (RuntimeTask sRt : sRts) {
				Task task = (Task) getTaskBySednaRuntimeTask(sRt);
				if (singleValueOnlyDescriptorQuery && task != null) {
					if (task.areDescriptorsCompletelyFetched()) {
						task.unFetchMultiValueDescriptors();
					}
				}

				// For example with forceUpdate false and forceUpdateReferencingTask true, only the
				// runtime task identical to the model's referencing task is forced.
				boolean force = (sRt == sPi.getReferencingTask() && forceUpdateReferencingTask) ? true : forceUpdate;

				/*
				 * Sometimes historicized runtime tasks are returned and overwrite richer task
				 * objects (e.g. statecharts).
				 */
				if (!force && "true"
						.equals(System.getProperty("com.sytavia.blueline.global.checkTaskModificationDate", "false"))) {
					if (task != null && task.getSednaObject() != null && task.getSednaObject().getModificationDate() != null) {
						if (sRt.getModificationDate() != null && task.getSednaObject().getModificationDate().after(sRt.getModificationDate())) {
							continue;
						}
					}
				}

				final ITask iTask = taskCache.attachRuntimeTask(sRt, force);

				// Tasks skipped as dirty keep their local state; all others are cleaned and their
				// descriptors rebuilt.
				if (!Task.TaskState.SKIPPED_UPDATE.equals(((Task) iTask).getTaskState())) {
					((Task) iTask).resetDirtiness();
					((Task) iTask).initDescriptors();
					((Task) iTask).resetUserInfoMarker();
					assert !((Task) iTask).isDirtyItsself() : "Why is this task still dirty: "
							+ "TaskState = "
							+ ((Task) iTask).getTaskState()
							+ ", dirtyItsself()= "
							+ ((Task) iTask).isDirtyItsself();
				}

				ITaskDefinition td = iTask.getTaskDefinition();
				// Clearing the state of an adhoc definition drops marks such as REMOVED once the
				// server answer is in.
				if (td != null && td.isAdhoc()) {
					((TaskDefinition) td).setState(null);
				}
			}

			taskCache.maintainProvidedTaskStatuses(sPi);
		}
	}

	/**
	 * Gets the schedule status of the task.
	 * 
	 * @see TaskSchedule
	 */
	public TaskSchedule getSchedule() {
		// Uses the same 1, 2, 3 coding as the schedule descriptors; no scheduled end date gives
		// null.
		switch (getTaskScheduleAsValue()) {
		case 1:
			return TaskSchedule.FUTURE;
		case 2:
			return TaskSchedule.NEAR_FUTURE;
		case 3:
			return TaskSchedule.EXPIRED;
		default:
			break;
		}

		return null;
	}

	/**
	 * @see ICreationModifier
	 */
	public class CreationModifier implements ICreationModifier {
		private boolean failOnReceiverEvaluationError = false;
		private IReceivers startupReceivers = null;
		private IProcessDefinition validationProcessDefinition = null;
		private boolean enableAdhocSubTasksAutomatically = true;

		public boolean getFailOnReceiverEvaluationError() {
			return failOnReceiverEvaluationError;
		}

		/**
		 * Allowed for unsaved instances, during a process type change or during restart; only the
		 * two receiver-related setters call it.
		 */
		private void checkModifiable() {
			if (isArchived() && !changeProcessTypeStarted && !restarting) {
				throw new SEDNABlueLineException(
						"setting this value makes only sense for factory objects created by "
								+ "BpmService.buildProcessInstanceObject(), or when changing process type!");
			}
		}

		@Override
		public void setFailOnReceiverEvaluationError(boolean failOnReceiverEvaluationError) {
			checkModifiable();
			this.failOnReceiverEvaluationError = failOnReceiverEvaluationError;
		}

		/**
		 * @deprecated always returns true
		 */
		@Deprecated
		public boolean getReturnAllTasksAndModels() {
			return true;
		}

		/** @deprecated has no effect */
		@Deprecated
		public void setReturnAllTasksAndModels(boolean returnAllTasksAndModels) {
		}

		public IReceivers getStartupReceivers() {
			return startupReceivers;
		}

		/**
		 * @param startupReceiver
		 */
		@Override
		public void setStartupReceivers(IReceivers startupReceiver) {
			checkModifiable();
			this.startupReceivers = startupReceiver;
		}

		/**
		 * This method returns the process definition that should be used for
		 * instantiating the process instance during the next commit() with creating.
		 *
		 * @return the validation process definition
		 */
		public IProcessDefinition getValidationProcessDefinition() {
			return validationProcessDefinition;
		}

		/**
		 * This method sets the process definition that should be used for instantiating
		 * the process instance during the next commit() with creating.
		 *
		 * @param validationProcessDefinition the process definition used to
		 *                                    instantiate the process instance
		 */
		@Override
		public void setValidationProcessDefinition(IProcessDefinition validationProcessDefinition) {
			this.validationProcessDefinition = validationProcessDefinition;
		}

		/**
		 * sets the <code>enableAdhocSubTasksAutomatically</code> flag used when
		 * creating the process instance
		 */
		@Override
		public void setEnableAdhocSubTasksAutomatically(boolean enableAdhocSubTasksAutomatically) {
			this.enableAdhocSubTasksAutomatically = enableAdhocSubTasksAutomatically;
		}

		/**
		 * returns the <code>enableAdhocSubTasksAutomatically</code> flag used when
		 * creating the process instance
		 */
		public boolean getEnableAdhocSubTasksAutomatically() {
			return enableAdhocSubTasksAutomatically;
		}
	}

	@Override
	public IUser getModificator() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
		if (sednaProcessInstance != null) {
			return session.getOrgaCache().getUserByInternalId(sednaProcessInstance.getModificatorId());
		} else {
			return null;
		}
	}

	/**
	 * Keeps two maps, archived tasks by numeric id and unsaved tasks by temporary id, plus the
	 * root and the statuses already provided by the server; a task moves to the archived map once
	 * its runtime task carries a VUUID.
	 */
	private class TaskCache {
		ITask rootTask = null;

		private HashMap<Long, ITask> archivedTasks = new HashMap<>();
		private HashMap<String, ITask> notArchivedTasks = new HashMap<>();

		/** task statuses which are provided in this pi. */
		private Set<TaskStatus> providedTaskStatuses = new HashSet<>();

		public TaskCache() {
			// nothing to do in constructor
		}

		// **********************************************************************
		// * Public methods
		// **********************************************************************

		public void addTask(ITask task) {
			// The map is chosen by whether the task is stored; a root task also becomes the cached
			// root.
			if (task.isArchived()) {
				this.archivedTasks.put(((Task) task).getNumericID(), task);
			} else {
				this.notArchivedTasks.put(((Task) task).getTemporaryId(), task);
			}

			if (((Task) task).isRootTask()) {
				rootTask = task;
			}
		}

		public ITask attachRuntimeTask(RuntimeTask sRt, boolean force) {
			return attachRuntimeTaskOrTaskDefinition(sRt, null, force, false);
		}

		/**
		 * The definition's adhoc task supplies the runtime task, always attached with force.
		 */
		public ITask attachTaskDefinition(ITaskDefinition taskDefinition) {
			return attachRuntimeTaskOrTaskDefinition(null, taskDefinition, true, false);
		}

		public void clearNotArchivedTasks() {
			this.notArchivedTasks.clear();
		}

		/**
		 * When no cached task has the id, the server's answer is attached, and the task attached
		 * last is returned.
		 */
		public ITask findTaskByNumericID(long numericID) {
			ITask task = getTaskByNumericId(numericID);

			// fetch the task again from server, if it could not be found in
			// cache
			if (task == null) {
				try {
					com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService()
							.findRuntimeTask(getContentRepositoryId(), numericID);

					if (sPi != null) {
						// attach the task to the process instance and the
						// task-map
						for (RuntimeTask runtimeTask : sPi.getTasks()) {
							task = attachRuntimeTask(runtimeTask, false);
						}
					}
				} catch (BpmServiceException e) {
					throw new SEDNABlueLineException(e);
				}
			}
			return task;
		}

		public ITask findTaskByTaskNumber(int taskNumber) {
			ITask task = getTaskByTaskNumber(taskNumber);

			// fetch the task again from server, if it could not be found in
			// cache
			if (task == null) {
				try {
					com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService()
							.findRuntimeTask(getContentRepositoryId(), getSednaProcessInstance().getSednaId(),
									taskNumber);

					if (sPi != null) {
						// attach the task to the process instance and the
						// task-map
						for (RuntimeTask runtimeTask : sPi.getTasks()) {
							task = attachRuntimeTask(runtimeTask, false);
						}
					}
				} catch (BpmServiceException e) {
					throw new SEDNABlueLineException(e);
				}
			}
			return task;
		}

		public Collection<ITask> getArchivedTasks() {
			return this.archivedTasks.values();
		}

		public Collection<ITask> getNotArchivedTasks() {
			return getNotArchivedTasks(null);
		}

		/**
		 * A null status returns the live values view; otherwise a filtered copy.
		 */
		public Collection<ITask> getNotArchivedTasks(TaskStatus taskStatus) {
			if (taskStatus == null) {
				return notArchivedTasks.values();
			} else {
				Collection<ITask> tasks = new ArrayList<>();
				for (ITask task : this.notArchivedTasks.values()) {
					if (taskStatus.equals(task.getStatus())) {
						tasks.add(task);
					}
				}
				return tasks;
			}
		}

		public ITask getRootTask() {
			return rootTask;
		}

		/**
		 * With all statuses provided or subtasks already fetched, children are found by parent
		 * number among archived tasks; otherwise STATECHART and DEPENDENCY tasks fetch their
		 * children, other types get an empty list. Unsaved children whose parent is the task are
		 * added in all cases.
		 */
		public Collection<ITask> getSubTasks(ITask task) {
			checkParameterNotNull(task, "task");

			Collection<ITask> subTasks = null;

			if (providedTaskStatuses.containsAll(TaskStatus.ALL_TASKS) || ((Task) task).getSubTasksFetched()) {
				subTasks = new ArrayList<>();

				int parentTaskNumber = task.getNumber();

				for (ITask iTask : archivedTasks.values()) {
					if (iTask.getParentNumber() == parentTaskNumber) {
						subTasks.add(iTask);
					}
				}
			} else {
				if (task.getWorkflowType() == WorkflowType.STATECHART
						|| task.getWorkflowType() == WorkflowType.DEPENDENCY) {
					try {
						com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService()
								.findAllRuntimeTasksByParentTaskNumber(getContentRepositoryId(),
										getSednaProcessInstance().getSednaId(), task.getNumber(),
										task.getNumericID() != null ? task.getNumericID() : -1);

						taskFetchLimitReached |= !sPi.getAllTasksProvided();

						// Must run before attachAllTasksOfSednaPiToArchivedTaskList, since
						// attaching clears each runtime task's process model and with it the
						// nested ids.
						Set<Long> returnedSednaTaskNumbers = extractTaskNumbersFromSednaProcessInstance(sPi);

						attachAllTasksOfSednaPiToArchivedTaskList(sPi);
						subTasks = getTasksByNumericIds(returnedSednaTaskNumbers);

					} catch (BpmServiceException e) {
						throw new BlueLineException(e);
					}
				} else {
					subTasks = new ArrayList<>();
				}

				((Task) task).setSubTasksFetched(true);
			}

			// add subtasks from notattached list:
			for (ITask notArchivedTask : this.notArchivedTasks.values()) {
				if (task.equals(notArchivedTask.getParentTask())) {
					subTasks.add(notArchivedTask);
				}
			}
			return subTasks;
		}

		/**
		 * A runtime task with VUUID is looked up by numeric id and then by temporary id, because a
		 * task just stored may still sit under its temporary id until it is moved.
		 */
		public ITask getTaskByRuntimeTask(RuntimeTask sRt) {
			ITask t = null;
			if (sRt != null) {
				if (sRt.getVUUID() != null) {
					t = archivedTasks.get(sRt.getNumericTaskId());
					if (t == null) {
						t = notArchivedTasks.get(((TaskInt) sRt).getTemporaryId());
					}
				} else {
					t = notArchivedTasks.get(((TaskInt) sRt).getTemporaryId());
				}
			}
			return t;
		}

		/**
		 * A linear scan that returns the first archived task with the given number.
		 */
		public ITask getTaskByTaskNumber(int taskNumber) {
			ITask t = null;
			for (ITask task : this.archivedTasks.values()) {
				if (((Task) task).getNumber() == taskNumber) {
					t = task;
					break;
				}
			}
			return t;
		}

		/**
		 * The lookup order depends on whether the id looks temporary, with the other map as
		 * fallback.
		 */
		public ITask getTaskByTempIdOrVUUID(String id) {
			ITask t = null;
			if (id != null) {
				if (SednaUtil.isTemporaryID(id)) {
					t = notArchivedTasks.get(id);
					if (t == null) {
						t = getArchivedTaskByVUUID(id);
					}
				} else {
					t = getArchivedTaskByVUUID(id);
					if (t == null) {
						t = notArchivedTasks.get(id);
					}
				}
			}
			return t;
		}

		/**
		 * deletes the rootTask from taskCache
		 */
		public ITask deleteRootTask() {
			// Removes the root from whichever map holds it and clears the root field.
			ITask root = getRootTask();
			if (root != null) {
				if (root.isArchived()) {
					root = archivedTasks.remove(root.getNumericID());
				} else {
					root = notArchivedTasks.remove(((Task) root).getTemporaryId());
				}
			}
			rootTask = null;
			return root;
		}

		/**
		 * removes a task. if the task is in 'archived' list, it is marked for deletion
		 */
		public ITask removeTask(ITask taskToRemove) {
			// Stored tasks are only marked for deletion, and an adhoc definition is marked
			// REMOVED; an unknown stored task gives null, and unsaved tasks are removed at once.
			if (taskToRemove.isArchived()) {
				ITask task = archivedTasks.get(((Task) taskToRemove).getNumericID());
				if (task != null) {
					((Task) task).setState(Task.TaskState.MARKED_FOR_DELETION);
					if (task.isAdhoc()) {
						((TaskDefinition) task.getTaskDefinition()).setState(State.REMOVED);
					}
					return task;
				}
			} else {
				return notArchivedTasks.remove(((Task) taskToRemove).getTemporaryId());
			}
			return null;
		}

		/**
		 * Removes marked tasks from the archived map, first dropping a removed adhoc definition
		 * from its parent's list.
		 */
		public void removeTasksMarkedForDeletion() {
			Map.Entry<Long, ITask> entry;
			ITask t;
			for (Iterator<Map.Entry<Long, ITask>> iterator = archivedTasks.entrySet().iterator(); iterator.hasNext();) {
				entry = iterator.next();
				t = entry.getValue();
				ITaskDefinition td = t.getTaskDefinition();
				if (td != null && td.isAdhoc()) {
					if (State.REMOVED.equals(td.getState())) {
						assert Task.TaskState.MARKED_FOR_DELETION.equals(((Task) t).getTaskState()) : "Task.taskState is not MARKED_FOR_DELETION: "
								+ ((Task) t).getTaskState();

						ITaskDefinition parentTaskDefinition = td.getParentTaskDefinition();
						if (parentTaskDefinition != null) {
							if (td.isAdhoc()) {
								ITask parentTask = t.getParentTask();
								if (parentTask != null) {
									parentTask.getAdhocSubTaskDefinitions().remove(td);
								}
							}
						}
					}
				}

				if (Task.TaskState.MARKED_FOR_DELETION.equals(((Task) t).getTaskState())) {
					// Removal goes through the iterator, which avoids a
					// ConcurrentModificationException during the loop.
					iterator.remove();
					LOG.trace("removed task: " + t.getCode() + "/" + t.getName() + " from archived tasks");
				}

			}
		}

		public ITask updateRootTask(RuntimeTask rootTask) {
			return attachRuntimeTaskOrTaskDefinition(rootTask, null, true, true);
		}

		// **********************************************************************
		// * Package private methods
		// **********************************************************************

		Collection<ITask> _getArchivedTasksByStatus(Set<TaskStatus> taskStatuses, boolean withFetching) {
			return _getArchivedTasksByStatus(taskStatuses, withFetching, null);
		}

		/**
		 * Null or empty statuses throw. When fetching for a stored instance, only statuses not yet
		 * provided are requested, e.g. provided {READY, ACTIVE} and asked {ACTIVE, COMPLETED}
		 * fetches only COMPLETED. The result is always filtered from the archived map.
		 */
		Collection<ITask> _getArchivedTasksByStatus(Set<TaskStatus> taskStatuses, boolean withFetching,
				ITask referencingTask) {
			if (taskStatuses == null || taskStatuses.isEmpty()) {
				throw new SEDNABlueLineException("getTasks without taskStatuses is not allowed (and is futile)");
			} else {
				Collection<ITask> tasks = null;

				// update collection with all related tasks, if archived
				if (withFetching && isArchived()) {
					try {
						Set<TaskStatus> requestedTaskStatuses = calculateMissingProvidedStatuses(taskStatuses);

						if (!requestedTaskStatuses.isEmpty()) {
							com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaSession()
									.getBpmService().findProcessInstance(getContentRepositoryId(),
											getSednaInformationObject().getSednaId(),
											referencingTask != null ? ((Task) referencingTask).getNumericID() : -1,
											SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class,
													requestedTaskStatuses));

							taskFetchLimitReached |= !sPi.getAllTasksProvided();

							attachAllTasksOfSednaPiToArchivedTaskList(sPi);

							if (getSession().getBpmService().isLoadingRuntimeModelsAutomaticallyEnabled()
									&& taskStatuses != null) {
								// reload initialized models
								loadAllRuntimeModels((ITask) null);
							}
						}
					} catch (BpmServiceException e) {
						throw new SEDNABlueLineException(e);
					}
				}

				tasks = new ArrayList<>();

				for (ITask t : archivedTasks.values()) {
					if (taskStatuses.contains(t.getStatus())) {
						tasks.add(t);
					}
				}

				return tasks;
			}
		}

		void clear() {
			this.archivedTasks.clear();
			this.notArchivedTasks.clear();
			this.rootTask = null;
			clearProvideTaskStatuses();
		}

		/**
		 * Fetching is switched off while a process type change is in progress.
		 */
		Collection<ITask> getArchivedTasksByStatus(Set<TaskStatus> taskStatuses) {
			return _getArchivedTasksByStatus(taskStatuses, !changeProcessTypeStarted);
		}

		Collection<ITask> getLoadedArchivedTasksByStatuses(Set<TaskStatus> taskStatuses) {
			try {
				return _getArchivedTasksByStatus(taskStatuses, false);
			} catch (BlueLineException e) {
				LOG.warn(e);
			}
			return Collections.emptyList();
		}

		/**
		 * Statuses are only ever added here; clear is the only way to remove them.
		 */
		void maintainProvidedTaskStatuses(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
			// collect all fetched SednaTaskStatuses in this set
			if (sPi != null) {
				Set<com.sytavia.sedna.client.model.workflow.TaskStatus> sednaProvidedTaskStatuses = sPi
						.getProvidedTaskStatuses();

				if (sednaProvidedTaskStatuses != null) {
					for (com.sytavia.sedna.client.model.workflow.TaskStatus sednaProvidedTaskStatus : sednaProvidedTaskStatuses) {
						this.providedTaskStatuses.add(SednaUtil.convertEnum(TaskStatus.class, sednaProvidedTaskStatus));
					}
				}
			}
		}

		// **********************************************************************
		// * Private methods
		// **********************************************************************

		private void attachAllTasksOfSednaPiToArchivedTaskList(
				com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
			if (sPi != null) {
				List<RuntimeTask> sRts = sPi.getTasks();
				if (sRts != null && !sRts.isEmpty()) {
					for (RuntimeTask sRt : sRts) {
						attachRuntimeTask(sRt, false);
					}
				}
			}
			maintainProvidedTaskStatuses(sPi);
		}

		/**
		 * Resolves an existing task or creates a new one. Existing tasks may become root, move to
		 * the archived map once stored, and take the new runtime task unless dirty, archived and
		 * unforced. New tasks go to a map by VUUID presence. A dependency or BPMN2 model is
		 * traversed, then freed.
		 */
		private ITask attachRuntimeTaskOrTaskDefinition(RuntimeTask sRt, ITaskDefinition taskDefinition,
				boolean force, boolean isRootTask) {
			ITask taskToUpdate = null;

			if (sRt == null) {
				assert taskDefinition != null;
				assert taskDefinition.getAdhocTask() != null;
				sRt = ((Task) taskDefinition.getAdhocTask()).getSednaObject();
			}

			taskToUpdate = getTaskByRuntimeTask(sRt);
			if (taskToUpdate != null) {
				// sRt is RootTask? Set/reset task in constructor
				if (isRootTask) {
					rootTask = taskToUpdate;
					((Task) taskToUpdate).setNotArchivedRoot(true);
				}
				// sRt is archived? Update hash tables
				if (!taskToUpdate.isArchived()) {
					// For example a task under temporary id X, returned by the server with a
					// VUUID, leaves the unsaved map under X, loses its temporary id and is stored
					// under its numeric id.
					if (sRt.getVUUID() != null) {
						ITask taskToMove = notArchivedTasks.remove(((TaskInt) sRt).getTemporaryId());
						if (taskToMove == null) {
							assert false : "not archived Task mus be in notArchivedTasks list";
						} else {
							((Task) taskToMove).setTemporaryId(null);
							((TaskInt) sRt).setTemporaryId(null);
							archivedTasks.put(sRt.getNumericTaskId(), taskToMove);
						}
					}
				}

				RuntimeTask oldSednaRuntimeTask = ((Task) taskToUpdate).getSednaInformationObject();

				// the task is initialised with the new runtime task
				// - if force is set
				// - or the task is not archived
				// - or not dirty.
				if (!force && taskToUpdate.isArchived() && ((Task) taskToUpdate).isDirtyItsself()) {
					LOG.debug("task is dirty -> not attached sednaRuntimeTask for: " + taskToUpdate.getCode() + "("
							+ taskToUpdate.getID() + ")");
					((Task) taskToUpdate).setState(Task.TaskState.SKIPPED_UPDATE);
				} else {
					((Task) taskToUpdate).updateSednaRuntimeTaskAndTaskDefinition(sRt);
					assert sRt == ((Task) taskToUpdate).getSednaObject();

					((Task) taskToUpdate).resetDirtiness();

					((Task) taskToUpdate).setState(Task.TaskState.UPDATED);
					LOG.trace("attached sednaRuntimeTask for: " + taskToUpdate.getCode() + " (" + taskToUpdate.getID()
							+ ")");
				}
			} else {
				// add new task
				if (taskDefinition == null) {
					taskToUpdate = new Task(session, sRt, ProcessInstance.this, null);
				} else {
					taskToUpdate = taskDefinition.getAdhocTask();
				}
				if (((Task) taskToUpdate).getSednaVUUID() != null) {
					assert (((Task) taskToUpdate).getNumericID() > 0) : "not archived task must have a tempid";
					this.archivedTasks.put(((Task) taskToUpdate).getNumericID(), taskToUpdate);
				} else {
					assert (((Task) taskToUpdate).getTemporaryId() != null) : "not archived task must have a tempid";
					this.notArchivedTasks.put(((Task) taskToUpdate).getTemporaryId(), taskToUpdate);
				}

				// A stored task with number 0 also becomes root.
				if (isRootTask || (sRt.getVUUID() != null && sRt.getTaskNumber() == 0)) {
					rootTask = taskToUpdate;
					((Task) taskToUpdate).setNotArchivedRoot(true);
				}
			}

			List<ITaskDefinition> modelTaskDefinitions = null;

			final ProcessModel<RuntimeTask> processModel = sRt.getProcessModel();
			if (processModel != null
					&& (com.sytavia.sedna.client.model.workflow.WorkflowType.DEPENDENCY.equals(processModel.getWorkflowType())
							|| com.sytavia.sedna.client.model.workflow.WorkflowType.BPMN2
									.equals(processModel.getWorkflowType()))) {
				((Task) taskToUpdate).setAdhocSubTaskDefinitionsDirty(false);
				((Task) taskToUpdate).setProcessModelSeen(true);

				modelTaskDefinitions = ProcessDefinition.traverseSednaProcessModel(session, ProcessInstance.this, taskToUpdate, processModel,
						force,
						null);
			}

			// free model tasks:
			sRt.setProcessModel(null);

			assert taskToUpdate != null : "attachRuntimeTaskOrTaskDefinition has to return a task";
			return taskToUpdate;
		}

		/**
		 * @param taskStatuses
		 * @return a Collection with the missing taskstatuses
		 */
		@Nonnull
		private Set<TaskStatus> calculateMissingProvidedStatuses(Set<TaskStatus> taskStatuses) {
			// Returns the requested statuses not yet provided; never null.
			Set<TaskStatus> missingProviTaskStatuses = new HashSet<>();
			if (taskStatuses != null) {
				for (TaskStatus taskStatus : taskStatuses) {
					if (!this.providedTaskStatuses.contains(taskStatus)) {
						missingProviTaskStatuses.add(taskStatus);
					}
				}
			}
			return missingProviTaskStatuses;
		}

		private void clearProvideTaskStatuses() {
			this.providedTaskStatuses.clear();
		}

		/**
		 * A linear scan comparing VUUIDs of archived tasks.
		 */
		private ITask getArchivedTaskByVUUID(String id) {
			ITask t = null;
			for (ITask task : archivedTasks.values()) {
				if (((Task) task).getSednaObject().getVUUID().equals(id)) {
					t = task;
					break;
				}
			}

			return t;
		}

		private ITask getTaskByNumericId(long numericID) {
			return archivedTasks.get(numericID);
		}
	} // private class TaskCache

	@Override
	public INotificationSubscription createNotificationSubscription(SubscriptionType subscriptionType) {
		Subscription subscription;

		try {
			if (subscriptionType == null) {
				// Thrown inside the try, but not caught there because it is not a
				// NoPermissionException.
				throw new SEDNABlueLineException("Invalid parameter \"subscriptionType\": " + subscriptionType);
			}

			switch (subscriptionType) {
			case PERSONAL: {
				subscription = session.getSednaSession().getNotificationFactory()
						.createPersonalObjectSubscription(sednaInformationObject);
				break;
			}
			case PUBLIC: {
				final Set<com.sytavia.sedna.client.model.User> users = new HashSet<>();
				users.add(session.getUser().getSednaObject());

				final Set<Group> groups = new HashSet<>();

				final Set<String> externalReceivers = new HashSet<>();

				final Set<AttributeDefinition> attributeDefinifions = new HashSet<>();

				subscription = session
						.getSednaSession().getNotificationFactory().createPublicObjectSubscription(
								sednaInformationObject, users, groups, externalReceivers, attributeDefinifions);
				break;
			}
			default: {
				throw new SEDNABlueLineException(
						"Creating notification subscriptions of type \"" + subscriptionType + "\" is not allowed.");
			}
			}
		} catch (NoPermissionException e) {
			throw new SEDNABlueLineException(e);
		}

		NotificationSubscription notificationSubscription = new NotificationSubscription(subscription, session, this);
		if (notificationSubscription.getObjectSubscriptionDetails() != null) {
			notificationSubscription.getObjectSubscriptionDetails().setReceiverUserIDs(new String[0]);
		}
		notificationSubscription.setActive(true);

		Role role = (Role) session.getCurrentRole();
		if (role != null) {
			notificationSubscription.getSubscriptionDetails().setRoleID(role.getInternalId());
		}

		return notificationSubscription;
	}

	public ILockInfoBase findLockInfo() {
		// A new lock info object for the instance id on each call.
		return new LockInfoBase(getSession(), getSednaProcessInstance().getSednaId());
	}

	/**
	 * The lock info is dropped when the server reports no lock owner or another owner than the
	 * held lock's; e.g. a lock held by U while the server names V sets it to null.
	 */
	private void handleLockOwner(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {

		if (sPi != null) {
			lockOwnerID = User.getExternalUserId(sPi.getLockOwnerId());

			// drop the lock info if the process instance is not locked anymore
			// or is locked by someone else than the owner of the lock info
			if (lockOwnerID == null || (isLockedByMe() && !lockOwnerID.equals(processInstanceLockInfo.getOwnerID()))) {
				processInstanceLockInfo = null;
			}
		}
	}

	@Override
	public void setSednaInformationObject(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi) {
		super.setSednaInformationObject(sPi);
		handleLockOwner(sPi);
	}

	/**
	 * Folders and documents build their own queries; a task uses its process instance's query;
	 * other objects give null.
	 */
	public IAuditQuery getAuditQueryFromInformationObject(IInformationObject informationObject) {
		// If it is a folder
		if (informationObject instanceof IFolder) {
			return ((IFolder) informationObject).prepareAuditTrailQuery();
		} else if (informationObject instanceof IDocument) {
			return ((IDocument) informationObject).prepareAuditTrailQuery();
		} else if (informationObject instanceof ITask) {
			return (((ITask) informationObject).getProcessInstance()).prepareAuditTrailQuery();
		}

		return null;
	}

	@Override
	public String toString() {
		return "piID=" + getID() + ", numId=" + getNumericID();
	}
}
