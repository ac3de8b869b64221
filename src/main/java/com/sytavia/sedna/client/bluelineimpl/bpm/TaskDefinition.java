package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.ClientAllowedReceiversMode;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IProcessBase;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IProcessTemplate;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ITaskDefinitionGUIData;
import com.sytavia.blueline.bpm.ITaskDefinitionSettings;
import com.sytavia.blueline.bpm.ITransition;
import com.sytavia.blueline.bpm.ITransitionBase;
import com.sytavia.blueline.bpm.ProcessItemType;
import com.sytavia.blueline.bpm.RefinementType;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskAutoCompletionRule;
import com.sytavia.blueline.bpm.TaskMetaType;
import com.sytavia.blueline.bpm.TaskPriority;
import com.sytavia.blueline.bpm.TaskQueryScope;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineTaskDefinitionAdapter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.system.StatefulBluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.BPMN2Model;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.ConditionScope;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.clientimpl.model.workflow.TaskInt;

import de.sytavia.sst.shared.xml.DOMUtils;
import de.serac.bluelineimpl.interfaces.bpm.IInternalTaskDefinition;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.concurrent.NotThreadSafe;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implementation of the {@link ITaskDefinition} interface.
 *
 * @see Task
 * @see ProcessDefinition
 * @see ProcessInstance
 */
@NotThreadSafe
public class TaskDefinition extends StatefulBluelineObject implements IInternalTaskDefinition, BluelineTaskDefinitionAdapter {

	private static final long serialVersionUID = 28_02_43_86_35_87_91_33_5L;

	private static final Log LOG = LogFactory.getLog(TaskDefinition.class);

	/**
	 * The GUI data for the task definition.
	 */
	private transient TaskDefinitionGUIData taskDefinitionGUIData = null;

	/** cached task definition settings */
	private transient ITaskDefinitionSettings taskDefinitionSettings = null;

	private transient TranslatedObject2 translatedObject = new TranslatedObject2();

	/**
	 * The related ad hoc task if the task definition is created on runtime model.
	 */
	private ITask adhocTask = null;

	/**
	 * The related SEDNA buildtime task if the task definition is created on buildtime model.
	 */
	private BuildtimeTask sednaBuildtimeTask = null;

	/**
	 * The related SEDNA runtime task if the task definition is created on runtime model.
	 */
	private RuntimeTask sednaRuntimeTask = null;

	/**
	 * Link to the parent task definition.
	 */
	private ITaskDefinition parentTaskDefinition = null;

	/**
	 * The sub task definitions.
	 */
	private List<ITaskDefinition> subTaskDefinitions = new ArrayList<>();

	/**
	 * This flag is set when sub definitions are added or removed or their dependencies change, and
	 * it can be reset through setSubTaskDefinitionsDirty.
	 */
	private boolean subTaskDefinitionsDirty = false;

	/**
	 * The incoming dependencies.
	 */
	private List<IDependency> incomingDependencies = new ArrayList<>();

	/**
	 * The outgoing dependencies.
	 */
	private List<IDependency> outgoingDependencies = new ArrayList<>();

	/**
	 * The incoming transitions.
	 */
	private List<ITransition> incomingTransitions = new ArrayList<>();

	/**
	 * The outgoing transitions.
	 */
	private List<ITransition> outgoingTransitions = new ArrayList<>();

	/**
	 * The process instance cache.
	 */
	private IProcessInstance processInstance = null;

	/**
	 * This is set only by the buildtime constructor. It is what lets checkChangeable accept a
	 * buildtime definition.
	 */
	private boolean templateTaskDefinition = false;

	/**
	 * This may be null. Sub definitions created here share it.
	 */
	private IProcessBase processBase = null;

	/**
	 * Constructor for task definition. The sedna buildtime task for a task definition on buildtime model must be not null.
	 *
	 * @param session the current session
	 * @param buildtimeTask the buildtime task for the task definition
	 * @param parentProcessBase the process base to use as parent of the task
	 */
	public TaskDefinition(ISession session, BuildtimeTask buildtimeTask, IProcessBase parentProcessBase) {
		super((Session) session);
		setSednaBuildtimeTask(buildtimeTask);

		this.processBase = parentProcessBase;
		if (parentProcessBase != null) {
			boolean template = false;
			if (parentProcessBase instanceof IProcessTemplate) {
				template = true;
			} else {
				// A parent that is not an IProcessTemplate must implement ISednaObjectWrapper, or
				// this cast throws. A wrapped SEDNA ProcessTemplate also makes this a template
				// definition.
				SednaObject sednaObject = ((ISednaObjectWrapper) parentProcessBase).getSednaObject();
				if ((sednaObject != null) && (sednaObject instanceof com.sytavia.sedna.client.model.workflow.ProcessTemplate)) {
					template = true;
				}
			}
			if (template) {
				// This flag has to be set before setTaskDefaults runs. The defaults go through
				// setters that call checkChangeable, and that check throws for a buildtime
				// definition unless it is a template definition.
				templateTaskDefinition = true;
				// A null VUUID means the buildtime task has not been stored yet. Only such new
				// template tasks get defaults, the ADDED state and a temporary id. Stored tasks
				// keep their server values.
				if (buildtimeTask.getVUUID() == null) {
					setTaskDefaults(null);
					setState(State.ADDED);
					generateTempIdIfNotArchived();
				}
			}
		}
	}

	/**
	 * Constructor for an ad hoc task definition. The ad hoc runtime task for a task definition on runtime model must be not null.
	 *
	 * @param session the current session
	 * @param adhocTask the runtime ad hoc task for the task definition
	 */
	public TaskDefinition(ISession session, ITask adhocTask) {
		super((Session) session);
		setAdhocTask(adhocTask, adhocTask.getProcessInstance());
		this.adhocTask = adhocTask;
		if (!adhocTask.isArchived()) // for runtime task created from a task definition, keep the workflow type
		{
			setTaskDefaults(adhocTask);
		}
	}

	/**
	 * Constructor for an ad hoc task definition. The sedna runtime task for a task definition on runtime model must be not null.
	 *
	 * <dl>
	 * <dt> Preconditions:
	 * <dd> runtimeTask is not archived
	 * <dd> parentTask != null
	 * <dt> postcondition:
	 * <dd> this.getAdhocTask() != null
	 * </dl>
	 *
	 * @param session the current session
	 * @param runtimeTask the ad hoc runtime task for the task definition
	 * @param parentTask the parent task
	 */
	public TaskDefinition(ISession session, RuntimeTask runtimeTask, ITask parentTask) {
		super((Session) session);

		// These preconditions are only checked when assertions are enabled. Without them an
		// archived task or a null parent reaches the code below unchecked.
		assert !isRuntimeTaskArchived(runtimeTask) : "constructor only useable for adhoc created tasks";
		assert parentTask != null : "parentTask for task definition must be not null";

		IProcessInstance pi = parentTask.getProcessInstance();
		// The Task is built with a reference to this definition before the constructor has
		// finished. setAdhocTask then takes the Task's SEDNA runtime task as this definition's
		// runtime task.
		ITask adhocTask = new Task(session, runtimeTask, pi, this);
		setAdhocTask(adhocTask, pi);

		((Task)adhocTask).setParentTask(parentTask);
		// The defaults are applied only after setAdhocTask has set the runtime task. isAdhoc is
		// then true, so checkChangeable lets the default setters through.
		setTaskDefaults(adhocTask);

		// The related buildtime task id is only kept from server 3.3.0 on. A buildtime parent
		// passes on the buildtime task it references. A runtime parent passes on the id its own
		// definition relates to, so a chain of ad hoc tasks points back to the same buildtime
		// task.
		if (session.compareServerVersionTo(3, 3, 0) >= 0) {
			if (parentTask.isBuildtime()) {
				this.setRelatedBuildtimeTaskNumericID(((Task)parentTask).getReferencedBuildtimeTaskNumericId());
			} else { // parentTask is a runtime task:
				this.setRelatedBuildtimeTaskNumericID(((TaskDefinition)parentTask.getTaskDefinition()).getRelatedBuildtimeTaskNumericID());
			}
		}

		// The state is set last, once the task and its defaults exist. Only REMOVED has a side
		// effect in setState, so ADDED touches nothing else.
		this.setState(State.ADDED);
	}

	/**
	 * Only few workflow types can be copied from task definition to process template task definition, because some workflow types cannot be in process
	 * templates.
	 */
	public static boolean canCopyWorkflowType(ITaskDefinition taskDefinition) {
		// STATECHART can never be copied. REFERENCED needs server 3.3.0 or later, which is read
		// from the session of a TaskDefinition instance.
		if (WorkflowType.STATECHART == taskDefinition.getWorkflowType()) {
			return false;
		}
		if (WorkflowType.REFERENCED == taskDefinition.getWorkflowType() && (((TaskDefinition) taskDefinition).getSession().compareServerVersionTo(3, 3, 0) < 0)) {
			return false;
		}
		return true;
	}

	public static boolean copyTaskDefinitionProperties(ITaskDefinition fromTaskDefinition, ITaskDefinition toTaskDefinition) {
		// Every setter called on toTaskDefinition checks changeability, so the target has to be ad
		// hoc or a template definition. Both definitions must be TaskDefinition instances because
		// of the casts. The result is true only when the workflow type had to fall back to
		// HUMAN_TASK.
		boolean workflowTypeReplacedByHumanTask = false;
		Session session = ((TaskDefinition) fromTaskDefinition).getSession();
		toTaskDefinition.setAgentDefinition(fromTaskDefinition.getAgentDefinition());
		toTaskDefinition.setAllowedReceivers(fromTaskDefinition.getAllowedReceivers());
		toTaskDefinition.setAllowedReceiversForSubTasks(fromTaskDefinition.getAllowedReceiversForSubTasks());
		toTaskDefinition.setAutoCompletionRule(fromTaskDefinition.getAutoCompletionRule());
		toTaskDefinition.setAutomaticallyStartSubTasks(fromTaskDefinition.getAutomaticallyStartSubTasks());
		toTaskDefinition.setClientAllowedReceiversMode(fromTaskDefinition.getClientAllowedReceiversMode());
		toTaskDefinition.setCode(fromTaskDefinition.getCode());
		toTaskDefinition.setDeadlineAgentDefinition(fromTaskDefinition.getDeadlineAgentDefinition());
		toTaskDefinition.setDecisionDefinitions(fromTaskDefinition.getDecisionDefinitions());
		toTaskDefinition.setName(fromTaskDefinition.getName());
		toTaskDefinition.setOptional(fromTaskDefinition.isOptional());
		toTaskDefinition.setPlannedDuration(fromTaskDefinition.getPlannedDuration());
		toTaskDefinition.setPriority(fromTaskDefinition.getPriority());
		toTaskDefinition.setReceivers(fromTaskDefinition.getReceivers());
		toTaskDefinition.setSubject(fromTaskDefinition.getSubject());
		// STATECHART, and REFERENCED before server 3.3.0, cannot go into a template, so HUMAN_TASK
		// is used instead.
		if (canCopyWorkflowType(fromTaskDefinition)) {
			toTaskDefinition.setWorkflowType(fromTaskDefinition.getWorkflowType());
		} else {
			toTaskDefinition.setWorkflowType(WorkflowType.HUMAN_TASK);
			workflowTypeReplacedByHumanTask = true;
		}

		// This decision looks at the source's workflow type, not the one just written to the
		// target. The target therefore keeps a specific refinement whenever the source is an agent
		// task, even if the workflow type itself was replaced.
		if (fromTaskDefinition.isAdhoc()) {
			toTaskDefinition.setAllowedRefinement(fromTaskDefinition.getAllowedRefinement());
		} else {
			if (WorkflowType.AGENT.equals(fromTaskDefinition.getWorkflowType())) {
				// when task is run by an agent, the refinement type may be more special than "ADHOC"
				// so we have to copy it
				toTaskDefinition.setAllowedRefinement(fromTaskDefinition.getAllowedRefinement());
			} else {
				toTaskDefinition.setAllowedRefinement(RefinementType.ADHOC);
			}
		}
		toTaskDefinition.setCountFCFSForSubTasks(fromTaskDefinition.getCountFCFSForSubTasks());

		// The skip condition setters and setRelatedBuildtimeTaskDefinition reject servers older
		// than 3.3.0, so they are only called from that version on.
		if (session.compareServerVersionTo(3, 3, 0) >= 0) {
			toTaskDefinition.setSkipConditionStatement(fromTaskDefinition.getSkipConditionStatement());
			toTaskDefinition.setSkipConditionScope(fromTaskDefinition.getSkipConditionScope());
			toTaskDefinition.setSkipConditionMinHitCount(fromTaskDefinition.getSkipConditionMinHitCount());
			((IInternalTaskDefinition) toTaskDefinition).setSkipConditionExtendedWhere(((IInternalTaskDefinition) fromTaskDefinition).getSkipConditionExtendedWhere());
			// The target must point at a buildtime definition, because
			// setRelatedBuildtimeTaskDefinition throws for ad hoc ones. A buildtime source is used
			// itself. An ad hoc source passes on the buildtime definition it already relates to.
			if (toTaskDefinition.isAdhoc()) {
				if (fromTaskDefinition.isAdhoc()) {
					toTaskDefinition.setRelatedBuildtimeTaskDefinition(fromTaskDefinition.getRelatedBuildtimeTaskDefinition());
				} else {
					toTaskDefinition.setRelatedBuildtimeTaskDefinition(fromTaskDefinition);
				}
			}
		}

		// the process type is copied from CSB version 3.3.0 on, and always for buildtime target task definitions
		if ((session.compareServerVersionTo(3, 3, 0) >= 0) || toTaskDefinition.isBuildtime()) {
			// For ad hoc targets, setReferencedProcessType requires server 3.3.0. Buildtime
			// targets are not version-checked.
			toTaskDefinition.setReferencedProcessType(fromTaskDefinition.getReferencedProcessType());
		}

		return workflowTypeReplacedByHumanTask;
	}

	public void addIncomingDependencies(List<IDependency> dependencies) {
		for (IDependency dependency : dependencies) {
			addIncomingDependency(dependency);
		}
	}

	public void addIncomingDependency(IDependency dependency) {
		// first add this dependency to the incoming dependencies of this task
		addIncomingDependencyOnly(dependency);
		// second add this dependency to the outgoing dependencies of the related source task
		// i.e. make sure the dependency is set bidirectional
		((TaskDefinition) dependency.getSourceTaskDefinition()).addOutgoingDependencyOnly(dependency);
	}

	public void addIncomingDependencyOnly(IDependency dependency) {
		loadParentRuntimeModel();
		addOrReplaceTransitionBaseInTransitionBaseList(incomingDependencies, dependency);
	}

	/**
	 * Adds an incoming transition. This method is the counter part of {@link #addOutgoingTransition(ITransition)}.
	 */
	public void addIncomingTransition(ITransition transition) {
		// first add this transition to the incoming transitions of this task
		addIncomingTransitionOnly(transition);
		// second add this transition to the outgoing transitions of the related source task
		// i.e. make sure the transition is set bidirectional
		((TaskDefinition) transition.getSourceTaskDefinition()).addOutgoingTransitionOnly(transition);
	}

	public void addIncomingTransitionOnly(ITransition transition) {
		loadParentRuntimeModel();
		addOrReplaceTransitionBaseInTransitionBaseList(incomingTransitions, transition);
	}

	public void addIncomingTransitions(List<ITransition> transitions) {
		for (ITransition transition : transitions) {
			addIncomingTransition(transition);
		}
	}

	@Override
	public IDependency addNewDependency(ITaskDefinition sourceTaskDefinition, ITaskDefinition destinationTaskDefinition) {
		// Both ends must be direct sub definitions of this one. The dirty flag is set on this
		// definition's parent, not on this one.
		checkSourceAndDestinationValid(sourceTaskDefinition, destinationTaskDefinition);
		IDependency depencency = new Dependency(session, sourceTaskDefinition, destinationTaskDefinition, false);
		setSubTaskDefinitionsDirtyForParent(true);
		return depencency;
	}

	@Override
	public ITaskDefinition addNewSubTaskDefinition() {
		// The new definition gets the same process base, so under a template it receives defaults
		// and a temporary id. It is listed both here and in the process base.
		ITaskDefinition newSubTaskDefinition = new TaskDefinition(session, session.getSednaBpmFactory().createBuildtimeTask(), processBase);
		subTaskDefinitions.add(newSubTaskDefinition);
		if (processBase != null) {
			processBase.getTaskDefinitions().add(newSubTaskDefinition);
		}
		subTaskDefinitionsDirty = true;
		return newSubTaskDefinition;
	}

	public ITaskDefinition addNewSubTaskDefinition(String name, String code) {
		ITaskDefinition taskDefinition = addNewSubTaskDefinition();
		taskDefinition.setName(name);
		taskDefinition.setCode(code);
		return taskDefinition;
	}

	public void addOutgoingDependencies(List<IDependency> outgoingDependencies) {
		for (IDependency outgoingDependency : outgoingDependencies) {
			addOutgoingDependency(outgoingDependency);
		}
	}

	public void addOutgoingDependency(IDependency dependency) {
		// first add this dependency to the outgoing dependencies of this task
		addOutgoingDependencyOnly(dependency);
		// second add this dependency to the incoming dependencies of the related destination task
		// i.e. make sure the dependency is set bidirectional
		((TaskDefinition) dependency.getDestinationTaskDefinition()).addIncomingDependencyOnly(dependency);
	}

	public void addOutgoingTransition(ITransition transition) {
		// The destination's addIncomingTransition calls addOutgoingTransitionOnly on the source
		// again. Because addOrReplace removes an equal entry first, this list still ends up with a
		// single entry.
		addOutgoingTransitionOnly(transition);
		((TaskDefinition) transition.getDestinationTaskDefinition()).addIncomingTransition(transition);
	}

	public void addOutgoingTransitions(List<ITransition> outgoingTransitions) {
		for (ITransition outgoingTransition : outgoingTransitions) {
			addOutgoingTransition(outgoingTransition);
		}
	}

	public void addSubTaskDefinition(ITaskDefinition subTaskDefinition) {
		// The check only runs with assertions enabled. Without them, ad hoc entries are added as
		// well.
		assert checkAddingSubTaskDefinitionAllowed(Collections.singletonList(subTaskDefinition)) : "adding adhoc SubTaskDefinitions not posible for buildTime task definitions";
		this.subTaskDefinitions.add(subTaskDefinition);
	}

	public void addSubTaskDefinitions(List<ITaskDefinition> subTaskDefinitions) {
		// the task definition must not be of an ad hoc task, otherwise abort
		assert checkAddingSubTaskDefinitionAllowed(subTaskDefinitions) : "adding adhoc SubTaskDefinitions not posible for buildTime task definitions";
		this.subTaskDefinitions.addAll(subTaskDefinitions);
	}

	public void clearIncomingDependencies() {
		modifyCollection(incomingDependencies, // so first remove the back reference in the outgoing dependencies of the related source tasks
				incomingDependency -> ((TaskDefinition) incomingDependency.getSourceTaskDefinition()).removeOutgoingDependencyOnly(incomingDependency));
		// and then clear the incoming dependencies list for this task
		incomingDependencies.clear();
	}

	public void clearIncomingTransitions() {
		modifyCollection(incomingTransitions, // so first remove the back reference in the outgoing transition of the related source tasks
				(incomingTransition -> ((TaskDefinition) incomingTransition.getSourceTaskDefinition()).removeOutgoingTransitionOnly(incomingTransition)));
		// and then clear the incoming transitions list for this task
		incomingTransitions.clear();
	}

	public void clearOutgoingDependencies() {
		modifyCollection(outgoingDependencies, // so first remove the back reference in the incoming dependencies of the related destination tasks
				outgoingDependency -> ((TaskDefinition) outgoingDependency.getDestinationTaskDefinition()).removeIncomingDependencyOnly(outgoingDependency));
		// and then clear the outgoing dependencies list for this task
		outgoingDependencies.clear();
	}

	public void clearOutgoingTransitions() {
		modifyCollection(outgoingTransitions,
				(incomingTransition -> ((TaskDefinition) incomingTransition.getDestinationTaskDefinition()).removeIncomingTransitionOnly(incomingTransition)));
		// and then clear the outgoing transitions list for this task
		outgoingTransitions.clear();
	}

	public boolean clearSubTaskDefinitions() {
		// The result reports whether the list had entries before clearing, not whether each entry
		// was actually removed.
		boolean removed = !subTaskDefinitions.isEmpty();
		modifyCollection(subTaskDefinitions, this::removeSubTaskDefinition);
		setSubTaskDefinitionsDirtyForParent(true);
		return removed;
	}

	@Override
	public List<IDependency> findIncomingDependencies() {
		// The live list is returned. Changing it directly skips the back reference on the other
		// end.
		loadParentRuntimeModel();
		return incomingDependencies;
	}

	@Override
	public List<ITransition> findIncomingTransitions() {
		loadParentRuntimeModel();
		return incomingTransitions;
	}

	@Override
	public List<IDependency> findOutgoingDependencies() {
		loadParentRuntimeModel();
		return outgoingDependencies;
	}

	@Override
	public List<ITransition> findOutgoingTransitions() {
		loadParentRuntimeModel();
		return outgoingTransitions;
	}

	public ITaskDefinition findParentTaskDefinition() {
		return getOrFindParentTaskDefinition(true);
	}

	@Override
	public List<ITaskDefinition> findSubTaskDefinitions() {
		if (this.isBuildtime()) {
			return subTaskDefinitions;
		}
		return getAdhocTask().getLoadedAdhocSubTaskDefinitions();
	}

	@Override
	public ITask getAdhocTask() {
		assert !(isAdhoc() && adhocTask == null) : "adhocTask must be not null for an adhoc task defintion.";
		return adhocTask;
	}

	@Override
	public IAgentDefinition getAgentDefinition() {
		try {
			// Any BlueLineException here becomes null. That includes the one from
			// getSednaTaskNotNullChecked, so an unset agent and a failed lookup look the same.
			return session.getMetaDataService().getAgentDefinition(getSednaTaskNotNullChecked().getAgentDefinitionId());
		} catch (BlueLineException bluelineException) {
			// return null
			return null;
		}
	}

	@Override
	public void setAgentDefinition(IAgentDefinition agentDefinition) {
		checkChangeable();
		getSednaTaskNotNullChecked().setAgentDefinitionId(agentDefinition != null ? agentDefinition.getID() : null);
	}

	@Override
	public IReceivers getAllowedReceivers() {
		com.sytavia.sedna.client.model.workflow.Receivers sednaAllowedReceivers = getSednaTaskNotNullChecked().getAllowedReceivers();
		return sednaAllowedReceivers != null ? new Receivers(session, sednaAllowedReceivers) : null;
	}

	@Override
	public void setAllowedReceivers(IReceivers allowedReceiver) {
		checkChangeable();
		getSednaTaskNotNullChecked().setAllowedReceivers(allowedReceiver != null ? ((Receivers) allowedReceiver).getSednaObject() : null);
	}

	@Override
	public IReceivers getAllowedReceiversForSubTasks() {
		com.sytavia.sedna.client.model.workflow.Receivers sednaAllowedReceiversForSubtasks = getSednaTaskNotNullChecked().getAllowedReceiversForSubtasks();
		return sednaAllowedReceiversForSubtasks != null ? new Receivers(session, sednaAllowedReceiversForSubtasks) : null;
	}

	@Override
	public void setAllowedReceiversForSubTasks(IReceivers allowedReceiverForSubTasks) {
		checkChangeable();
		getSednaTaskNotNullChecked().setAllowedReceiversForSubtasks(allowedReceiverForSubTasks != null ? ((Receivers) allowedReceiverForSubTasks).getSednaObject() : null);
	}

	public IReceivers getAllowedReceiversForSubtasks() {
		return getAllowedReceiversForSubTasks();
	}

	public void setAllowedReceiversForSubtasks(IReceivers allowedReceiversForSubTasks) {
		checkChangeable();
		setAllowedReceiversForSubTasks(allowedReceiversForSubTasks);
	}

	@Override
	public RefinementType getAllowedRefinement() {
		return SednaUtil.convertEnum(RefinementType.class, getSednaTaskNotNullChecked().getAllowedRefinement());
	}

	@Override
	public void setAllowedRefinement(RefinementType refinementType) {
		checkChangeable();
		getSednaTaskNotNullChecked().setAllowedRefinement(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.RefinementType.class, refinementType));
	}

	@Override
	public TaskAutoCompletionRule getAutoCompletionRule() {
		return SednaUtil.convertEnum(TaskAutoCompletionRule.class, getSednaTaskNotNullChecked().getAutoCompletionRule());
	}

	@Override
	public void setAutoCompletionRule(TaskAutoCompletionRule taskAutoCompletionRule) {
		checkChangeable();
		getSednaTaskNotNullChecked().setAutoCompletionRule(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskAutoCompletionRule.class, taskAutoCompletionRule));
	}

	@Override
	public boolean getAutomaticallyStartSubTasks() {
		return getSednaTaskNotNullChecked().getAutostartRefinement();
	}

	@Override
	public void setAutomaticallyStartSubTasks(boolean automaticallyStartSubTasks) {
		checkChangeable();
		getSednaTaskNotNullChecked().setAutostartRefinement(automaticallyStartSubTasks);
	}

	@Override
	public ClientAllowedReceiversMode getClientAllowedReceiversMode() {
		return SednaUtil.convertEnum(ClientAllowedReceiversMode.class, getSednaTaskNotNullChecked().getClientAllowedReceiversMode());
	}

	@Override
	public void setClientAllowedReceiversMode(ClientAllowedReceiversMode clientAllowedReceiversMode) {
		checkChangeable();
		getSednaTaskNotNullChecked().setClientAllowedReceiversMode(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ClientAllowedReceiversMode.class, clientAllowedReceiversMode));
	}

	@Override
	public String getCode() {
		return getSednaTaskNotNullChecked().getTaskCode();
	}

	@Override
	public void setCode(String code) {
		checkChangeable();
		getSednaTaskNotNullChecked().setTaskCode(code);
	}

	@Override
	public int getCountFCFSForSubTasks() {
		return getSednaTaskNotNullChecked().getCountFCFSForSubtasks();
	}

	@Override
	public void setCountFCFSForSubTasks(int countFCFSForSubTasks) {
		checkChangeable();
		getSednaTaskNotNullChecked().setCountFCFSForSubtasks(countFCFSForSubTasks);
	}

	@Override
	public IAgentDefinition getDeadlineAgentDefinition() {
		try {
			// As with the agent definition, an unset id and a failed lookup both give null.
			return session.getMetaDataService().getAgentDefinition(getSednaTaskNotNullChecked().getDeadlineAction());
		} catch (BlueLineException bluelineException) {
			// return null
			return null;
		}
	}

	@Override
	public void setDeadlineAgentDefinition(IAgentDefinition deadlineAgentDefinition) {
		checkChangeable();
		getSednaTaskNotNullChecked().setDeadlineAction(deadlineAgentDefinition != null ? deadlineAgentDefinition.getID() : null);
	}

	@Override
	public Set<IDecisionDefinition> getDecisionDefinitions() {
		Set<IDecisionDefinition> decisionDefinitions = new HashSet<IDecisionDefinition>();
		Set<String> sednaPredefinedDecisionIds = getSednaTaskNotNullChecked().getPredefinedDecisionIds();
		if (sednaPredefinedDecisionIds != null) {
			for (String sednaPredefinedDecisionId : sednaPredefinedDecisionIds) {
				IDecisionDefinition decisionDefinition = session.getBpmService().getDecisionDefinition(sednaPredefinedDecisionId);
				if (decisionDefinition != null) {
					decisionDefinitions.add(decisionDefinition);
				} else {
					// Unknown ids are logged and left out. The returned set is new, so changing it
					// does not change the task.
					LOG.warn("getDecisionDefinitions(): can not find DecisionDefinition for id=" + sednaPredefinedDecisionId);
				}
			}
		}
		return decisionDefinitions;
	}

	@Override
	public void setDecisionDefinitions(Set<IDecisionDefinition> decisionDefinitions) {
		checkChangeable();
		Set<String> sednaDecisionDefinitionIds = null;
		// Both null and an empty set are stored as null, not as an empty id set.
		if ((decisionDefinitions != null) && !decisionDefinitions.isEmpty()) {
			sednaDecisionDefinitionIds = new HashSet<>();
			for (IDecisionDefinition decisionDefinition : decisionDefinitions) {
				sednaDecisionDefinitionIds.add(decisionDefinition.getID());
			}
		}
		getSednaTaskNotNullChecked().setPredefinedDecisionIds(sednaDecisionDefinitionIds);
	}

	@Override
	public String getDisplayString(ISession session) {
		return translatedObject.getTranslatedText(session, "Name", getName());
	}

	@Override
	public String getFinishSubTasksOnRule() {
		return getSednaTaskNotNullChecked().getFinishSubtasksOnRule();
	}

	public void setFinishSubTasksOnRule(String finishSubTasksOnRule) {
		checkChangeable();
		getSednaTaskNotNullChecked().setFinishSubtasksOnRule(finishSubTasksOnRule);
	}

	/**
	 * Gets the {@link ITaskDefinitionGUIData}. If no {@link ITaskDefinitionGUIData} is defined, this method calculates them too.
	 *
	 * @return a {@link ITaskDefinitionGUIData} object with calculated coordinates
	 */
	public ITaskDefinitionGUIData getGUIData() {
		// Calculate the gui data if needed
		try {
			// Precedence matters here, because && binds tighter than ||. Data is recalculated when
			// it is neither set nor already calculated, or always when an ad hoc task reports that
			// a refinement is necessary. Any failure is logged, and the cached, possibly
			// uncalculated, data is returned.
			if (((taskDefinitionGUIData != null) &&
					!taskDefinitionGUIData.hasGuiData()) &&
					!taskDefinitionGUIData.isCalculated() ||
					(isAdhoc() && ((Task) getAdhocTask()).checkRefinementNecessary())) {
				calculateGuiData();
			}
		} catch (Exception e) {
			LOG.error("getGUIData() failed: ", e);
		}
		// Return the gui data with properties
		return taskDefinitionGUIData;
	}

	/**
	 * Gets the {@link ITaskDefinitionGUIData}. This method never calculates coordinates, only return the cached GUI data.
	 *
	 * @return a {@link ITaskDefinitionGUIData} object, possibly with not calculated coordinates
	 */
	public ITaskDefinitionGUIData getGUIDataWithoutCalculating() {
		// Return the gui data with properties
		return taskDefinitionGUIData;
	}

	@Override
	public String getID() {
		// The runtime id wins when set. Null only appears while neither SEDNA task is set.
		if (sednaRuntimeTask != null) {
			return sednaRuntimeTask.getVUUID();
		} else if (sednaBuildtimeTask != null) {
			return sednaBuildtimeTask.getVUUID();
		}
		return null;
	}

	@Deprecated
	public List<IDependency> getIncomingDependencies() {
		return getLoadedIncomingDependencies();
	}

	public void setIncomingDependencies(List<IDependency> dependencies) {
		loadParentRuntimeModel();
		clearIncomingDependencies();
		addIncomingDependencies(dependencies);
	}

	public List<ITransition> getIncomingTransitions() {
		return getLoadedIncomingTransitions();
	}

	public void setIncomingTransitions(List<ITransition> transitions) {
		loadParentRuntimeModel();
		clearIncomingTransitions();
		addIncomingTransitions(transitions);
	}

	@Override
	public String getInstruction() {
		if (isBuildtime()) {
			return getSednaBuildtimeTask().getInstruction();
		}
		// Ad hoc definitions have no instruction of their own. They take it from the related
		// buildtime definition, or return null if there is none.
		ITaskDefinition relatedBuildtimeTaskDefinition = this.getRelatedBuildtimeTaskDefinition();
		if (relatedBuildtimeTaskDefinition != null) {
			return relatedBuildtimeTaskDefinition.getInstruction();
		}
		return null;
	}

	@Override
	public List<IDependency> getLoadedIncomingDependencies() {
		return incomingDependencies;
	}

	public List<ITransition> getLoadedIncomingTransitions() {
		return incomingTransitions;
	}

	@Override
	public List<IDependency> getLoadedOutgoingDependencies() {
		return outgoingDependencies;
	}

	public List<ITransition> getLoadedOutgoingTransitions() {
		return outgoingTransitions;
	}

	@Override
	public ITaskDefinition getLoadedParentTaskDefinition() {
		try {
			// A BlueLineException during the lookup is reported as no parent.
			return getOrFindParentTaskDefinition(false);
		} catch (BlueLineException e) {
			// pass/return
			return null;
		}
	}

	@Override
	public List<ITaskDefinition> getLoadedSubTaskDefinitions() {
		if (this.isBuildtime()) {
			return subTaskDefinitions;
		} else { // adhoc task
			// An ad hoc task that runs as a buildtime sub task shows that buildtime definition's
			// sub definitions, not its ad hoc ones.
			Long subTaskExecutedAsNumericId = getSednaRuntimeTask().getSubTaskExecutedAsNumericId();
			if (subTaskExecutedAsNumericId == null) {
				return getAdhocTask().getLoadedAdhocSubTaskDefinitions();
			} else {
				ITaskDefinition buildTimeTaskDefinition = session.getBpmService().findTaskDefinitionByNumericID(subTaskExecutedAsNumericId);
				return buildTimeTaskDefinition.getLoadedSubTaskDefinitions();
			}
		}
	}

	@Override
	public String getName() {
		return getSednaTaskNotNullChecked().getTaskName();
	}

	@Override
	public void setName(String name) {
		checkChangeable();
		getSednaTaskNotNullChecked().setTaskName(name);
	}

	public Collection<IProcessItem> getNextProcessItems() {
		return getNextProcessItems(isAdhoc() ? getAdhocTask() : null);
	}

	public int getNumber() {
		int taskNumber = -1;
		if (isAdhoc()) {
			taskNumber = getAdhocTask().getNumber();
		} else {
			taskNumber = getSednaBuildtimeTask().getTaskNumber();
		}
		return taskNumber;
	}

	@Override
	public Long getNumericID() {
		Long taskNumber = null;
		if (isAdhoc()) {
			taskNumber = getAdhocTask().getNumericID();
		} else {
			taskNumber = getSednaBuildtimeTask().getNumericTaskId();
		}
		return taskNumber;
	}

	@Deprecated
	public Long getNumericTaskId() {
		return getSednaTaskNotNullChecked().getNumericTaskId();
	}

	@Deprecated
	public List<IDependency> getOutgoingDependencies() {
		return getLoadedOutgoingDependencies();
	}

	public void setOutgoingDependencies(List<IDependency> dependencies) {
		loadParentRuntimeModel();
		clearOutgoingDependencies();
		addOutgoingDependencies(dependencies);
	}

	@Deprecated
	public List<ITransition> getOutgoingTransitions() {
		return getLoadedOutgoingTransitions();
	}

	public void setOutgoingTransitions(List<ITransition> transitions) {
		loadParentRuntimeModel();
		clearOutgoingTransitions();
		addOutgoingTransitions(transitions);
	}

	@Deprecated
	@Override
	public ITaskDefinition getParentTaskDefinition() {
		return getLoadedParentTaskDefinition();
	}

	public void setParentTaskDefinition(ITaskDefinition parentTaskDefinition) {
		this.parentTaskDefinition = parentTaskDefinition;
	}

	@Override
	public Integer getPlannedDuration() {
		return getSednaTaskNotNullChecked().getPlannedDuration();
	}

	@Override
	public void setPlannedDuration(Integer plannedDuration) {
		checkChangeable();
		getSednaTaskNotNullChecked().setPlannedDuration(plannedDuration);
	}

	public Collection<IProcessItem> getPreviousProcessItems() {
		return getPreviousProcessItems(isAdhoc() ? getAdhocTask() : null);
	}

	@Override
	public int getPriority() {
		return getSednaTaskNotNullChecked().getTaskPriority();
	}

	@Override
	public void setPriority(int priority) {
		checkChangeable();
		getSednaTaskNotNullChecked().setTaskPriority(priority);
	}

	@Override
	public IProcessDefinition getProcessDefinition() {
		IProcessDefinition pd = null;
		try {
			com.sytavia.sedna.client.model.workflow.Task task = getSednaTaskNotNullChecked();
			// Only buildtime tasks carry a process id. Ad hoc definitions and BlueLineExceptions
			// both give null.
			if (task instanceof BuildtimeTask) {
				String pdId = ((BuildtimeTask) task).getProcessId();
				pd = ((BpmService) session.getBpmService()).getProcessDefinition(pdId);
			}
		} catch (BlueLineException e) {
			// just consume exception and return null
			LOG.debug("error on retreiving processDefinition: ", e);
		}
		return pd;
	}

	public IProcessInstance getProcessInstance() {
		return processInstance;
	}

	@Override
	public ProcessItemType getProcessItemType() {
		return ProcessItemType.TASK_DEFINITION;
	}

	/**
	 * Returns the receiver of the task definition. This receiver will be the default receiver of the task when the task are created at runtime.
	 *
	 * @return The receiver of the task definition.
	 */
	@Override
	public IReceivers getReceivers() {
		com.sytavia.sedna.client.model.workflow.Receivers sednaPredefinedReceivers = getSednaTaskNotNullChecked().getPredefinedReceivers();
		return sednaPredefinedReceivers != null ? new Receivers(getSession(), sednaPredefinedReceivers) : null;
	}

	/**
	 * Sets the receiver of the task definition.
	 *
	 * @param receiver the predefined receivers; may be null
	 */
	@Override
	public void setReceivers(IReceivers receiver) {
		checkChangeable();
		getSednaTaskNotNullChecked().setPredefinedReceivers(receiver != null ? ((Receivers) receiver).getSednaObject() : null);
	}

	@Override
	public IProcessType getReferencedProcessType() {
		IProcessType processType = null;
		String referencedProcessTypeId = getSednaTaskNotNullChecked().getReferencedProcessTypeId();
		// load the real process type if the referenced process type is not null
		if (referencedProcessTypeId != null) {
			try {
				processType = session.getBpmService().getProcessType(referencedProcessTypeId);
			} catch (BlueLineException e) {// do n/t throw it, just return null
				LOG.warn("Exception in retrieving process type: ", e);
			}
		}
		return processType;
	}

	@Override
	public void setReferencedProcessType(IProcessType processType) {
		checkChangeable();
		// The server version is only checked for ad hoc definitions.
		if (isAdhoc()) {
			checkMethodAllowedSinceCsbVersion("setReferencedProcessType", 3, 3, 0);
		}
		getSednaTaskNotNullChecked().setReferencedProcessTypeId(processType != null ? processType.getID() : null);
	}

	@Override
	public ITaskDefinition getRelatedBuildtimeTaskDefinition() {
		if (isAdhoc()) {
			Long relatedBuildtimeTaskNumericId = ((Task) getAdhocTask()).getSednaObject().getRelatedBuildtimeTaskNumericId();
			if (relatedBuildtimeTaskNumericId != null) {
				return session.getBpmService().findTaskDefinitionByNumericID(relatedBuildtimeTaskNumericId);
			}
		}
		return null;
	}

	private Long getRelatedBuildtimeTaskNumericID() {
		// Buildtime definitions never relate to another buildtime definition.
		if (isAdhoc()) {
			return ((Task) getAdhocTask()).getSednaObject().getRelatedBuildtimeTaskNumericId();
		}
		return null;
	}

	@Override
	public void setRelatedBuildtimeTaskDefinition(ITaskDefinition relatedBuildtimeTaskDefinition) {
		checkChangeable();
		checkMethodAllowedSinceCsbVersion("setRelatedBuildtimeTaskDefinition", 3, 3, 0);
		// Only buildtime definitions, or null, are accepted. The numeric id is stored on the ad
		// hoc task's SEDNA object, and null clears the link.
		if ((relatedBuildtimeTaskDefinition != null) && relatedBuildtimeTaskDefinition.isAdhoc()) {
			throw new BlueLineException("The parameter relatedBuildtimeTaskDefinition is not a buildtime task definition.");
		}
		((Task) getAdhocTask()).getSednaObject().setRelatedBuildtimeTaskNumericId(relatedBuildtimeTaskDefinition != null ? relatedBuildtimeTaskDefinition.getNumericID() : null);
	}

	private void setRelatedBuildtimeTaskNumericID(Long relatedBuildtimeTaskNumericID) {
		// Unlike the public setter, this one does not check the server version. Callers check the
		// version first.
		checkChangeable();
		ITask adhocTask = getAdhocTask();
		assert adhocTask != null;
		((Task) adhocTask).getSednaObject().setRelatedBuildtimeTaskNumericId(relatedBuildtimeTaskNumericID);
	}

	/**
	 * This throws when the SEDNA task matching the ad hoc or buildtime kind is missing. Nearly
	 * every property accessor relies on it.
	 */
	public com.sytavia.sedna.client.model.workflow.Task getSednaTaskNotNullChecked() {
		// check if this is an runtime task
		if (isAdhoc()) {
			// and get the sednaTask as RuntimeTask
			if (sednaRuntimeTask != null) {
				return sednaRuntimeTask;
			}
			throw new BlueLineException("sednaRuntimeTask == null for adhoc TaskDefinition!");
		}
		// check if this is an buildtime task
		// and get the sednaTask as BuilduptimeTask
		if (sednaBuildtimeTask != null) {
			return sednaBuildtimeTask;
		}
		throw new BlueLineException("sednaBuildtimeTask == null for buildtime TaskDefinition!");
	}

	@Override
	public String getSkipConditionExtendedWhere() {
		return getSednaTaskNotNullChecked().getSkipConditionExtendedWhere();
	}

	@Override
	public void setSkipConditionExtendedWhere(String skipConditionExtendedWhere) {
		checkChangeable();
		checkMethodAllowedSinceCsbVersion("setSkipConditionExtendedWhere", 3, 3, 0);
		getSednaTaskNotNullChecked().setSkipConditionExtendedWhere(skipConditionExtendedWhere);
	}

	@Override
	public int getSkipConditionMinHitCount() {
		Integer skipConditionMinHitCount = getSednaTaskNotNullChecked().getSkipConditionMinHitCount();
		// Null, zero and negative stored values all read as 1. For example, a stored 3 gives 3,
		// while a stored 0 or null gives 1.
		return ((skipConditionMinHitCount != null) && (skipConditionMinHitCount > 1)) ? skipConditionMinHitCount : 1;
	}

	@Override
	public void setSkipConditionMinHitCount(int skipConditionMinHitCount) {
		checkChangeable();
		checkMethodAllowedSinceCsbVersion("setSkipConditionMinHitCount", 3, 3, 0);
		// The raw value is stored unchanged. Values below 1 only get clamped when read.
		getSednaTaskNotNullChecked().setSkipConditionMinHitCount(skipConditionMinHitCount);
	}

	@Override
	public TaskQueryScope getSkipConditionScope() {
		return SednaUtil.convertEnum(TaskQueryScope.class, getSednaTaskNotNullChecked().getSkipConditionScope());
	}

	@Override
	public void setSkipConditionScope(TaskQueryScope skipConditionScope) {
		checkChangeable();
		checkMethodAllowedSinceCsbVersion("setSkipConditionScope", 3, 3, 0);
		getSednaTaskNotNullChecked().setSkipConditionScope(SednaUtil.convertEnum(ConditionScope.class, skipConditionScope));
	}

	@Override
	public String getSkipConditionStatement() {
		return getSednaTaskNotNullChecked().getSkipCondition();
	}

	@Override
	public void setSkipConditionStatement(String skipConditionStatement) {
		checkChangeable();
		checkMethodAllowedSinceCsbVersion("setSkipConditionStatement", 3, 3, 0);
		getSednaTaskNotNullChecked().setSkipCondition(skipConditionStatement);
	}

	@Override
	public Collection<IProcessItem> getSubProcessItems() {
		if (this.isBuildtime()) {
			Collection<IProcessItem> subProcessItems = new ArrayList<IProcessItem>();
			subProcessItems.addAll(getLoadedSubTaskDefinitions());
			return subProcessItems;
		} else {
			return getAdhocTask().getSubProcessItems();
		}
	}

	@Deprecated /* for runtime task definitions use getLoadedSubTaskDefinitions() and for buildtimes use findSubTaskDefinitions() */
	public List<ITaskDefinition> getSubTaskDefinitions() {
		return getLoadedSubTaskDefinitions();
	}

	public void setSubTaskDefinitions(List<ITaskDefinition> subTaskDefinitions) {
		// error if the buildtime task definition tries to set adhoc runtime sub task definitions
		assert checkAddingSubTaskDefinitionAllowed(subTaskDefinitions) : "adding adhoc SubTaskDefinitions not posible for buildTime task definitions";
		// The given list is used from now on, so later changes by the caller show up here.
		this.subTaskDefinitions = subTaskDefinitions;
	}

	@Override
	public String getSubject() {
		return getSednaTaskNotNullChecked().getTaskSubject();
	}

	@Override
	public void setSubject(String subject) {
		checkChangeable();
		getSednaTaskNotNullChecked().setTaskSubject(subject);
	}

	/**
	 * @return the taskDefinitionSettings; taken from the related buildtime task definition if there is one
	 */
	@Override
	public ITaskDefinitionSettings getTaskDefinitionSettings() {
		// The settings are cached on first use and never refreshed. An ad hoc definition with a
		// related buildtime definition shares that definition's settings object.
		if (taskDefinitionSettings == null) {
			ITaskDefinition relatedBuildtimeTaskDefinition = getRelatedBuildtimeTaskDefinition();
			if (relatedBuildtimeTaskDefinition != null) {
				taskDefinitionSettings = relatedBuildtimeTaskDefinition.getTaskDefinitionSettings();
			} else {
				taskDefinitionSettings = new TaskDefinitionSettings(this, session);
			}
		}
		return taskDefinitionSettings;
	}

	/**
	 * @see com.sytavia.blueline.bpm.ITaskDefinition#getTaskPriority()
	 */
	public TaskPriority getTaskPriority() {
		return TaskPriority.getTaskPriority(getPriority());
	}

	/**
	 * Sets the priority of the task definition.
	 *
	 * @see com.sytavia.blueline.bpm.ITaskDefinition#getTaskPriority()
	 */
	public void setTaskPriority(TaskPriority taskPriority) {
		checkChangeable();
		// A null priority is rejected before anything is stored.
		checkParameterNotNull(taskPriority, "taskPriority");
		setPriority(taskPriority.getPriority());
	}

	public String getTemporaryId() {
		return ((TaskInt)getSednaTaskNotNullChecked()).getTemporaryId();
	}

	public void setTemporaryId(String temporaryId) {
		((TaskInt)getSednaTaskNotNullChecked()).setTemporaryId(temporaryId);
	}

	@Override
	public WorkflowType getWorkflowType() {
		WorkflowType workflowType = null;
		workflowType = SednaUtil.convertEnum(WorkflowType.class, getSednaTaskNotNullChecked().getWorkflowType());
		return workflowType;
	}

	@Override
	public void setWorkflowType(WorkflowType workflowType) {
		checkChangeable();
		getSednaTaskNotNullChecked().setWorkflowType(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.WorkflowType.class, workflowType));
	}

	@Override
	public boolean isAdhoc() {
		// Exactly one of the two SEDNA tasks is set. A runtime task makes this an ad hoc
		// definition, and anything else is buildtime. setSednaBuildtimeTask and setAdhocTask each
		// null out the other field, so this assertion holds. isBuildtime is simply the negation.
		boolean adhoc = sednaRuntimeTask != null;
		if (adhoc) {
			assert (sednaBuildtimeTask == null) && (sednaRuntimeTask != null);
		} else {
			assert (sednaBuildtimeTask != null) && (sednaRuntimeTask == null);
		}
		return adhoc;
	}

	@Override
	public boolean isBuildtime() {
		boolean buildtime = !isAdhoc();
		if (buildtime) {
			assert (sednaBuildtimeTask != null) && (sednaRuntimeTask == null);
		} else {
			assert (sednaBuildtimeTask == null) && (sednaRuntimeTask != null);
		}
		return buildtime;
	}

	@Override
	public boolean isOptional() {
		return getSednaTaskNotNullChecked().isOptional();
	}

	@Override
	public void setOptional(boolean optional) {
		checkChangeable();
		getSednaTaskNotNullChecked().setOptional(optional);
	}

	public boolean isRoot() {
		if (isBuildtime()) {
			// Buildtime task number 0 marks the root.
			return getSednaBuildtimeTask().getTaskNumber() == 0;
		} else { // adhoc task

			return ((Task) getAdhocTask()).isRootTask();
		}
	}

	@Override
	public boolean isStart() {
		if (isBuildtime()) {
			return getSednaBuildtimeTask().isStartTask();
		} else { // adhoc task
			// An ad hoc definition is never a start task.
			return false; // no start task
		}
	}

	@Override
	public boolean isTemplateTaskDefinition() {
		return templateTaskDefinition;
	}

	public IBpmService.IProcessTemplateBuilder3 buildProcessTemplateObject() {
		// The process type comes from the task's information object type id.
		IProcessType pt = session.getBpmService().getProcessType(this.getSednaTaskNotNullChecked().getInformationObjectTypeId());
		return session.getBpmService().buildProcessTemplateObject().copyFrom(this).setProcessType(pt);
	}

	public boolean removeDependency(IDependency dependency) {
		ITaskDefinition source = dependency.getSourceTaskDefinition();
		ITaskDefinition destination = dependency.getDestinationTaskDefinition();
		boolean removed = false;
		if (source != null) {
			// A dependency still in ADDED state has never been stored, so it is unlinked from both
			// lists right away. A stored dependency stays in the lists and is only marked REMOVED,
			// so it can still be deleted on the server. The source side is used first, and the
			// destination side only when the source is null. If both are null, false is returned.
			if (State.ADDED == ((Dependency) dependency).getState()) {
				removed = ((TaskDefinition) source).removeOutgoingDependency(dependency);
			} else {
				// actually dependency is existing on server
				((Dependency) dependency).setState(State.REMOVED);
				removed = true;
			}
		} else if (destination != null) {
			if (State.ADDED == ((Dependency) dependency).getState()) {
				removed = ((TaskDefinition) destination).removeIncomingDependency(dependency);
			} else {
				// actually dependency is existing on server
				((Dependency) dependency).setState(State.REMOVED);
				removed = true;
			}
		}
		if (removed) {
			setSubTaskDefinitionsDirtyForParent(true);
		}
		return removed;
	}

	public String getBpmn2TaskID() {
		String bpmn2TaskId = null;
		if (isBuildtime()) {
			bpmn2TaskId = getSednaBuildtimeTask().getExternalId();
		}
		return bpmn2TaskId;
	}

	public byte[] getBpmn2ModelData() {
		byte[] bpmn2ModelData = null;
		// Model bytes only exist for buildtime BPMN2 tasks. Every other case gives null.
		if (isBuildtime() && WorkflowType.BPMN2.equals(getWorkflowType())) {
			bpmn2ModelData = ((BPMN2Model) getSednaBuildtimeTask().getProcessModel()).getContent();
		}
		return bpmn2ModelData;
	}

	public Document getBpmn2Model() {
		byte[] bpmn2ModelData = getBpmn2ModelData();
		Document xmlDocument = null;
		if (bpmn2ModelData != null) {
			try {
				DocumentBuilder documentBuilder = DOMUtils.newSecureDocumentBuilderFactory().newDocumentBuilder();
				// The bytes are decoded as UTF-8 before parsing, whatever encoding the XML
				// declaration names. Parse errors are logged, and null is returned.
				InputSource inputSource = new InputSource(new StringReader(new String(bpmn2ModelData, "UTF-8")));
				xmlDocument = documentBuilder.parse(inputSource);
			} catch (ParserConfigurationException | SAXException | IOException e) {
				LOG.warn("Error in processing BPMN2 model", e);
			}
		}
		return xmlDocument;
	}

	/**
	 * Removes the dependency to remove from the incoming dependency list for 'this' task definition and also from the outgoing dependency list for the
	 * associated source task definition.
	 */
	public boolean removeIncomingDependency(IDependency dependencyToRemove) {
		boolean removed = false;
		removed = removeIncomingDependencyOnly(dependencyToRemove);
		// The evaluation short-circuits. If the dependency was not in this list, the source
		// definition's list is left untouched. True means it was removed from both sides.
		removed = removed && ((TaskDefinition) dependencyToRemove.getSourceTaskDefinition()).removeOutgoingDependencyOnly(dependencyToRemove);
		return removed;
	}

	public boolean removeIncomingTransition(ITransition transitionToRemove) {
		boolean removed = false;
		removed = removeIncomingTransitionOnly(transitionToRemove);
		removed = removed && ((TaskDefinition) transitionToRemove.getSourceTaskDefinition()).removeOutgoingTransitionOnly(transitionToRemove);
		return removed;
	}

	public boolean removeOutgoingDependency(IDependency dependencyToRemove) {
		boolean removed = false;
		removed = removeOutgoingDependencyOnly(dependencyToRemove);
		removed = removed && ((TaskDefinition) dependencyToRemove.getDestinationTaskDefinition()).removeIncomingDependencyOnly(dependencyToRemove);
		return removed;
	}

	public boolean removeOutgoingTransition(ITransition transitionToRemove) {
		boolean removed = false;
		removed = removeOutgoingTransitionOnly(transitionToRemove);
		removed = removed && ((TaskDefinition) transitionToRemove.getDestinationTaskDefinition()).removeIncomingTransitionOnly(transitionToRemove);
		return removed;
	}

	public boolean removeSubTaskDefinition(ITaskDefinition subTaskDefinition) {
		checkParameterNotNull(subTaskDefinition, "subTaskDefinition");
		boolean removed = false;
		// the task definition must not be of an ad hoc task, otherwise abort
		if (subTaskDefinition.isAdhoc()) {
			// Only buildtime sub definitions can be removed this way. Ad hoc ones are rejected
			// before anything changes.
			throw new SEDNABlueLineException("manipulating subTaskDefinitions only allowed for buildtime task definitions");
		}

		// A sub definition that was never stored is dropped from this list and from the process
		// base list. processBase has to be a ProcessTemplate for that cast. A stored one stays
		// listed, is marked REMOVED together with all its descendants, and flags the sub
		// definitions as dirty.
		if (State.ADDED == ((TaskDefinition) subTaskDefinition).getState()) {
			removed = getLoadedSubTaskDefinitions().remove(subTaskDefinition);
			((ProcessTemplate) processBase).getTaskDefinitions().remove(subTaskDefinition);
		} else if (getLoadedSubTaskDefinitions().contains(subTaskDefinition)) {
			setRemovedForAllSubTasks(subTaskDefinition);
			subTaskDefinitionsDirty = true;
			removed = true;
		} else {
			removed = false;
		}

		if (removed) {
			// Dependencies are only dropped once the sub definition itself was removed.
			// removeDependency decides per dependency between unlinking and marking it REMOVED.
			modifyCollection(subTaskDefinition.getLoadedOutgoingDependencies(), this::removeDependency);
			modifyCollection(subTaskDefinition.getLoadedIncomingDependencies(), this::removeDependency);
		}
		return removed;
	}

	/**
	 * Resets the state of this task definition to null. The ad hoc sub task definitions are reset recursively, and the states of the outgoing and
	 * incoming dependencies are reset too.
	 */
	public void resetStateRecursive() {
		// first call recursive on all children
		if (isAdhoc()) { // method getLoadedAdhocSubTaskDefinitions is supported only if the task is an ad hoc task
			// Children are reset before this definition and its dependencies. Buildtime sub
			// definitions are not visited.
			for (ITaskDefinition taskDefinition : getAdhocTask().getLoadedAdhocSubTaskDefinitions()) {
				((TaskDefinition) taskDefinition).resetStateRecursive();
			}
		}
		// second reset this task definition
		setState(null);
		// third reset the outgoing dependencies
		for (IDependency dependency : getLoadedOutgoingDependencies()) {
			((Dependency) dependency).setState(null);
		}
		// and the incoming dependencies
		for (IDependency dependency : getLoadedIncomingDependencies()) {
			((Dependency) dependency).setState(null);
		}
	}

	/**
	 * Sets decision definitions.<br>
	 *
	 * @param decisionDefinitions The decision definitions that are to be already connected with this TaskDefinition.
	 */
	public void setDecisionDefinitionsAsVararg(IDecisionDefinition... decisionDefinitions) {
		checkChangeable();
		// An empty argument list also clears the ids, because empty sets are stored as null.
		setDecisionDefinitions(new HashSet<>(Arrays.asList(decisionDefinitions)));
	}

	@Override
	public void setState(State newState) {
		// The base state is set first. Removing an ad hoc definition also marks its task for
		// deletion, so both get dropped together.
		super.setState(newState);
		if (isAdhoc() && (State.REMOVED == newState)) // ensure, that adhoc task changes, too..
		{
			((Task) getAdhocTask()).setState(Task.TaskState.MARKED_FOR_DELETION);
		}
	}

	@Override
	public IDmnDefinition getDmnDefinition() {
		IDmnDefinition dmnDefinition = null;
		String dmnDefinitionId = getSednaTaskNotNullChecked().getDMNDefinitionId();
		if (dmnDefinitionId != null) {
			dmnDefinition = getSession().getBpmService().getDmnDefinition(dmnDefinitionId);
		}
		return dmnDefinition;
	}

	public void setDmnDefinition(IDmnDefinition dmnDefinition) {
		checkChangeable();
		getSednaTaskNotNullChecked().setDMNDefinitionId(dmnDefinition != null ? dmnDefinition.getID() : null);
	}

	/**
	 * Gets the next process items after executing (complete) this task definition.
	 *
	 * @return an collection of process items
	 */
	Collection<IProcessItem> getNextProcessItems(ITask task) {
		Collection<IProcessItem> nextProcessItems = new ArrayList<IProcessItem>();

		ITaskDefinition parentTd = getLoadedParentTaskDefinition();
		ITask parentTask = task != null ? task.getLoadedParentTask() : null;

		if (parentTd != null) { // task is not the root task
			// first gets all outgoing transitions/dependencies
			// second: calculate the next process items by the destination task definition objects
			// and get the next processitems of the parent task definition
			// third further filter the next process items by comparing the prev tasks id of the next sub task
			// with the id of this task
			Set<ITaskDefinition> destinationTds;
			// The workflow of the started parent task takes precedence over that of the parent
			// definition. Only STATECHART, which follows transitions, and DEPENDENCY, which
			// follows dependencies, have successors. Root definitions and other workflow types
			// return an empty collection.
			switch (parentTask != null ? parentTask.getWorkflowType() : parentTd.getWorkflowType()) {
				case STATECHART:
					// if the parent task is started, the task definition of the task is used to calculate the next process items,
					// otherwise this task definition
					if (parentTask != null) {
						destinationTds = task.getTaskDefinition().findOutgoingTransitions().stream().map(ITransitionBase::getDestinationTaskDefinition)
								.collect(Collectors.toSet());
					} else {
						destinationTds = findOutgoingTransitions().stream().map(ITransitionBase::getDestinationTaskDefinition).collect(Collectors.toSet());
					}
					break;
				case DEPENDENCY:
					if (parentTask != null) {
						destinationTds = task.getTaskDefinition().findOutgoingDependencies().stream().map(ITransitionBase::getDestinationTaskDefinition)
								.collect(Collectors.toSet());
					} else {
						destinationTds = findOutgoingDependencies().stream().map(ITransitionBase::getDestinationTaskDefinition).collect(Collectors.toSet());
					}
					break;
				default:
					// other type of workflows has no next sub task defs
					destinationTds = null;
					break;
			}
			if (destinationTds != null) {
				IProcessItem parentProcessItem;
				if (parentTask != null) {
					parentProcessItem = parentTask;
				} else {
					parentProcessItem = parentTd;
				}
				nextProcessItems.addAll(parentProcessItem.getSubProcessItems().stream().filter(processItem -> {
					if (processItem instanceof ITask) {
						return destinationTds.contains(((ITask) processItem).getTaskDefinition());
					}
					return destinationTds.contains((ITaskDefinition) processItem);
				}).map(processItem -> {
					// for statechart it has to be checked:
					// if of the previous task is the same as the id of this task:
					if (WorkflowType.STATECHART.equals(parentTask != null ? parentTask.getWorkflowType() : parentTd.getWorkflowType()) && task != null
							&& processItem instanceof ITask && task.getNumericID() != null &&
							!task.getNumericID().equals(((Task) processItem).getSednaObject().getLastPredecessorTaskNumericId())) {
						// In a statechart, a sibling task that was last entered from a different
						// task is not a successor of this run. It is returned as its task
						// definition instead.
						return ((Task) processItem).getTaskDefinition();
					}
					return processItem;
				}).collect(Collectors.toSet()));
			}
		}
		return nextProcessItems;
	}

	boolean isSubTaskDefinitionsDirty() {
		return subTaskDefinitionsDirty;
	}

	public void setSubTaskDefinitionsDirty(boolean subTaskDefinitionsDirty) {
		this.subTaskDefinitionsDirty = subTaskDefinitionsDirty;
	}

	private void setSubTaskDefinitionsDirtyForParent(boolean dirty) {
		// maintain dirty state in loaded parent task definition, if any:
		ITaskDefinition loadedParentTaskDefinition = getLoadedParentTaskDefinition();
		if (loadedParentTaskDefinition != null) {
			((TaskDefinition) loadedParentTaskDefinition).setSubTaskDefinitionsDirty(dirty);
		}
	}

	/**
	 * Gets the previous process items for executing (complete) this task definition.
	 *
	 * @return the parent process items. An empty list of there are no predecessors.
	 */
	Collection<IProcessItem> getPreviousProcessItems(ITask task) {

		Collection<IProcessItem> prevProcessItems = new ArrayList<IProcessItem>();

		ITaskDefinition parentTd = getLoadedParentTaskDefinition();
		ITask parentTask = task != null ? task.getLoadedParentTask() : null;

		if (parentTd != null) {

			Set<ITaskDefinition> sourceTds;
			switch (parentTask != null ? parentTask.getWorkflowType() : parentTd.getWorkflowType()) {
				case STATECHART:
					// if the parent task is started, the task definition of the task is used to calculate,
					// otherwise this task definition
					if (parentTask != null) {
						sourceTds = task.getTaskDefinition().findIncomingTransitions().stream().map(ITransitionBase::getSourceTaskDefinition)
								.collect(Collectors.toSet());
					} else {
						sourceTds = findIncomingTransitions().stream().map(ITransitionBase::getSourceTaskDefinition).collect(Collectors.toSet());
					}
					break;
				case DEPENDENCY:
					if (parentTask != null) {
						sourceTds = task.getTaskDefinition().findIncomingDependencies().stream().map(ITransitionBase::getSourceTaskDefinition).collect(Collectors.toSet());
					} else {
						sourceTds = findIncomingDependencies().stream().map(ITransitionBase::getSourceTaskDefinition).collect(Collectors.toSet());
					}
					break;
				default:
					// other type of workflows has no prev sub task defs
					sourceTds = null;
					break;
			}
			if (sourceTds != null) {
				IProcessItem parentProcessItem;
				if (parentTask != null) {
					parentProcessItem = parentTask;
				} else {
					parentProcessItem = parentTd;
				}
				prevProcessItems.addAll(parentProcessItem.getSubProcessItems().stream().filter(processItem -> {
					if (processItem instanceof ITask) {
						// the special case: filter by the last prev task id
						if (WorkflowType.STATECHART.equals(parentProcessItem.getWorkflowType()) && task != null && ((Task) task).getSednaObject().getLastPredecessorTaskNumericId() != null) {
							// In a statechart, when the task knows its last predecessor, only the
							// sibling task with exactly that numeric id counts. The transition
							// sources are then ignored for tasks.
							return ((Task) task).getSednaObject().getLastPredecessorTaskNumericId().equals(processItem.getNumericID());
						}
						return sourceTds.contains(((ITask) processItem).getTaskDefinition());
					}
					return sourceTds.contains((ITaskDefinition) processItem);
				}).collect(Collectors.toSet()));
			}
		}
		return prevProcessItems;
	}

	/**
	 * Gets the {@link BuildtimeTask}.
	 *
	 * @return the {@link BuildtimeTask}
	 */
	BuildtimeTask getSednaBuildtimeTask() {
		return sednaBuildtimeTask;
	}

	public String getSednaVUUID() {
		return getSednaTaskNotNullChecked().getVUUID();
	}

	boolean checkEquals(com.sytavia.sedna.client.model.workflow.Task sednaTask) {
		return super.checkEquals(getSednaTaskNotNullChecked(), sednaTask);
	}

	/**
	 * Sets the {@link BuildtimeTask}. The related sedna buildtime task provided is the origin created in sedna. It is not null-checked.
	 *
	 * @param sednaBuildtimeTask the {@link BuildtimeTask} for 'this' buildtime task definition
	 */
	void setSednaBuildtimeTask(BuildtimeTask sednaBuildtimeTask) throws SEDNABlueLineException {
		// Switching to a buildtime task drops every runtime link, including the process instance
		// and the ad hoc task. The GUI data is rebuilt from the new task.
		this.sednaBuildtimeTask = sednaBuildtimeTask;
		sednaRuntimeTask = null;
		processInstance = null;
		adhocTask = null;
		taskDefinitionGUIData = new TaskDefinitionGUIData(sednaBuildtimeTask);
	}

	RuntimeTask getSednaRuntimeTask() {
		return sednaRuntimeTask;
	}

	<T extends ITransitionBase> void maintainParentAdhocSubTaskDefinitionsDirty(T transitionBase) {
		// mark the adhoc sub task definitions of the parent of the source task as dirty
		ITask sourceTask = transitionBase.getSourceTaskDefinition().getAdhocTask();
		// A buildtime source has no ad hoc task, so nothing is marked in that case.
		if (sourceTask != null) {
			ITask parentTask = sourceTask.getLoadedParentTask();
			if (parentTask != null) {
				((Task) parentTask).setAdhocSubTaskDefinitionsDirty(true);
			}
		}
	}

	/**
	 * Removes dependency to remove from incoming dependencies list for ' this' task <u>without</u> removing it from the source task definition.
	 *
	 * @param dependencyToRemove the dependency which will be removed
	 * @return the boolean success of the removing of the dependency
	 */
	boolean removeIncomingDependencyOnly(IDependency dependencyToRemove) {
		return removeTransitionBaseFromTransitionBaseList(incomingDependencies, dependencyToRemove);
	}

	/**
	 * Removes transition to remove from incoming transitions list for ' this' task <u>without</u> removing it from the source task definition.
	 *
	 * @param transitionToRemove the transition which will be removed
	 * @return the boolean success of the removing of the transition
	 */
	boolean removeIncomingTransitionOnly(ITransition transitionToRemove) {
		return removeTransitionBaseFromTransitionBaseList(incomingTransitions, transitionToRemove);
	}

	/**
	 * Removes dependency to remove from outgoing dependencies list for ' this' task <u>without</u> removing it from the destination task definition.
	 *
	 * @param dependencyToRemove the dependency which will be removed
	 * @return the boolean success of the removing of the dependency
	 */
	boolean removeOutgoingDependencyOnly(IDependency dependencyToRemove) {
		return removeTransitionBaseFromTransitionBaseList(outgoingDependencies, dependencyToRemove);
	}

	/**
	 * Removes transition to remove from outgoing transitions list for ' this' task <u>without</u> removing it from the destination task definition.
	 *
	 * @param transitionToRemove the transition which will be removed
	 * @return the boolean success of the removing of the transition
	 */
	boolean removeOutgoingTransitionOnly(ITransition transitionToRemove) {
		return removeTransitionBaseFromTransitionBaseList(outgoingTransitions, transitionToRemove);
	}

	/**
	 * Sets the ad hoc task and its {@link RuntimeTask}.
	 *
	 * @param task the ad hoc task for the 'this' runtime task definition; must be not null
	 * @param processInstanceCache the {@link IProcessInstance} of the runtime task; must be not null
	 */
	void setAdhocTask(ITask task, IProcessInstance processInstanceCache) {
		assert task != null: "runtime task for task definition must be not null";
		assert processInstanceCache != null: "pi for task definition must be not null";
		// The task must not reference a buildtime task definition. Such tasks are expected to get
		// their definition elsewhere, not an ad hoc one built here.
		assert ((Task)task).getReferencedBuildtimeTaskNumericId() == null: "TD.setAdhocITask should not find a BT TaskDef; the task definiton must be set before from TD.cache";

		// The definition shares the Task's SEDNA runtime task, so property changes here write
		// straight into that task. The buildtime side is cleared to keep isAdhoc consistent.
		sednaRuntimeTask = ((Task) task).getSednaObject();
		sednaBuildtimeTask = null;
		processInstance = processInstanceCache;
		adhocTask = task;
		taskDefinitionGUIData = new TaskDefinitionGUIData(task, true);
	}

	/**
	 * Adds the transition base to the list, replacing an equal one that is already listed. Validity and preconditions are not checked.
	 *
	 * @param transitionBaseList the list of incoming or outgoing dependencies or transitions
	 * @param transitionBase the dependency or transition to add
	 */
	private <T extends ITransitionBase> void addOrReplaceTransitionBaseInTransitionBaseList(List<T> transitionBaseList, T transitionBase) {
		// Any entry that checkEquals treats as equal is removed first, so the list never holds
		// duplicates and the new object replaces the old one at the end. Both the removal and the
		// add mark the parent's ad hoc sub definitions as dirty.
		removeTransitionBaseFromTransitionBaseList(transitionBaseList, transitionBase);
		transitionBaseList.add(transitionBase); // at least if not found the parameter transitionBase, we must add it to the list
		LOG.trace("added outgoing " + ((transitionBase instanceof IDependency) ? "dependency" : "transition") + " for destination task definition code: " +
				transitionBase.getDestinationTaskDefinition().getCode());
		maintainParentAdhocSubTaskDefinitionsDirty(transitionBase);
	}

	/**
	 * Adds the provided dependency to the outgoing dependency list of the object {@link TaskDefinition} on which this method is called. In most cases you
	 * won't have to call this method because you can use the method {@link #addIncomingDependency(IDependency)} on the destination object of the dependency.
	 *
	 * @param dependency The {@link IDependency} to add to 'this' {@link TaskDefinition}
	 *
	 * @see #removeOutgoingDependencyOnly(IDependency)
	 */
	private void addOutgoingDependencyOnly(IDependency dependency) {
		loadParentRuntimeModel();
		addOrReplaceTransitionBaseInTransitionBaseList(outgoingDependencies, dependency);
	}

	private void addOutgoingTransitionOnly(ITransition transition) {
		loadParentRuntimeModel();
		addOrReplaceTransitionBaseInTransitionBaseList(outgoingTransitions, transition);
	}

	/**
	 * Calculate the gui data.
	 */
	private void calculateGuiData() {
		if (isAdhoc()) {
			// only ad hoc task definitions get calculated GUI coordinates
			int level = checkGuiLevel(new HashSet<ITaskDefinition>(), this);
			int[] calculatedPositions = calculateMostBottomAndRightPosition(level);
			int offset = calculatedPositions[0];
			int numberOfLevel = calculatedPositions[1];
			// A value of -1 comes only from a missing parent definition. In that case the GUI data
			// stays uncalculated.
			if ((offset != -1) && (numberOfLevel != -1)) {
				// Each level is two box heights, 2 × 1250, below the previous one, starting at 825
				// plus the bottom offset. For example, level 1 with offset 0 gives top 3325 and
				// bottom 4575. With a rightmost position of 0, left is 937 and right is 2812.
				int top = ((level * 2) * 1250) + 825 + offset;
				int left = numberOfLevel + 937;
				taskDefinitionGUIData.setCalculatedGuiData(1200, left, left + 1875, top, top + 1250);
			}
		}
	}

	private boolean checkAddingSubTaskDefinitionAllowed(List<ITaskDefinition> subTaskDefinitions) {
		// the buildtime task definition must not set adhoc runtime sub task definitions
		if (isAdhoc()) {
			return false;
		}
		// if the any subTaskDefinition is adhoc than it is not allowed to add the list to the sub task definitions of this buildtime task definition
		for (ITaskDefinition subTaskDefinition : subTaskDefinitions) {
			if (subTaskDefinition.isAdhoc()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the property changeable of 'this' {@link TaskDefinition}. It is enough to just check for a buildtime {@link TaskDefinition}.
	 *
	 * @throws BlueLineException when property changeable is {@code false}
	 */
	private void checkChangeable() {
		// Only buildtime definitions outside a process template are read-only. Ad hoc definitions
		// and template definitions pass. Every setter below calls this first, so on a plain
		// buildtime definition the first setter throws before anything is written.
		if (isBuildtime() && !isTemplateTaskDefinition()) {
			throw new BlueLineException("Properties of task definitions, which tasks are executed as buildtime, can not be changed.");
		}
	}

	/**
	 * This method calculates the GUI level of the specified task definition.
	 *
	 * @param taskDefinitionSet a set of processed task definition
	 * @param taskDefinition a task definition whose GUI position should be calculated
	 *
	 * @return the position of the specified task definition in the process hierarchy
	 */
	private int checkGuiLevel(Set<ITaskDefinition> taskDefinitionSet, ITaskDefinition taskDefinition) {
		// Just return 0 if this participant is the start of the process
		// and return 0 also if the GUI data is already set for this task definition
		if (taskDefinition.isStart() || ((TaskDefinitionGUIData) ((TaskDefinition) taskDefinition).getGUIDataWithoutCalculating()).hasGuiData()) {
			// The start task and any definition with GUI data already set count as level 0. The
			// recursion stops at them.
			return 0;
		}

		// if a task has more than one incoming dependency, the longest path is chosen for the GUI level
		int longestChainLength = 0;
		int chainLength = 0;

		// check the task definition set, if the operation is recursive so return 0
		if (taskDefinitionSet.contains(taskDefinition)) {
			// The visited set breaks dependency cycles. A definition reached a second time counts
			// as 0, so the recursion always ends.
			return 0;
		}

		// add the task definition in all cases to the set of processed task definitions
		taskDefinitionSet.add(taskDefinition);

		// Calculate the maximum level of all incoming data then return this value
		if (!taskDefinition.findIncomingDependencies().isEmpty()) {
			chainLength = getLongestIncomingDependenciesChainLength(taskDefinition.getLoadedIncomingDependencies(), taskDefinitionSet);
			// The level is the longest chain of incoming dependencies. For example, with start → A
			// → B, A gets 0 + 1 = 1 and B gets 1 + 1 = 2.
			longestChainLength = Math.max(longestChainLength, chainLength);
		}

		return longestChainLength;
	}

	private void checkSourceAndDestinationValid(ITaskDefinition sourceTaskDefinition, ITaskDefinition destinationTaskDefinition) {
		// The check uses the list's equality, and it throws before any dependency is created.
		if (!subTaskDefinitions.contains(sourceTaskDefinition)) {
			throw new BlueLineException("source template task definition is not in templateSubTaskDefinitions");
		}
		if (!subTaskDefinitions.contains(destinationTaskDefinition)) {
			throw new BlueLineException("destination template task definition is not in templateSubTaskDefinitions");
		}
	}

	private boolean generateTempIdIfNotArchived() {
		// check if sedna task is already archived
		if ((getSednaTaskNotNullChecked() != null) && (getSednaTaskNotNullChecked().getVUUID() == null)) {
			// generate temporary id for internal references between template task definitions
			setTemporaryId(SednaUtil.generateTemporaryId());
			return true;
		}
		return false;
	}

	/**
	 * This method calculates the GUI bottom most position of the sub task definitions of the parent task definition.
	 *
	 * @return the bottom most position of the sub task definitions
	 */
	private int getBottomMostSubTaskPosition() {
		int maxBottomPosition = 0;
		ITaskDefinition parent = findParentTaskDefinition();
		for (ITaskDefinition subTaskDefinition : parent.getLoadedSubTaskDefinitions()) {
			TaskDefinition plainSubTaskDefinition = (TaskDefinition) subTaskDefinition;
			// Only siblings with GUI data set count. If none has any, the bottom is 0.
			if (!((TaskDefinitionGUIData) plainSubTaskDefinition.getGUIDataWithoutCalculating()).hasGuiData()) {
				continue;
			}
			int bottom = (int) plainSubTaskDefinition.getGUIDataWithoutCalculating().getBottom();
			if (bottom > maxBottomPosition) {
				maxBottomPosition = bottom;
			}
		}
		return maxBottomPosition;
	}

	/**
	 * This method calculates the longest chain of dependencies starting with the specified list of dependencies. If there is no incoming dependency, the
	 * method will return zero.
	 *
	 * @param dependencies a list of {@link IDependency}
	 * @param taskDefinitionSet a set of processed task definition
	 *
	 * @return the chain length
	 */
	private int getLongestIncomingDependenciesChainLength(List<IDependency> dependencies, Set<ITaskDefinition> taskDefinitionSet) {
		// here we process all incoming dependencies
		// for each incoming dependency we determine the chain length by calling getLongestIncomingDependencyChainLength
		// if the source of one of those incoming dependencies is the start task definition we immediately stop and return the chain length of this chain
		// otherwise we count the maximum length of all paths (chains) up from this

		int longestChainLength = 0;
		int chainLength = 0;

		for (IDependency dependency : dependencies) {
			chainLength = getLongestIncomingDependencyChainLength(dependency, taskDefinitionSet) + 1;
			// here we stop if the source task definition is the start
			if (dependency.getSourceTaskDefinition().isStart()) {
				// As soon as one incoming dependency comes straight from the start task, its chain
				// length is returned. Dependencies listed after it are not examined, even if their
				// chains are longer.
				return chainLength;
			}
			// here we may calculate the longest chain length
			longestChainLength = Math.max(longestChainLength, chainLength);
		}
		return longestChainLength;
	}

	/**
	 * This method returns the longest chain length of the source task definition of the specified {@link Dependency}.
	 *
	 * @param dependency a {@link Dependency}
	 * @param taskDefinitionSet a set of processed task definition
	 *
	 * @return a longest chain length
	 */
	private int getLongestIncomingDependencyChainLength(IDependency dependency, Set<ITaskDefinition> taskDefinitionSet) {
		if (dependency.getSourceTaskDefinition() != null) {
			return checkGuiLevel(taskDefinitionSet, dependency.getSourceTaskDefinition());
		}
		return 0;
	}

	/**
	 * Finds the parent {@link TaskDefinition} for {@code 'this'} {@link TaskDefinition}.
	 *
	 * @param find whether the parent task is to be loaded if the {@link ProcessInstance} has not cached it
	 * @return the parent TaskDefinition
	 */
	private ITaskDefinition getOrFindParentTaskDefinition(boolean find) {
		// A root definition never has a parent. Otherwise the first parent found is cached in the
		// field.
		if (isRoot()) {
			return null;
		}
		if (parentTaskDefinition == null) {
			if (isAdhoc()) // ADHOC: so if it was created from Runtimtask
			{
				// An ad hoc parent is looked up by its task number in the process instance. It is
				// only loaded from the server when find is true.
				int parentTaskNumber = getSednaRuntimeTask().getParentTaskNumber();
				ITask parent = ((ProcessInstance) getProcessInstance()).getLoadedTaskByNumber(parentTaskNumber);
				if ((parent == null) && find) {
					parent = ((ProcessInstance) getProcessInstance()).findTaskByNumber(parentTaskNumber);
				}
				if (parent != null) {
					parentTaskDefinition = parent.getTaskDefinition();
				}
			} else {
				assert isRoot() : "no parent task definition";
			}
		}
		return parentTaskDefinition;
	}

	/**
	 * This method calculates the GUI bottom most and rightmost positions among the sibling task definitions of this ad hoc task definition.
	 *
	 * @param level the position level to calculate
	 *
	 * @return the bottom most and the rightmost position
	 */
	private int[] calculateMostBottomAndRightPosition(int level) {
		assert isAdhoc() : "method only applicable for adhoc tasks";
		ITaskDefinition parentTd = findParentTaskDefinition();

		if (parentTd != null) { // task is not the root task
			List<ITaskDefinition> taskDefinitions = null;
			RefinementType parentAllowedRefinement = parentTd.getAllowedRefinement();
			// With COPY_MODEL or ADHOC refinement, the siblings are the parent task's ad hoc sub
			// task definitions. Otherwise they are the parent definition's buildtime sub task
			// definitions.
			if (RefinementType.COPY_MODEL.equals(parentAllowedRefinement) || RefinementType.ADHOC.equals(parentAllowedRefinement)) {
				// the sub task definitions are taken from the parent adhoc task
				ITask parentTask = getAdhocTask().findParentTask();
				if (parentTask != null) {
					taskDefinitions = parentTask.getLoadedAdhocSubTaskDefinitions();
				} else {
					// The parent task is not loaded, so the position starts at the origin instead
					// of being skipped.
					return new int[]{0, 0};
				}

			} else {
				// the sub task definitions are taken from the parent task definition
				taskDefinitions = parentTd.findSubTaskDefinitions();
			}

			double maxB = 0;
			double maxR = 0;
			if ((taskDefinitions == null) || taskDefinitions.isEmpty()) {
				// no sub task definitions
			} else {
				for (int i = 0; i < taskDefinitions.size(); i++) {
					TaskDefinition taskDefinition = (TaskDefinition) taskDefinitions.get(i);
					if (!((TaskDefinitionGUIData) taskDefinition.getGUIDataWithoutCalculating()).hasGuiData()) {
						// Siblings without set GUI data are only measured when they sit on the
						// same level. Siblings with GUI data only feed the bottom maximum. The
						// result is {bottom, right}, truncated to int.
						if (taskDefinition.checkGuiLevel(new HashSet<ITaskDefinition>(), taskDefinition) == level) {
							maxR = Math.max(taskDefinition.getGUIDataWithoutCalculating().getRight(), maxR);
						}
					} else {
						maxB = Math.max(taskDefinition.getGUIDataWithoutCalculating().getBottom(), maxB);
					}
				}
			}
			return new int[]{(int) maxB, (int) maxR};
		}

		// this task has no parent task definition
		return new int[]{-1, -1};
	}

	/**
	 * Checks if the provided {@link BuildtimeTask} is archived or not.
	 *
	 * @param sBt the {@link BuildtimeTask} to check
	 *
	 * @return {@code true} if the buildtime task is archived, false if not
	 */
	private boolean isBuildtimeTaskArchived(BuildtimeTask sBt) {
		// check if this buildtime task is archived
		if ((sBt.getVUUID() != null && sBt.getVUUID().length() > 1)) {
			// Only a VUUID longer than one character counts as archived.
			return true;
		}
		return false;
	}

	/**
	 * Checks if the provided {@link RuntimeTask} is archived or not.
	 *
	 * @param sRt the {@link RuntimeTask} to check
	 *
	 * @return {@code true} if the runtime task is archived, false if not
	 */
	private boolean isRuntimeTaskArchived(RuntimeTask sRt) {
		// check if this runtime task is archived
		if ((sRt.getVUUID() != null) && (sRt.getVUUID().length() > 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the runtime model of the parent ad hoc task.
	 */
	private boolean loadParentRuntimeModel() {
		// Buildtime definitions, and ad hoc ones without a parent task, load nothing and return
		// false.
		if (isAdhoc()) {
			ITask parentTask = getAdhocTask().findParentTask();
			if (parentTask != null) {
				return ((Task) parentTask).loadRuntimeModel();
			}
		}
		return false;
	}

	/**
	 * Loads a runtime task definition.
	 */
	private boolean loadRuntimeModel() {
		// Only stored ad hoc tasks, which have a VUUID, have a runtime model to load.
		if (isAdhoc() && (getSednaRuntimeTask().getVUUID() != null)) {
			return ((Task) getAdhocTask()).loadRuntimeModel();
		}
		return false;
	}

	/**
	 * Removes the transition base from the provided list <u>without</u> removing it also from the destination or source task definition's list.
	 *
	 * @param transitionBaseList the list to remove from
	 * @param transitionBase the dependency or transition which will be removed
	 * @return the boolean success of the removing
	 */
	private <T extends ITransitionBase> boolean removeTransitionBaseFromTransitionBaseList(List<T> transitionBaseList, T transitionBase) {
		Iterator<T> transitionBaseIterator = transitionBaseList.iterator();
		while (transitionBaseIterator.hasNext()) {
			T t = transitionBaseIterator.next();
			// Only the first matching entry is removed. The dirty marking happens only when
			// something was actually removed.
			if (t.checkEquals(transitionBase)) {
				LOG.trace("removing dependency/transition: source code: " + t.getSourceTaskDefinition().getCode() + " / destination code: " +
						t.getDestinationTaskDefinition().getCode());
				transitionBaseIterator.remove();
				maintainParentAdhocSubTaskDefinitionsDirty(transitionBase);
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the state to ({@link State#REMOVED}).
	 *
	 * @param adhocSubTaskDefinition the {@link TaskDefinition} to set state
	 */
	private void setRemovedForAllSubTasks(ITaskDefinition adhocSubTaskDefinition) {
		((TaskDefinition) adhocSubTaskDefinition).setState(State.REMOVED);
		// The branch depends on the argument's kind. The argument is marked
		// REMOVED before its descendants.
		if (adhocSubTaskDefinition.isAdhoc()) {
			adhocSubTaskDefinition.getAdhocTask().getLoadedAdhocSubTaskDefinitions().forEach(TaskDefinition::setRemovedRecursive);
		} else {
			setRemovedRecursive(adhocSubTaskDefinition);
		}
	}

	/**
	 * Static method for the intern use of a recursive method call over all children.
	 *
	 * @param adhocSubTaskDefinition the actual {@link TaskDefinition}
	 */
	private static void setRemovedRecursive(ITaskDefinition adhocSubTaskDefinition) {
		((TaskDefinition) adhocSubTaskDefinition).setState(State.REMOVED);
		// Ad hoc children come from the ad hoc task. Buildtime children come from the loaded sub
		// definition list.
		if (adhocSubTaskDefinition.isAdhoc()) {
			adhocSubTaskDefinition.getAdhocTask().getLoadedAdhocSubTaskDefinitions().forEach(TaskDefinition::setRemovedRecursive);
		} else {
			adhocSubTaskDefinition.getLoadedSubTaskDefinitions().forEach(TaskDefinition::setRemovedRecursive);
		}
	}

	/**
	 * Set the default values for the underlying sedna task object.
	 */
	private void setTaskDefaults(ITask task) {
		// These setters all check changeability. This is only called for template definitions and
		// ad hoc definitions.
		setWorkflowType(ITaskDefinition.DEFAULT_WORKFLOW_TYPE);
		setAutoCompletionRule(ITaskDefinition.DEFAULT_AUTOCOMPLETION_RULE);
		setClientAllowedReceiversMode(ITaskDefinition.DEFAULT_CLIENT_ALLOWED_RECEIVERS_MODE);
		setAutomaticallyStartSubTasks(false); // default value is false
		setAllowedRefinement(RefinementType.ADHOC);
		setOptional(false); // default value is false
		if (task != null) {
			// The meta type is only set on a runtime task, and only when one is given.
			task.setTaskMetaType(TaskMetaType.TASK);
		}
	}

}
