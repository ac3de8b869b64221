package com.sytavia.sedna.client.bluelineimpl.bpm;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.bpm.RefinementType;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.TaskUserInfoPropagation;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import javax.annotation.concurrent.NotThreadSafe;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Not thread safe. Caches this task's adhoc subtask definitions, using processModelSeen to skip
 * repeat server fetches and adhocSubTaskDefinitionsDirty to mark unsent local changes.
 */
@NotThreadSafe
public class Task extends AbstractBpmInformationObject<RuntimeTask> implements ITask {
	private static final Log LOG = LogFactory.getLog(Task.class);
	private List<ITaskDefinition> adhocSubTaskDefinitions = new ArrayList<>();
	private boolean processModelSeen = false;
	private boolean adhocSubTaskDefinitionsDirty = false;
	private enum UpdateInvocations {
		COMMIT,
		ASSIGN,
		COMPLETE
	}
	enum UpdateMode {
		NO_UPDATE,
		PI_AND_THIS_TASK,
		PI_AND_ALL_TASKS,
		REFINE,
		PROCESS_MODELS_LOADED
	}

	/**
	 * @param forceReload
	 *            indicates if the runtime model should be new loaded from the server - also if it's already loaded
	 *            previously.
	 * @return <code>true</code> if the runtime models of this task had to be loaded.
	 */
	boolean loadRuntimeModel(boolean forceReload) {
		// Clearing the flag forces the server fetch below even if the model was fetched before.
		if (forceReload) {
			processModelSeen = false;
		}
		ITaskDefinition td = getTaskDefinition();
		boolean loadRuntimeModels = false;
		// Tasks without a VUUID never load anything, and the method returns false.
		if (getSednaRuntimeTask().getVUUID() != null) {
			if (!isProcessModelSeen()) {
				// Build-time tasks load only for HUMAN_TASK with ADHOC, or DEPENDENCY with
				// COPY_MODEL. Adhoc tasks load only for DEPENDENCY.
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
					// If the process instance loaded all runtime models, this method only clears
					// the dirty flag and does not set processModelSeen itself.
					if (((ProcessInstance)getProcessInstance()).loadAllRuntimeModels(this)) {
						adhocSubTaskDefinitionsDirty = false;
					} else {
						try {
							// Load the adhoc subtask definitions from the server:
							com.sytavia.sedna.client.model.workflow.ProcessInstance sPi
								= getSednaSession().getBpmService().findRuntimeProcessModel(getSednaRepositoryId(), getSednaProcessInstance().getSednaId(), getSednaRuntimeTask().getTaskNumber());
							List<RuntimeTask> tasks = sPi.getTasks();
							if (tasks != null) {
								// Only a single returned task is exchanged. Empty or multi-task
								// replies are logged and ignored.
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
							// This is set even when zero or several tasks came back and nothing
							// was exchanged, so later calls skip the server until forceReload is
							// passed.
							processModelSeen = true;
							adhocSubTaskDefinitionsDirty = false;
						} catch (BpmServiceException e) {
							throw new SEDNABlueLineException(e);
						}
					}
				}
			}
		}
		// Reports whether loading was required, not whether a model was actually exchanged.
		return loadRuntimeModels;
	}

	/**
	 * Prepares the GUI data of the task definition and of its incoming dependencies for committing.
	 */
	void prepareCommitGUIData() {
		TaskDefinition td = (TaskDefinition) this.getTaskDefinition();
		// A task without a definition prepares nothing.
		if (td != null) {
			if (td.getGUIDataWithoutCalculating() != null) {
				// The GUI data may be missing, therefore guard against null.
				TaskDefinitionGUIData worker = (TaskDefinitionGUIData) td.getGUIDataWithoutCalculating();
				worker.prepareCommit();
			}
			List<IDependency> dependencyList = td.getLoadedIncomingDependencies();
			// Dependencies without GUI data are skipped.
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
		// The owner belongs to the process instance, so this always throws.
		throw new SEDNABlueLineException("Owner can't be changed - use IProcessInstance.setOwnerID()");
	}

	/**
	 * Sends the current adhoc subtask definitions to the server (Sedna).
	 */
	void prepareRefinement_before_3_3_0() {
		// Nothing is sent unless definitions exist and are dirty.
		if (hasAdhocSubTaskDefinitions() && isAdhocSubTaskDefinitionsDirty()) {
			this.createAdhocProcessModelTransitive();
			attachThisTaskToSednaPi();
			try {
				com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance = getSednaProcessInstance();
				// Attributes are synchronized first so prepareRefinement sends current values.
				this.synchronizeAttributes(false);
				com.sytavia.sedna.client.model.workflow.ProcessInstance sPi
					= session.getSednaBpmService().prepareRefinement(sednaProcessInstance);

				// An explicit iterator allows removal while looping. REMOVED definitions leave
				// both the process instance and this list, and the others get their state reset.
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
				// Apply the reply first, then force a reload to fetch the refined model from the
				// server.
				handleProcessInstanceReturnValueTasksOnly(sPi, UpdateMode.REFINE);
				this.loadRuntimeModel(true);
			} catch (BpmServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	void replaceAdhocSubTaskDefinitions(List<ITaskDefinition> adhocSubTaskDefinitions) {
		// Keeps the given list itself and marks it as clean.
		this.adhocSubTaskDefinitions = adhocSubTaskDefinitions;
		adhocSubTaskDefinitionsDirty = false;
	}

	void resetDirtiness() {
		setDirty(false);
		this.setAdhocSubTaskDefinitionsDirty(false);
		// The parent's flag is cleared only when none of its adhoc subtasks is still dirty.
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
		boolean removed = !adhocSubTaskDefinitions.isEmpty();
		// Only definitions with a non-null state are removed through removeAdhocSubTaskDefinition,
		// and the list is cleared afterwards.
		modifyCollection(
				adhocSubTaskDefinitions.stream().map(td -> (TaskDefinition)td).filter(td -> td.getState() != null),
				this::removeAdhocSubTaskDefinition);
		adhocSubTaskDefinitions.clear();
		adhocSubTaskDefinitionsDirty = false;
		// Forces the next loadRuntimeModel call to query the server again.
		processModelSeen = false;
	}

	private Collection<ITask> _assign(final Collection<IReceivers> receivers, final ProcessInstanceScope processInstanceScope) {
		// Passes no user info and marks it as not set.
		return _assignWithUserInfoParameter(receivers, processInstanceScope, null, false);
	}

	private Collection<ITask> _assignWithUserInfoParameter(final Collection<IReceivers> receivers, final ProcessInstanceScope processInstanceScope, final String userInfo, boolean userInfoSet) {
		checkProcessInstanceScopeForAssignComplete(processInstanceScope);
		boolean transactionStarted = false;
		try {
			Set<Long> returnedSednaTaskIds;
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi;
			RuntimeTask sRt = null;
			ProcessInstanceScope usedProcessInstanceScope = processInstanceScope;
			// A null scope takes the plain assign path. When user info is given explicitly and
			// propagated to comment items, the scope is raised to PROCESS_INSTANCE_WITH_TASK so
			// the comment items are saved with the update.
			if (usedProcessInstanceScope == null) {
				// The not-dirty check covers the whole process instance, because the plain path
				// sends no local changes.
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

				returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
				handleSednaPiReturnValue(sPi, UpdateMode.NO_UPDATE);
			} else {
				String userInfoParam = userInfo;
				if( this.propagateUserInfoToCommentItem() ) {
					if(userInfoSet) {
						if(userInfo != null) {
							this.createCommentItemsByUserInfo(userInfo, receivers);
							((ProcessInstance)this.getProcessInstance()).createTaskCommentItemsForNotArchivedNonExecutableTasks();
							// Truncate only after the comment items were created from the full
							// text.
							userInfoParam = this.truncateLongUserInfo(userInfo);
						}
					}
					else {
						// Without explicit user info, comment items are created only when the user
						// info property changed.
						if(this.isUserInfoPropertyChanged()) {
							this.createCommentItemsByUserInfo(getLongUserInfoForCI(), receivers);
							((ProcessInstance)this.getProcessInstance()).createTaskCommentItemsForNotArchivedNonExecutableTasks();
							this.adoptUserInfoLength();
						}
					}
				}
				this.getSednaRuntimeTaskWithValidId("assign");
				if(BpmService.USE_PREPARE_REFINEMENT) {
					if (hasChangedAdhocSubTaskDefinitions(usedProcessInstanceScope)) {
						// Begin a transaction only if none is running. Only one begun here is
						// committed or rolled back by this method.
						if(!this.getServer().isTransactionStarted(this.getSession())) {
							this.getServer().beginTransaction(getSession());
							transactionStarted = true;
						}
						// Task scope refines only this task. Whole scope refines every loaded task
						// with dirty adhoc definitions.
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
					// preUpdate reports whether it started a transaction, and postUpdate returns
					// the flag still to be rolled back.
					transactionStarted = ((ProcessInstance)pi).preUpdate(usedProcessInstanceScope, this);
				}
				sPi = session.getSednaBpmService().assignTaskWithUpdateProcessInstance(
						receivers != null ? receivers.stream().map(r -> ((Receivers) r).getSednaObject()).collect(Collectors.toList()) : null,
						userInfoParam,
						getSednaProcessInstance());

				returnedSednaTaskIds = ProcessInstance.extractTaskNumbersFromSednaProcessInstance(sPi);
				if(BpmService.USE_PREPARE_REFINEMENT) {
					// Commit and clear the flag before handling the reply, so the finally block
					// does not roll back a committed transaction.
					if(transactionStarted) {
						this.getServer().commitTransaction(getSession());
						transactionStarted = false;
					}
					handleSednaPiReturnValue(sPi, this.convertProcessInstanceScope2UpdateMode(usedProcessInstanceScope));
				} else {
					transactionStarted = ((ProcessInstance)this.getProcessInstance()).postUpdate(sPi, transactionStarted, usedProcessInstanceScope);
				}
			}
			// Returns the local tasks matching the task numbers in the server reply.
			return ((ProcessInstance)getProcessInstance()).getTasksByNumericIds(returnedSednaTaskIds, TaskStatus.MODIFIED_RETURNING_TASKS);
		} catch (BpmServiceException e) {
			// Comment items created before the server call are undone when the service call fails.
			this.rollbackAutoGeneratedCommentItems();
			throw new SEDNABlueLineException(e);
		} finally {
			// Still true only if a transaction begun here was not committed, so any exception or
			// early exit rolls it back. A transaction that was already running is left alone.
			if(transactionStarted) {
				try {
					this.getServer().rollbackTransaction(this.getSession());
				} catch (Exception e) {
					// Rollback errors are only logged, so the original exception still propagates.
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
		// Returns false when there is no process type.
		return this.getProcessType() != null && TaskUserInfoPropagation.COMMENT_ITEM_WITH_RECEIVER_INFO == this.getProcessType().getTaskUserInfoPropagation();
	}

	private void checkProcessInstanceScopeForAssignComplete(ProcessInstanceScope processInstanceScope) {
		// Null is allowed and selects the plain path without a process instance update.
		if ((processInstanceScope != null)
			&& (ProcessInstanceScope.WHOLE_PROCESS_INSTANCE != processInstanceScope)
			&& (ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK != processInstanceScope)) {
			throw new SEDNABlueLineException(
				"assign or complete with update are only allowed with ProcessInstanceScope: " + ProcessInstanceScope.WHOLE_PROCESS_INSTANCE + " or " + ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK);
		}
	}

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
				// Unlike assign, any non-null user info counts as given here.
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
					// Truncated after the comment items got the full text. The shortened value is
					// what the server receives.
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
				// Null receivers in the collection are passed on as null entries.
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

	/**
	 * Order matters: this task's attributes first, then the process instance's so changes from the
	 * previous task are included, then saving the comment items, then attaching tasks.
	 */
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
		// Task scope attaches only this task, while whole scope attaches all loaded tasks.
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

		RuntimeTask sRt = getSednaRuntimeTask();
		// An archived task is also set as the referencing task before it is attached.
		if (this.isArchived()) {
			this.getSednaProcessInstance().setReferencingTask(sRt);
		}
		this.getSednaProcessInstance().attachTask(sRt);

		// Synchronize the links with the process instance:
		((InformationObjectLinks)getProcessInstance().getLoadedInformationObjectLinks()).synchronizeLinksWithProcessInstance();
	}

}
