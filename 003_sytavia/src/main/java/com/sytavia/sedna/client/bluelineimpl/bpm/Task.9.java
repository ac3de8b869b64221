package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.TaskUserInfoPropagation;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItems;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.text.StringEscapeUtils;

/**
 * The caches and flags below are plain fields with no synchronisation.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {

	private static final Log LOG = LogFactory.getLog(Task.class);
	
	private IProcessInstance processInstance = null;

	/**
	 * Each cache has its own loaded flag, and resetCachedValues clears flag and value together.
	 */
	private boolean allowedReceiversForAssignCached = false;
	private Set<IReceivers> allowedReceiversForAssignCache = null;
	private boolean allowedReceiversForAdhocSubTasksCached = false;
	private Set<IReceivers> allowedReceiversForAdhocSubTasksCache = null;
	
	private boolean processModelSeen = false;
	
	private boolean agentJobsCached = false;	// true after loading
	private IAgentJob agentJobCache = null;		// : relevant IAgentJob or null
	private List<IAgentJob> deadlineAgentJobsCache = new ArrayList<>();	// : relevant IAgentJobs for deadlines
	
	private boolean subTasksFetched = false;
	/**
	 * Like the other caches, this is reset to false by resetCachedValues.
	 */
	private boolean notArchivedRoot = false;		// Cache boolean whether root container can not be archived.
	
	private List<ICommentItem> userInfoCommentItems = new ArrayList<>();
	
	/**
	 * UPDATED is the start state and also the state restored by resetCachedValues.
	 */
	private TaskState taskState = TaskState.UPDATED;

	private boolean userInfoPropertyChanged = false;
	private String longUserInfoForCI = null;
	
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

	/**
	 * Overwrites the local PI state with a returned server PI. In NO_UPDATE mode the PI data and
	 * the PI links are each replaced only when not dirty, so unsaved local changes survive a plain
	 * refresh. Tasks are always handled, descriptors are re-initialised by force only outside
	 * NO_UPDATE, and the PI is marked clean at the end. A null PI changes nothing.
	 */
	private void handleSednaPiReturnValue(com.sytavia.sedna.client.model.workflow.ProcessInstance sPi, UpdateMode updateMode) {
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
	
	/**
	 * Only PROCESS_INSTANCE_WITH_TASK and WHOLE_PROCESS_INSTANCE can report changes. A null scope
	 * and every other scope give false.
	 */
	private boolean hasChangedAdhocSubTaskDefinitions(ProcessInstanceScope processInstanceScope) {
		// check incoming 'processInstanceScope' parameter
		checkProcessInstanceScopeForAssignComplete(processInstanceScope);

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
		// Null until a process instance is attached. The child object belongs to the PI, not to
		// the task.
		if (processInstance != null) {
			return ((ProcessInstance) processInstance).getChildObject();
		}
		return null;
	}
	
	/*
	 * Reset this instance.
	 */
	void reset() {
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
		allowedReceiversForAssignCached = false;
		allowedReceiversForAssignCache = null;
		allowedReceiversForAdhocSubTasksCached = false;
		allowedReceiversForAdhocSubTasksCache = null;
		processModelSeen = false;
		agentJobCache = null;
		deadlineAgentJobsCache = new ArrayList<>();
		agentJobsCached = false;
		
		// Clearing the caches also returns the task to UPDATED and clears the state of its
		// TaskDefinition.
		taskState = TaskState.UPDATED;
		TaskDefinition td = (TaskDefinition) getTaskDefinition();
		if(td != null) {
			td.setState(null);
		}

		subTasksFetched = false;
		notArchivedRoot = false;
	}
	
	/**
	 * A null runtime task leaves the definition unchanged. Without a buildtime ID, a new adhoc
	 * definition owned by this task is created.
	 */
	private void initTaskDefinition(RuntimeTask sRt) {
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
	 * The definition is marked REMOVED and its dependencies in both directions are dropped. The
	 * walk then continues into the sub-definitions of its adhoc task, so the whole subtree goes.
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
	
	/**
	 * A buildtime reference is looked up again and must exist. Otherwise the existing adhoc
	 * definition is rebound to this task and its PI instead of being replaced.
	 */
	private void updateTaskDefinition() {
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
	
	// ********** internal enum types **********
	
	private enum UpdateInvocations {
		COMMIT,
		ASSIGN,
		COMPLETE
	}
	
	/*
	 * Used for logic on both, adhoc and normal tasks if are called in the PI context. 
	 */
	enum TaskState {
		/**
		 * Task states used when tasks are handled in the PI context.
		 */
		UPDATED,	// == already assigned, dirtied or in process of completion (but NOT yet marked as completed!) 
		
		NOT_UPDATED,	// == always for adhocs (before refinement()); after update() not touched
		
		SKIPPED_UPDATE,	// == in cases where the task was NOT_UPDATED before.
		
		MARKED_FOR_DELETION
	}
	
	/**
	 * Constant for parameter passing of different update scopes.
	 */
	enum UpdateMode {
		/**
		 * Only NO_UPDATE keeps dirty local PI data and links in handleSednaPiReturnValue.
		 */
		NO_UPDATE,		// Update or refresh Task instances only (no PI commit)
		PI_AND_THIS_TASK,	// Update both types AND commit PI and this task (and VOLs)
		PI_AND_ALL_TASKS,		// Update both types AND commit PI and all tasks incl. VOLs in all returned instances
		REFINE,		// Update both types and refine tasks from *TaskDefinitions(incl. related objects incl. VOLs)
		PROCESS_MODELS_LOADED		// Update both types as part of the construction of the context tree (don't refresh, don't commit)
	}

	@Override
	public String toString() {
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
		// Comment items are created only for a non-empty userInfo on a PI whose process type uses
		// COMMENT_ITEM_WITH_RECEIVER_INFO. Without the right on the PI this throws
		// BlueLineException before anything is added.
		final IProcessInstance pi = getProcessInstanceNotNullChecked("createCommentItemsByUserInfo");
		
		if (userInfo != null && userInfo.length() > 0 && pi.getProcessType() != null) {
			final IProcessType processType = pi.getProcessType();
			if (TaskUserInfoPropagation.COMMENT_ITEM_WITH_RECEIVER_INFO == processType.getTaskUserInfoPropagation()) {
				if (!pi.hasRight(session, 16777218L)) {
					throw new BlueLineException("Permission denied for creating comment items");
				}

				final IAdditionalItems<ICommentItem> piCommentItems = pi.getCommentItems();
				
				Collection<IReceivers> otherCCReceivers = findReceiversByUserInfoInNewCCTasks(userInfo);
				
				ICommentItem mainCommentItem;
				// For a non-executable task, the matching CC receivers become the main addressees
				// and no separate CC line is written.
				if (isNonExecutable()) {
					mainCommentItem = buildCommentItemUserInfoContent(userInfo, otherCCReceivers, Collections.emptyList());
				} else {
					mainCommentItem = buildCommentItemUserInfoContent(userInfo, receivers, otherCCReceivers);
				}
				// Remembered here so that rollbackAutoGeneratedCommentItems can remove exactly
				// these generated items.
				userInfoCommentItems.add(mainCommentItem);
				((AdditionalItems)piCommentItems).addGeneratedItem(mainCommentItem);
			}
		}
	}

	private String htmlEnocde(String str) {
		return StringEscapeUtils.escapeHtml4(str);
	}
	
	private ICommentItem buildCommentItemUserInfoContent(String info, Collection<IReceivers> receiversCollection, Collection<IReceivers> ccReceivers) {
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
	
	/**
	 * Null or empty input gives an empty list. Receiver types outside the listed ones, and null
	 * names, are skipped.
	 */
	private List<String> createNameListByReceivers(Collection<IReceivers> receivers) {
		final List<String> names = new ArrayList<>();
		if (receivers != null && !receivers.isEmpty()) {
			receivers.forEach(r -> {
			String name = null;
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
	
	/**
	 * This has a side effect. Each matching non-executable task has its user-info marker reset and
	 * its length adopted, so one change is reported for a CC task only once. A null userInfo
	 * yields an empty list.
	 */
	private Collection<IReceivers> findReceiversByUserInfoInNewCCTasks(String userInfo) {
		final Collection<IReceivers> receivers = new ArrayList<>();
		if (userInfo == null) {
			return receivers;
		}
		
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
	
	/**
	 * Removes only the items this task generated, empties the list so a second call does nothing,
	 * and clears the generated-items dirty flag.
	 */
	public void rollbackAutoGeneratedCommentItems() {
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

	/**
	 * Descriptor fetching is kept at PI level, so the task delegates this call.
	 */
	@Override
	public boolean areDescriptorsCompletelyFetched() {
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
