package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.NotImplementedException;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.ClientAllowedReceiversMode;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IPossibleDecision;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.TaskAutoCompletionRule;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Not thread safe because the lazy caches below are read and filled through plain flag checks with
 * no locking.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

	private static final Log LOG = LogFactory.getLog(Task.class);

	enum UpdateMode {
		NO_UPDATE,
		PI_AND_THIS_TASK,
		PI_AND_ALL_TASKS,
		REFINE,
		PROCESS_MODELS_LOADED
	};

	// adhoc sub tasks (refinements)
	private List<ITaskDefinition> adhocSubTaskDefinitions = new ArrayList<>();
	private ITask parentTask = null;

	// lazily loaded caches
	private boolean allowedReceiversForAssignCached = false; 
	private Set<IReceivers> allowedReceiversForAssignCache = null; 
	private boolean allowedReceiversForAdhocSubTasksCached = false;
	private Set<IReceivers> allowedReceiversForAdhocSubTasksCache = null;

	private boolean processModelSeen = false;

	private boolean agentJobsCached = false;
	private IAgentJob agentJobCache = null;
	private List<IAgentJob> deadlineAgentJobsCache = new ArrayList<>();

	private boolean adhocSubTaskDefinitionsDirty = false; // true if changes to the adhoc subtasks weren't committed to the DB

	/**
	 * Completes this task and jumps to the given target definition. A null decision or receiver is
	 * passed on as null; non-null ones must be this package's Decision and Receivers, because they
	 * are cast.
	 */
	public Collection<ITask> completeAndJumpTo2(ITaskDefinition targetTaskDefinition, IReceivers targetReceiver,
			String userInfo, IDecision decision) {
		checkParameterNotNull(targetTaskDefinition, "targetTaskDefinition");

		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("completeAndJumpTo", ProcessInstanceScope.TASK_ONLY_TRANSTIVE);

		try {
			// Attaches this task to the process instance before the service call, which returns
			// the updated instance.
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

	/**
	 * A null workbasket means no receivers are passed, not an empty set.
	 */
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

	/**
	 * Only PROCESS_INSTANCE_WITH_TASK and WHOLE_PROCESS_INSTANCE reach _complete. Every other
	 * scope, and a null scope, throws before any server call.
	 */
	public Collection<ITask> completeMultipleReceiversWithUpdate(IDecision decision,
			Collection<IReceivers> receiversForNextTask,
			ProcessInstanceScope processInstanceScope,
			String userInfo) throws BlueLineException {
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
		// Always throws.
		throw new NotImplementedException("createNotificationSubscription() is not yet implemented");
	}

	public boolean delete() {
		// Deletion is delegated to the owning process instance.
		return ((ProcessInstance)getProcessInstance()).deleteTask(this);
	}

	public boolean enableAdhocSubTasks() {
		RuntimeTask sRt = getSednaRuntimeTaskWithValidIdAndNotDirtyChecked("enableAdhocSubTasks", ProcessInstanceScope.TASK_ONLY_TRANSTIVE);
		boolean adHocStarted = false;
		if(sRt.getHasDisabledSubtasks() == true) {
			try {
				attachThisTaskToSednaPi();
				com.sytavia.sedna.client.model.workflow.ProcessInstance sPi =
						session.getSednaBpmService().enableRefinement(sRt);
				handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
				// Marks the process model as not yet seen, since enabling the refinement changed
				// it on the server.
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

	public List<ITaskDefinition> findAdhocSubTaskDefinitions() {
		loadRuntimeModel();
		return adhocSubTaskDefinitions;
	}

	public IAgentJob findAgentJob() {
		// Shares one lazy load with findDeadlineAgentJobs.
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
		// Keeps the job with the latest creation date. The comparison is strict, so on a tie the
		// first job in the list wins. An empty list gives null.
		IAgentJob lastDeadLineAgentJob = null;
		for(IAgentJob agentJob : findDeadlineAgentJobs()) {
			if(lastDeadLineAgentJob == null
					|| agentJob.getCreationDate().after(lastDeadLineAgentJob.getCreationDate())) {
				lastDeadLineAgentJob = agentJob;
			}
		}
		return lastDeadLineAgentJob;
	}

	public List<IAgentJob> findDeadlineAgentJobs() {
		if(!agentJobsCached) {
			findAgentJobsForTask("findDeadlineAgentJobs");
		}
		// Returns the cached list itself, so changes made by a caller are seen by later calls.
		return deadlineAgentJobsCache;
	}

	@Override
	public ITask findParentTask() {
		// Root tasks never have a parent, so no lookup is done.
		if(isRootTask()) {
			return null;
		}
		else if(parentTask == null) {
			parentTask = getParentTask();
			// Falls back to a lookup by parent number. A negative number means there is nothing to
			// look up. A null result is not cached, so the next call tries again.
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

	/**
	 * Decisions with a definition match on code, then fully qualified name, then ID. Implicit
	 * decisions match on their code only. More than one match throws, and no match returns null.
	 */
	public IPossibleDecision findPossibleDecision(String decisionIdentifier) {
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

	/**
	 * Queries the server on every call and builds a new list. A null server result gives an empty
	 * list.
	 */
	public List<IPossibleDecision> findPossibleDecisions() {
		List<IPossibleDecision> possibleDecisions = new ArrayList<>();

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
		return session.getOrgaCache().getUserByInternalId(getSednaRuntimeTaskNotNullChecked("getAcceptedByUser").getAcceptedByUserId());
	}

	@Override
	public Date getAcceptedDate() {
		return getSednaRuntimeTaskNotNullChecked("getAcceptedAt").getAcceptedAt();
	}

	@Override
	public IAdditionalItems getAdditionalItems(String id) {
		// Always throws; additional items exist only on the process instance.
		throw new SEDNABlueLineException("Additional items are not supported for tasks. Use IProcessInstance.getAdditionalItems");
	}

	/**
	 * This task must be the source or the target; otherwise, or when either id is null, the result
	 * is null. If both ids equal this task's id, only the outgoing dependencies are searched. Only
	 * dependencies whose other end has an adhoc task can match.
	 */
	public IDependency getAdhocDependencyBySednaOrTempId(String sourceId, String targetId) {
		IDependency dependency = null;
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
		// Returns the live list without reloading, including changes that are not yet committed.
		return adhocSubTaskDefinitions;
	}

	public void setAdhocSubTaskDefinitions(List<ITaskDefinition> adhocSubTaskDefinitions) {
		// Stores the caller's list by reference and marks it dirty until it is committed.
		this.adhocSubTaskDefinitions = adhocSubTaskDefinitions;
		adhocSubTaskDefinitionsDirty = true;
	}

	public List<ITask> getAdhocSubTasks() {
		List<ITask> subTasks = new ArrayList<>();
		for(ITaskDefinition adhocSubTaskDefinition : adhocSubTaskDefinitions) {
			// The list can hold nulls for definitions that have no adhoc task.
			subTasks.add(adhocSubTaskDefinition.getAdhocTask());
		}
		return subTasks;
	}

	public IReceivers getAllowedReceivers() {
		com.sytavia.sedna.client.model.workflow.Receivers sednaAllowedReceivers = getSednaRuntimeTaskNotNullChecked("getAllowedReceivers").getAllowedReceivers();
		return sednaAllowedReceivers != null ? new Receivers(session, sednaAllowedReceivers) : null; 
	}

	/**
	 * For buildtime tasks, the definition's value is passed so an overwrite can be refused.
	 * Runtime tasks pass null.
	 */
	public void setAllowedReceivers(IReceivers allowedReceiver) {
		checkOverwriteBuildtimePropertyNotAllowed("allowedReceivers",
				isBuildtime() ? getTaskDefinition().getAllowedReceivers() : null);
		getSednaRuntimeTaskNotNullChecked("setAllowedReceivers").setAllowedReceivers(allowedReceiver != null ? ((Receivers)allowedReceiver).getSednaObject() : null);
	}

	/**
	 * Only valid for archived tasks. The result is computed once and then cached for the life of
	 * this object, even when it is null.
	 */
	public Set<IReceivers> getAllowedReceiversForAdhocSubTasks() {
		if(!isArchived()) {
			throw new SEDNABlueLineException("This method can only be called for archived tasks, that are stored in Doxis4 CSB!");
		}

		if(allowedReceiversForAdhocSubTasksCached == false) {

			IReceivers allowedReceivers = getTaskDefinition().getAllowedReceiversForSubTasks();
			ITask allowedReceiversReferenceTask = null;			
			// The task's own definition wins. The reference task is consulted only when that
			// definition has no subtask receivers.
			if(allowedReceivers == null) {
				Integer allowedReceiversReferenceTaskNumber = getSednaRuntimeTask().getAllowedReceiversReferenceTaskNumber();
				if(allowedReceiversReferenceTaskNumber != null) {
					allowedReceiversReferenceTask = getProcessInstance().findTaskByNumber(allowedReceiversReferenceTaskNumber);
					if(allowedReceiversReferenceTask != null) {
						allowedReceivers = allowedReceiversReferenceTask.getTaskDefinition().getAllowedReceiversForSubTasks();
					}
				}
			}

			// Receivers are resolved against the reference task when one was found, else against
			// this task.
			allowedReceiversForAdhocSubTasksCache = _resolveReceivers(allowedReceivers, allowedReceiversReferenceTask != null ? allowedReceiversReferenceTask : this);

			allowedReceiversForAdhocSubTasksCached = true;
		}
		return allowedReceiversForAdhocSubTasksCache;
	}

	/**
	 * Only valid for archived tasks, and cached after the first call in the same way.
	 */
	public Set<IReceivers> getAllowedReceiversForAssign() {
		if(!isArchived()) {
			throw new SEDNABlueLineException("This method can only be called for archived tasks, that are stored in Doxis4 CSB!");
		}

		if(allowedReceiversForAssignCached == false) {

			IReceivers allowedReceivers = null;
			Integer allowedReceiversReferenceTaskNumber = getSednaRuntimeTask().getAllowedReceiversReferenceTaskNumber();
			ITask allowedReceiversReferenceTask = null;
			// When a reference task number is set, the task's own definition is never consulted.
			// If the reference task cannot be found, or its mode is not ALWAYS, the allowed
			// receivers stay null.
			if(allowedReceiversReferenceTaskNumber != null) {
				allowedReceiversReferenceTask = getProcessInstance().findTaskByNumber(allowedReceiversReferenceTaskNumber);
				if(allowedReceiversReferenceTask != null) {
					if(ClientAllowedReceiversMode.ALWAYS.equals(allowedReceiversReferenceTask.getTaskDefinition().getClientAllowedReceiversMode()) == true) {
						allowedReceivers = allowedReceiversReferenceTask.getTaskDefinition().getAllowedReceiversForSubTasks(); // the reference task's subtask receivers apply
					}
				}
			}
			else {
				// Without a reference task, the task's own allowed receivers apply only in ALWAYS
				// mode.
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

}
