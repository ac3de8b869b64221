/*
 * Wraps a server process template, held through a ProcessDefinition, and keeps local edits until
 * commit() sends them. One constructor creates a new template by copying a task definition tree
 * into its root task definition; the other wraps a template already loaded from the server.
 * commit() first builds dependency models for the whole task definition tree, then creates or
 * updates the template, then applies any pending owner change. A transaction is opened for this
 * only when an owner change is pending and none is already open. The dirty state combines the
 * object's own flag with the flags of every task definition, and refreshObject() reloads from the
 * server while keeping a pending owner change.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.CreateProcessTemplateException;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IProcessTemplate;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ProcessTemplateScope;
import com.sytavia.blueline.bpm.ProcessTemplateVisibility;
import com.sytavia.blueline.bpm.State;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.TransitionModel;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.factory.BpmFactoryInt;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessTemplate extends AbstractRefreshableOwnedBpmBaseObject implements IProcessTemplate {
	private static final Log LOG = LogFactory.getLog(ProcessTemplate.class);

	/**
	 * Owner chosen through setOwner() but not yet sent to the server. getOwner() and getOwnerID()
	 * report it first, and commit() clears it only after the change succeeded.
	 */
	private IUser changedOwner = null;
	/**
	 * Maps each copied source task definition to its new copy, so that copied dependencies can be
	 * attached to the new endpoints. Only the copying constructor fills it; otherwise it stays
	 * null.
	 */
	private Map<ITaskDefinition, ITaskDefinition> tempTaskDefinitionsMap = null;
	private ProcessDefinition processDefinition;

	/**
	 * Creates the server template through the factory from the process type's ID and the code,
	 * sets visibility and scope, then copies the source task definition into the new root.
	 */
	public ProcessTemplate(ISession session, IProcessType processType, String processTemplateCode, ITaskDefinition copyFromTaskDefinition, ProcessTemplateVisibility visibility, ProcessTemplateScope scope, boolean failOnError) throws CreateProcessTemplateException {
		super(session);
		checkParameterNotNull(copyFromTaskDefinition, "copyFromTaskDefinition");

		// create the process template
		processDefinition = new ProcessDefinition(session, getSednaBpmFactory().createProcessTemplate(processType.getID(), processTemplateCode), this);
		getSednaProcessTemplate().setProcessTemplateVisibility(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessTemplateVisibility.class, visibility));
		getSednaProcessTemplate().setProcessTemplateScope(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessTemplateScope.class, scope));

		// With failOnError, the whole source tree is checked before anything is copied, and the
		// first unsupported workflow type throws CreateProcessTemplateException. Without it, no
		// check is made.
		if (failOnError) {
			checkCopyTaskDefinitionsPossible(copyFromTaskDefinition);
		}

		// The map is seeded with the source root mapped to the new root before any sub task
		// definitions are copied.
		tempTaskDefinitionsMap = new HashMap<>();
		tempTaskDefinitionsMap.put(copyFromTaskDefinition, processDefinition.getRootTaskDefinition());

		// loads runtime model if given task is an adhoc one
		if (copyFromTaskDefinition.isAdhoc()) {
			((Task) copyFromTaskDefinition.getAdhocTask()).loadRuntimeModel();
		}
		// When copyTaskDefinitionProperties reports that a statechart was replaced by a human
		// task, the source's sub task definitions are not copied.
		boolean statechartReplacedByHumanTask = TaskDefinition.copyTaskDefinitionProperties(copyFromTaskDefinition, getRootTaskDefinition());
		if (!statechartReplacedByHumanTask && !copyFromTaskDefinition.getLoadedSubTaskDefinitions().isEmpty()) {
			copySubTaskDefinitionsTransitive(copyFromTaskDefinition, getRootTaskDefinition());
		}
		tempTaskDefinitionsMap.put(copyFromTaskDefinition, getRootTaskDefinition());

		// Marks the new template dirty so that the next commit() runs and, because getID() is
		// still null, creates it on the server.
		setDirty(true);
	}

	public ProcessTemplate(ISession session, com.sytavia.sedna.client.model.workflow.ProcessTemplate sednaProcessTemplate) {
		super(session);
		checkParameterNotNull(sednaProcessTemplate, "sednaProcessTemplate");
		processDefinition = new ProcessDefinition(session, sednaProcessTemplate, this);
	}

	@Override
	public void commit() {
		// isDirty() also looks at task definitions, so edits made only inside the tree still lead
		// to a commit.
		if (!isDirty()) {
			LOG.debug("object not dirty. not executing commit.");
			return;
		}

		boolean transactionStarted = false;
		DocumentServer documentServer = session.getDocumentServer();

		try {
			// The content save and the owner change share one transaction so that both succeed or
			// fail together. If the caller already has a transaction open, it is reused and left
			// for the caller to commit.
			if (changedOwner != null && !documentServer.isTransactionStarted(session)) {
				documentServer.beginTransaction(session);
				transactionStarted = true;
			}

			com.sytavia.sedna.client.model.workflow.ProcessTemplate sednaProcessTemplate = getSednaProcessTemplate();

			// Builds the models before sending, so the template sent to the server carries the
			// current task and dependency state.
			createProcessModelTransitive(getRootTaskDefinition(), false);

			// first handle content
			if (getID() == null) {
				// A null ID means the template was never saved, so it is created; otherwise it is
				// updated. Either way, the server's reply replaces the wrapped object.
				sednaProcessTemplate = getSession().getSednaBpmService().createProcessTemplate(sednaProcessTemplate);
			} else {
				sednaProcessTemplate = getSession().getSednaBpmService().updateProcessTemplate(sednaProcessTemplate);
			}
			processDefinition.setSednaProcessDefinition(sednaProcessTemplate);

			// then handle owner
			if (changedOwner != null) {
				// The owner change is a separate server call, made only after the content has been
				// saved.
				sednaProcessTemplate = session.getSednaBpmService().changeOwnerOfProcessTemplate(getSednaProcessTemplate(), ((User) changedOwner).getSednaObject());
				processDefinition.setSednaProcessDefinition(sednaProcessTemplate);
			}

			// Only a transaction opened by this method is committed here.
			if (transactionStarted) {
				documentServer.commitTransaction(session);
				transactionStarted = false;
			}
			// The pending owner is cleared only after the change was committed.
			changedOwner = null;
		} catch (BpmServiceException e) {
			// Rolls back only a transaction this method opened. A rollback failure is logged, and
			// the original error is still rethrown.
			if (transactionStarted) {
				try {
					documentServer.rollbackTransaction(session);
				} catch (Exception e1) {
					LOG.error("Error in rollbackTransaction", e1);
				}
			}
			// Dirty flags and changedOwner are left as they were, so calling commit() again
			// resends everything.
			throw new SEDNABlueLineException(e);
		}

		// Clears the own flag and the sub task definition flags of every task definition.
		resetDirty();
	}

	public boolean delete() {
		try {
			// Returns true only when the server reports exactly one deleted template.
			return getSession().getSednaBpmService().deleteProcessTemplates(Collections.singletonList(getID())) == 1;
		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	public String getCode() {
		return processDefinition.getCode();
	}

	/**
	 * Sets the code of the process template.
	 *
	 * @param code new process template code
	 */
	public void setCode(String code) {
		getSednaProcessTemplate().setCode(code);
	}

	public Date getCreationDate() {
		return processDefinition.getCreationDate();
	}

	public String getDescription() {
		return processDefinition.getDescription();
	}

	/**
	 * Sets the description of the process template.
	 *
	 * @param description new description
	 */
	public void setDescription(String description) {
		getSednaProcessTemplate().setDescription(description);
	}

	@Override
	public String getDisplayString(ISession session) {
		return processDefinition.getDisplayString(session);
	}

	@Override
	public List<ITaskDefinition> getModelTaskDefinitions() {
		// Only the root's loaded direct sub task definitions are returned. getTaskDefinitions()
		// instead comes from the process definition.
		return getRootTaskDefinition().getLoadedSubTaskDefinitions();
	}

	@Override
	public String getName() {
		return processDefinition.getName();
	}

	@Override
	public IUser getOwner() {
		// A pending owner takes precedence over the owner stored on the server.
		if (changedOwner != null) {
			return changedOwner;
		}

		try {
			// The stored owner id is an internal id resolved through the orga cache. A lookup
			// failure is logged as a warning and yields null.
			return session.getOrgaCache().getUserByInternalId(getSednaProcessTemplate().getOwnerId());
		} catch (BlueLineException e) {
			LOG.warn("Error on retrieving owner.", e);
			return null;
		}
	}

	/**
	 * Sets the new owner; the change is sent to the server on commit.
	 */
	public void setOwner(IUser user) {
		// Rejects a null user. The owner changes on the server only when commit() runs.
		checkParameterNotNull(user, "user");
		changedOwner = user;
		setDirty(true);
	}

	@Override
	public String getOwnerID() {
		if (changedOwner != null) {
			return changedOwner.getID();
		}

		// Converts the stored internal owner id into its external form.
		return User.getExternalUserId(getSednaProcessTemplate().getOwnerId());
	}

	public IProcessType getProcessType() {
		return processDefinition.getProcessType();
	}

	public ITaskDefinition getRootTaskDefinition() {
		return processDefinition.getRootTaskDefinition();
	}

	/**
	 * Sets the root task definition of the given process template.
	 *
	 * @param rootTaskDefinition the new root task definition
	 */
	public void setRootTaskDefinition(ITaskDefinition rootTaskDefinition) {
		processDefinition.setRootTaskDefinition(rootTaskDefinition);
	}

	public ProcessTemplateScope getScope() {
		return SednaUtil.convertEnum(ProcessTemplateScope.class, getSednaProcessTemplate().getProcessTemplateScope());
	}

	/**
	 * Sets the scope of the process template.
	 *
	 * @param scope new scope
	 */
	public void setScope(ProcessTemplateScope scope) {
		getSednaProcessTemplate().setProcessTemplateScope(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessTemplateScope.class, scope));
	}

	@Override
	public com.sytavia.sedna.client.model.workflow.ProcessDefinition getSednaObject() {
		return getSednaProcessTemplate();
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.workflow.ProcessTemplate.class;
	}

	@Override
	public List<ITaskDefinition> getTaskDefinitions() {
		return processDefinition.getTaskDefinitions();
	}

	public ProcessTemplateVisibility getVisibility() {
		return SednaUtil.convertEnum(ProcessTemplateVisibility.class, getSednaProcessTemplate().getProcessTemplateVisibility());
	}

	/**
	 * Sets the visibility of the process template.
	 *
	 * @param visibility new visibility
	 */
	public void setVisibility(ProcessTemplateVisibility visibility) {
		getSednaProcessTemplate().setProcessTemplateVisibility(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessTemplateVisibility.class, visibility));
	}

	/**
	 * Returns <code>true</code> if the process template is currently active.
	 *
	 * @return <code>true</code> if the process template is currently active
	 */
	@Override
	public boolean isActive() {
		return getSednaProcessTemplate().isActive();
	}

	/**
	 * Sets the activation status of the process template.
	 *
	 * @param active <code>true</code> if the process template is currently active.
	 */
	public void setActive(boolean active) {
		getSednaProcessTemplate().setActive(active);
	}

	@Override
	public boolean isDirty() {
		if (super.isDirty()) {
			return true;
		}

		// The template is dirty if any task definition's buildtime task is dirty or its set of sub
		// task definitions has changed.
		if (getTaskDefinitions().stream().filter(td -> ((TaskDefinition) td).getSednaTaskNotNullChecked().isDirty() || ((TaskDefinition) td).isSubTaskDefinitionsDirty()).findFirst().isPresent()) {
			return true;
		}

		return false;
	}

	/**
	 * Retrieves a new {@link com.sytavia.sedna.client.model.workflow.ProcessTemplate} object from the server and removes the old one.
	 */
	@Override
	protected SednaObject refreshObject() {
		// Replaces the whole process definition with a freshly fetched one, which discards unsaved
		// local edits to the content. A BpmServiceException is rethrown as a BlueLineException.
		com.sytavia.sedna.client.model.workflow.ProcessTemplate sednaProcessTemplate = null;
		try {
			sednaProcessTemplate = session.getSednaBpmService().findProcessTemplate(getID());
		} catch (BpmServiceException e) {
			throw new BlueLineException(e);
		}
		processDefinition = new ProcessDefinition(getSession(), sednaProcessTemplate, this);
		resetDirty();
		// A pending owner change survives the refresh, and the dirty flag is set again so the next
		// commit() still sends it.
		if (changedOwner != null) {
			setDirty(true);
		}
		return sednaProcessTemplate;
	}

	com.sytavia.sedna.client.model.workflow.ProcessTemplate getSednaProcessTemplate() {
		return (com.sytavia.sedna.client.model.workflow.ProcessTemplate) processDefinition.getSednaObject();
	}

	private void checkCopyTaskDefinitionsPossible(ITaskDefinition taskDefinition) throws CreateProcessTemplateException {
		// Checks the given node and then, recursively, every loaded sub task definition below it.
		if (!TaskDefinition.canCopyWorkflowType(taskDefinition)) {
			throw new CreateProcessTemplateException("Workflow type: " + taskDefinition.getWorkflowType() + " is not supported for copying");
		}

		taskDefinition.getLoadedSubTaskDefinitions().forEach(this::checkCopyTaskDefinitionsPossible);
	}

	private void copyDependencyProperties(IDependency fromDependency, IDependency toDependency) {
		// Only the name is carried over to the copied dependency.
		toDependency.setName(fromDependency.getName());
	}

	/**
	 * Copies all sub task definitions of the given task definition to the new task definition node.
	 *
	 * @param parentTaskDefinitionSource source task definition from which the sub task definitions will be copied
	 * @param parentTaskDefinitionTarget target task definitions on which the sub task definitions (from {@code parentTaskDefinitionSource})
	 *                                   will be created
	 */
	private void copySubTaskDefinitionsTransitive(ITaskDefinition parentTaskDefinitionSource, ITaskDefinition parentTaskDefinitionTarget) {
		// Works in two passes. The first copies every child, recursing into each one, and records
		// it in the map. The second copies dependencies, because a dependency can point to a
		// sibling that comes later in the list. For example, with children A then B and a
		// dependency A to B, B's copy does not exist yet while A is being copied.
		List<ITaskDefinition> subTaskDefinitionsToCopy = parentTaskDefinitionSource.getLoadedSubTaskDefinitions();
		// create sub task definitions
		for (ITaskDefinition subTdSource : subTaskDefinitionsToCopy) {
			// The new child is created on the target parent, and its parent link is then set
			// explicitly.
			ITaskDefinition subTdTarget = parentTaskDefinitionTarget.addNewSubTaskDefinition();
			((TaskDefinition) subTdTarget).setParentTaskDefinition(parentTaskDefinitionTarget);
			boolean statechartReplacedByHumanTask = TaskDefinition.copyTaskDefinitionProperties(subTdSource, subTdTarget);
			if (!statechartReplacedByHumanTask) {
				// process sub task definitions transitive
				copySubTaskDefinitionsTransitive(subTdSource, subTdTarget);
			}

			tempTaskDefinitionsMap.put(subTdSource, subTdTarget);
		}

		// run through all sub task defs for outgoing dependencies
		for (ITaskDefinition subTd : subTaskDefinitionsToCopy) {
			for (IDependency d : subTd.getLoadedOutgoingDependencies()) {
				// Both endpoints are looked up in the map, and the copy is added to the target
				// parent rather than to the sub task definition.
				IDependency dCopy = parentTaskDefinitionTarget.addNewDependency(tempTaskDefinitionsMap.get(d.getSourceTaskDefinition()), tempTaskDefinitionsMap.get(d.getDestinationTaskDefinition()));
				// copy additional properties
				copyDependencyProperties(d, dCopy);
			}
		}
	}

	/**
	 * Creates a dependency transion with buildtime tasks
	 */
	private DependencyTransition<BuildtimeTask> createDependencyTransisionWithValidBuildtimeTasks(IDependency dependency) {
		// Reuses the dependency's own transition object but points its source and destination at
		// the current buildtime tasks of the two task definitions.
		DependencyTransition<BuildtimeTask> dependencyTransition = ((Dependency) dependency).getSednaBuildtimeDependencyTransition();
		dependencyTransition.setSourceTask(((TaskDefinition) dependency.getSourceTaskDefinition()).getSednaBuildtimeTask());
		dependencyTransition.setDestinationTask(((TaskDefinition) dependency.getDestinationTaskDefinition()).getSednaBuildtimeTask());
		return dependencyTransition;

	}

	/**
	 * Builds the process model of the given task definition and, recursively, of its sub task definitions.
	 */
	private void createProcessModelTransitive(ITaskDefinition taskDefinition, boolean parentRemoved) {
		// The model stays null for a task definition without sub task definitions, so its
		// buildtime task gets a null process model.
		DependencyModel model = null;

		// Recurses into each child before adding it to this level, so the models are built
		// bottom-up.
		List<ITaskDefinition> subTDs = taskDefinition.getLoadedSubTaskDefinitions();
		if (subTDs != null && !subTDs.isEmpty()) {
			model = ((BpmFactoryInt) session.getSednaBpmFactory()).createUpdatableDependencyModel();

			for (ITaskDefinition subTd : subTDs) {
				createProcessModelTransitive(subTd, parentRemoved || State.REMOVED.equals(subTd.getState()));

				// ADDED tasks are added to the model. REMOVED tasks are attached and then removed,
				// so the removal is of a task the model knows about. MODIFIED and all other states
				// are attached as they are.
				if (State.ADDED == subTd.getState()) {
					((ProcessModel) model).addTask(((TaskDefinition) subTd).getSednaBuildtimeTask());
				} else if (State.MODIFIED == subTd.getState()) {
					((ProcessModel) model).attachTask(((TaskDefinition) subTd).getSednaBuildtimeTask());
				} else if (State.REMOVED == subTd.getState()) {
					((ProcessModel) model).attachTask(((TaskDefinition) subTd).getSednaBuildtimeTask());
					((ProcessModel) model).removeTask(((TaskDefinition) subTd).getSednaBuildtimeTask());
				} else {
					((ProcessModel) model).attachTask(((TaskDefinition) subTd).getSednaBuildtimeTask());
				}

				// ADDED dependencies use their own transition unchanged. All others get a
				// transition rebuilt with their current endpoints and are attached, or attached
				// and then removed when REMOVED. Both endpoint tasks are attached in every case.
				for (IDependency dependency : subTd.getLoadedOutgoingDependencies()) {
					if (State.ADDED == dependency.getState()) {
						// Add
						((TransitionModel) model).addTransition(((Dependency) dependency).getSednaBuildtimeDependencyTransition());
					} else {
						DependencyTransition<BuildtimeTask> dependencyTransisionWithValidRuntimeTasks = createDependencyTransisionWithValidBuildtimeTasks(dependency);
						if (State.MODIFIED == dependency.getState()) {
							// Modify
							((TransitionModel) model).attachTransition(dependencyTransisionWithValidRuntimeTasks);
						} else if (State.REMOVED == dependency.getState()) {
							// Remove
							((TransitionModel) model).attachTransition(dependencyTransisionWithValidRuntimeTasks);
							((TransitionModel) model).removeTransition(dependencyTransisionWithValidRuntimeTasks);
						} else {
							// Unmodified
							((TransitionModel) model).attachTransition(dependencyTransisionWithValidRuntimeTasks);
						}
					}

					((ProcessModel) model).attachTask(((TaskDefinition) dependency.getSourceTaskDefinition()).getSednaBuildtimeTask());
					((ProcessModel) model).attachTask(((TaskDefinition) dependency.getDestinationTaskDefinition()).getSednaBuildtimeTask());
				}
			}
		}
		((TaskDefinition) taskDefinition).getSednaBuildtimeTask().setProcessModel((ProcessModel) model);
	}

	/**
	 * Clears the own dirty flag and each task definition's sub task flag. The buildtime tasks' own
	 * dirty flags are not touched here.
	 */
	private void resetDirty() {
		setDirty(false);
		getTaskDefinitions().forEach(td -> ((TaskDefinition) td).setSubTaskDefinitionsDirty(false));
	}
}
