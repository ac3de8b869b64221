/*
 * Wraps a sedna process definition and builds a flat list of task definitions by walking nested
 * process models. The full constructor creates the root task definition, then calls the static
 * traverseSednaProcessModel, which recurses through each sub-model. For each model it creates or
 * updates the task definitions, wires dependency or statechart edges between them and attaches the
 * children to their parent. The same traversal also serves runtime tasks of a process instance.
 * Most getters delegate to the sedna object with null or fixed defaults. setSednaProcessDefinition
 * merges a newer sedna object into the existing task definition list instead of rebuilding it.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.IProcessBase;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessItem;
import com.sytavia.blueline.bpm.IProcessTemplate;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ITransition;
import com.sytavia.blueline.bpm.ProcessDefinitionStatus;
import com.sytavia.blueline.bpm.State;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.StatefulBluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.StatechartTransition;
import com.sytavia.sedna.client.model.workflow.TransitionModel;
import com.sytavia.sedna.client.model.workflow.WorkflowType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link ProcessDefinition} is an implementation of {@link IProcessDefinition}.
 */
@NotThreadSafe
public class ProcessDefinition extends AbstractRefreshableOwnedBpmBaseObject implements IProcessDefinition
{

	private static final Log LOG = LogFactory.getLog(ProcessDefinition.class);

	/**
	 * Null after the session-only constructor until setSednaProcessDefinition runs; most getters
	 * then fall back to null, false or true.
	 */
	protected com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaProcessDefinition;
	/**
	 * Stays null when built with the session-only constructor until a process definition is set.
	 * getTaskDefinitions then returns null.
	 */
	List<ITaskDefinition> taskDefinitions = null;
	/** see {@link #getRootTaskDefinition()} */
	protected ITaskDefinition rootTaskDefinition = null;

	/**
	 * Leaves the sedna object, task definitions and root unset; setSednaProcessDefinition fills
	 * them later.
	 */
	public ProcessDefinition(ISession session)
	{
		super(session);
	}

	public ProcessDefinition(ISession session, com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaProcessDefinition) 
	{
		this(session, sednaProcessDefinition, (IProcessTemplate) null);
	}

	/**
	 * With a template, only the root task definition is owned by the template; every task
	 * definition found by the traversal is still owned by this definition.
	 */
	public ProcessDefinition(ISession session, com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaProcessDefinition, IProcessTemplate processTemplate)
	{
		super(session);
		checkParameterNotNull(sednaProcessDefinition, "sednaProcessDefinition");
		this.sednaProcessDefinition = sednaProcessDefinition;
		this.taskDefinitions = new ArrayList<ITaskDefinition>();
		com.sytavia.sedna.client.model.workflow.BuildtimeTask sednaBuildtimeRootTask = sednaProcessDefinition.getRootTask();
		// The root wraps the sedna root buildtime task; descendants are reached through its
		// process model.
		ITaskDefinition taskDefinition = new TaskDefinition(session, sednaBuildtimeRootTask, processTemplate != null ? (IProcessBase) processTemplate : this);
		this.rootTaskDefinition = taskDefinition;
		taskDefinitions.add(taskDefinition);
		// The list holds the root first, then everything returned by the traversal. No process
		// instance or preset model is passed, and forceUpdate is true.
		taskDefinitions.addAll(traverseSednaProcessModel(session, null, taskDefinition, null, true, this));
	}
	
	/**
	 * Returns every task definition below parentProcessItem, never the parent itself, and recurses
	 * once per direct subtask. The parent must be an ITask or an ITaskDefinition. processModel
	 * overrides the model only at this first buildtime level; recursive calls pass null.
	 */
	@SuppressWarnings("unchecked")
	public static List<ITaskDefinition> traverseSednaProcessModel(ISession session, IProcessInstance processInstance, IProcessItem parentProcessItem, ProcessModel<RuntimeTask> processModel, boolean forceUpdate, IProcessDefinition processDefinition) 
	{
		boolean template = false;
		ITaskDefinition parentTaskDefinition = null;
		ITask parentTask = null;
		// For a task parent, its definition drives the walk, and the task is kept so its adhoc sub
		// task definitions can be replaced later.
		if (parentProcessItem instanceof ITask)
		{
			parentTaskDefinition = ((ITask)parentProcessItem).getTaskDefinition();
			parentTask = (ITask)parentProcessItem;
		}
		else if (parentProcessItem instanceof ITaskDefinition)
		{
			parentTaskDefinition = (ITaskDefinition)parentProcessItem;
			if (parentTaskDefinition.isTemplateTaskDefinition())
				template = true;
		}
		else 
		{
			// Only task and task definition parents are expected here.
			assert false;
		}
		List<ITaskDefinition> tds = new ArrayList<ITaskDefinition>();
		ProcessModel<?> sednaProcessModel;
		// Buildtime parents read the model from their buildtime task unless one was passed in.
		// Runtime parents always read it from their runtime task and ignore the processModel
		// argument.
		if (parentTaskDefinition.isBuildtime())
		{
			com.sytavia.sedna.client.model.workflow.Task parentSednaTask = ((TaskDefinition)parentTaskDefinition).getSednaBuildtimeTask();
			if(processModel != null){
				sednaProcessModel = processModel;
			}else{
				sednaProcessModel = parentSednaTask.getProcessModel();	
			}
		}
		else
		{
			com.sytavia.sedna.client.model.workflow.Task parentSednaTask = ((TaskDefinition)parentTaskDefinition).getSednaRuntimeTask();
			sednaProcessModel = parentSednaTask.getProcessModel();
		}
		// A missing model, or a workflow type other than dependency, BPMN2 or statechart, ends
		// this branch with an empty list.
		if (sednaProcessModel != null)
		{
			WorkflowType sednaWorkflowType = sednaProcessModel.getWorkflowType();
			if (WorkflowType.DEPENDENCY.equals(sednaWorkflowType) || WorkflowType.BPMN2.equals(sednaWorkflowType) || WorkflowType.STATECHART.equals(sednaWorkflowType))
			{
				/* there is a workflow */
				Map<com.sytavia.sedna.client.model.workflow.Task, ITaskDefinition> subTaskDefinitions = new HashMap<com.sytavia.sedna.client.model.workflow.Task, ITaskDefinition>();
				// Buildtime subtasks get a fresh TaskDefinition owned by processDefinition.
				// Runtime subtasks are updated through the process instance, so that path needs a
				// ProcessInstance; their existing definition is reused and its state reset to
				// null.
				for (Object subTask : sednaProcessModel.getTasks())
				{
					com.sytavia.sedna.client.model.workflow.Task sednaTask = (com.sytavia.sedna.client.model.workflow.Task) subTask;
					ITaskDefinition subTaskDefinition;
					if (subTask instanceof BuildtimeTask)
					{
						subTaskDefinition = new TaskDefinition(session, (BuildtimeTask)sednaTask, processDefinition);
					}
					else {
						ITask task = ((ProcessInstance)processInstance).updateATask((RuntimeTask)sednaTask, forceUpdate);
						subTaskDefinition = task.getTaskDefinition();
						((StatefulBluelineObject)subTaskDefinition).setState(null);
						if (((ISednaObjectWrapper)task).getSednaObject() != sednaTask)
							LOG.debug("not updating task: " + task.getID());
						((Task)task).setParentTask(parentTaskDefinition.getAdhocTask());
						
					}
					((TaskDefinition)subTaskDefinition).setParentTaskDefinition(parentTaskDefinition);
					// The map lets transitions resolve their sedna endpoints to definitions. All
					// four edge lists are cleared so that a repeated traversal rebuilds the edges
					// instead of appending duplicates.
					subTaskDefinitions.put(sednaTask, subTaskDefinition);
					((TaskDefinition) subTaskDefinition).clearOutgoingDependencies();
					((TaskDefinition) subTaskDefinition).clearOutgoingTransitions();
					((TaskDefinition) subTaskDefinition).clearIncomingDependencies();
					((TaskDefinition) subTaskDefinition).clearIncomingTransitions();
				}
				// Dependency models turn each transition into a Dependency on its source, and
				// statechart models turn each into a Transition. BPMN2 models get no edges in this
				// method.
				if (WorkflowType.DEPENDENCY.equals(sednaWorkflowType))
				{
					List<DependencyTransition<?>> sednaTransitions = ((TransitionModel)sednaProcessModel).getTransitions();
					for (DependencyTransition<?> sednaTransition : sednaTransitions)
					{
						com.sytavia.sedna.client.model.workflow.Task sourceTask = sednaTransition.getSourceTask();
						ITaskDefinition sourceTaskDefinition = subTaskDefinitions.get(sourceTask);
						com.sytavia.sedna.client.model.workflow.Task destinationTask = sednaTransition.getDestinationTask();
						ITaskDefinition destinationTaskDefinition = subTaskDefinitions.get(destinationTask);
						IDependency dependency = new Dependency(session, sourceTaskDefinition, destinationTaskDefinition, sednaTransition);
						((TaskDefinition) sourceTaskDefinition).addOutgoingDependency(dependency);
					}
				}
				else if (WorkflowType.STATECHART.equals(sednaWorkflowType))
				{
					List<StatechartTransition<?>> sednaTransitions = ((TransitionModel)sednaProcessModel).getTransitions();
					for (StatechartTransition<?> sednaTransition : sednaTransitions)
					{
						com.sytavia.sedna.client.model.workflow.Task sourceTask = sednaTransition.getSourceTask();
						ITaskDefinition sourceTaskDefinition = subTaskDefinitions.get(sourceTask);
						com.sytavia.sedna.client.model.workflow.Task destinationTask = sednaTransition.getDestinationTask();
						ITaskDefinition destinationTaskDefinition = subTaskDefinitions.get(destinationTask);
						ITransition transition = new Transition(session, sourceTaskDefinition, destinationTaskDefinition, (StatechartTransition<? extends com.sytavia.sedna.client.model.workflow.Task>) sednaTransition, true);
						((TaskDefinition) sourceTaskDefinition).addOutgoingTransition(transition);
					}
				}
				// Direct children are added before any descendants. For children A and B, the
				// result is A and B, then A's subtree, then B's subtree, though A and B come in
				// HashMap order.
				tds.addAll(new ArrayList<ITaskDefinition>(subTaskDefinitions.values()));
				
				// Collects runtime (adhoc) children so they can be set on the parent's adhoc task.
				ArrayList<ITaskDefinition> adhocSubTaskDefinitions = new ArrayList<ITaskDefinition>();
				// Under a buildtime parent, buildtime children become its sub task definitions.
				// Runtime children replace the parent task's adhoc list only if at least one
				// exists and the parent is a task. Under a runtime parent, all children replace
				// the adhoc list of the parent's adhoc task.
				if (parentTaskDefinition.isBuildtime())
				{
					// sort out the buildtime tasks to pass them as children to the parent
					boolean adhocFirst = true;
					for (ITaskDefinition subTaskDefinition : subTaskDefinitions.values()) {
						if (subTaskDefinition.isBuildtime()) {
							((TaskDefinition)parentTaskDefinition).addSubTaskDefinition(subTaskDefinition);
						} else {
							// The flag also records whether any runtime child was seen, which the
							// check after the loop relies on.
							if (adhocFirst) {
								adhocSubTaskDefinitions = new ArrayList<ITaskDefinition>();
								adhocFirst = false;
							}
							adhocSubTaskDefinitions.add(subTaskDefinition);
						}
					}
					if (adhocFirst == false && parentTask != null) // sub task definitions are only set explicitly for adhoc tasks if there are any, for others they are null for now until they are requested
						((Task) parentTask).replaceAdhocSubTaskDefinitions(adhocSubTaskDefinitions);
				} else {
					// for the parent task definition all subtasks are inserted in any case as children 
					adhocSubTaskDefinitions.addAll(subTaskDefinitions.values());
					((Task)parentTaskDefinition.getAdhocTask()).replaceAdhocSubTaskDefinitions(adhocSubTaskDefinitions);
				}
				/* we try again with any subtasks 
				 * we can only do this now as the subtasks now have dependencies or transitions to interpret the task structure correctly
				 */
				for (ITaskDefinition subTaskDefinition : subTaskDefinitions.values()) {
					ITask subTask = null;
					// An adhoc child with an adhoc task recurses with that task as parent, so the
					// task branch above applies to it.
					if (subTaskDefinition.isAdhoc()) {
						subTask = subTaskDefinition.getAdhocTask();
						if (subTask != null)
							((Task)subTask).setAdhocSubTaskDefinitionsDirty(false); // for adhoc tasks all sub task definitions are already set (see below), so we reset the dirty flag
					}
					// forceUpdate and the owning processDefinition carry through every level.
					tds.addAll(traverseSednaProcessModel(session, processInstance, subTask != null ? subTask : subTaskDefinition, null, forceUpdate, processDefinition));
				}
			}
		}
		return tds;
	}

	@Override
	public String getCode()
	{
		return this.sednaProcessDefinition != null ? this.sednaProcessDefinition.getCode() : null;
	}

	@Override
	public Date getActivationDate()
	{
		return this.sednaProcessDefinition != null ? this.sednaProcessDefinition.getActivationDate() : null;
	}

	@Override
	public Date getCreationDate()
	{
		return this.sednaProcessDefinition != null ? this.sednaProcessDefinition.getCreationDate() : null;
	}

	@Override
	public String getDescription()
	{
		return this.sednaProcessDefinition != null ? this.sednaProcessDefinition.getDescription() : null;
	}
	
	@Override
	public String getDisplayString(ISession session)
	{
		return translatedObject.getTranslatedText(session, "Name", getName());
	}

	@Override
	public String getName()
	{
		// The name is the code itself; getDisplayString passes it to the translation lookup under
		// the Name key.
		return this.sednaProcessDefinition != null ? this.sednaProcessDefinition.getCode() : null;
	}

	/**
	 * Looks the type up through the session's BPM service by its sedna id. A definition without a
	 * type yields null, and a lookup error is logged and also yields null.
	 */
	@Override
	public IProcessType getProcessType()
	{
		try
		{
			com.sytavia.sedna.client.model.workflow.ProcessType sednaProcessType = this.sednaProcessDefinition.getProcessType();
			if (sednaProcessType == null)
			{
				return null;
			}
			return this.session.getBpmService().getProcessType(sednaProcessType.getSednaId());
		}
		catch (BlueLineException | InvalidSessionException e)
		{
			LOG.error("error in getProcessType", e);
		}
		return null;
	}

	@Override
	public ITaskDefinition getRootTaskDefinition()
	{
		return rootTaskDefinition;
	}

	public void setRootTaskDefinition(ITaskDefinition rootTaskDefinition)
	{
		this.rootTaskDefinition = rootTaskDefinition;
	}
	
	@Override
	public com.sytavia.sedna.client.model.workflow.ProcessDefinition getSednaObject()
	{
		return this.sednaProcessDefinition;
	}

	@Override
	public Class<? extends SednaObject> getSednaType()
	{
		return com.sytavia.sedna.client.model.workflow.ProcessDefinition.class;
	}

	@Override
	public ProcessDefinitionStatus getStatus()
	{
		// Converts the sedna status to the blueline enum through SednaUtil.convertEnum.
		return this.sednaProcessDefinition != null ? SednaUtil.convertEnum(ProcessDefinitionStatus.class, this.sednaProcessDefinition.getStatus()) : null;
	}
	
	@Override
	public List<ITaskDefinition> getTaskDefinitions()
	{
		return taskDefinitions;
	}

	@Override
	public boolean isStartupReceiverForCreateNecessary()
	{
		if (this.sednaProcessDefinition != null)
		{
			// The blueline startup receiver corresponds to the sedna ready receiver, as in the two
			// getters below.
			return sednaProcessDefinition.isReadyReceiverForCreateNecessary();
		} else
		{
			return false;
		}
	}
	
	@Override
	public boolean isRootReceiverForCreateNecessary()
	{
		if (this.sednaProcessDefinition != null)
		{
			return sednaProcessDefinition.isRootReceiverForCreateNecessary();
		} else
		{
			return false;
		}
	}
	
	@Override
	public boolean getAutoDetermineStartupReceiver() 
	{
		if (this.sednaProcessDefinition != null) {
			return this.sednaProcessDefinition.getAutoDetermineReadyReceiver();
		}
		// Without a sedna object, the startup receiver counts as auto-determined.
		return true;
	}
	
	@Override
	public boolean getHideStartupReceiverSelection() 
	{
		if (this.sednaProcessDefinition != null) {
			return this.sednaProcessDefinition.getHideReadyReceiverSelection();
		}
		// Without a sedna object, the startup receiver selection is shown.
		return false;
	}
	
	/**
	 * Reloads by ID with the session in write-only cache mode, which requires the session to be a
	 * SEDNASessionBean. Any failure is rethrown wrapped. Only the sedna object is replaced; the
	 * task definition list is left as it was.
	 */
	@Override
	protected SednaObject refreshObject()
	{
		try
		{
			SEDNASession sednaSession = this.getSednaSession();
			sednaProcessDefinition = ((SEDNASessionBean) sednaSession).executeWithCacheModeWriteOnly(() -> { 
			
				return sednaSession.getBpmService().findProcessDefinition(this.getID());
			});
		}
		catch (Exception e)
		{
			throw new SEDNABlueLineException(e);
		}
		
		return sednaProcessDefinition;
	}
	
	@Override
	protected void removeFromCache()
	{
		// nothing to do here, process definition are not modified in blueline
		LOG.warn("process definitions are not modified in blueline. They are not removed from cache!");
	}
	
	@Override
	protected void updateCache()
	{
		// nothing to do here, process definition are not modified in blueline
		LOG.warn("process definitions are not modified in blueline. They are not updated in cache!");
	}
	
	/**
	 * Merges in three steps. First it drops definitions in REMOVED state, clearing the root if it
	 * was one of them. Next it rebinds each matching definition to its new buildtime task and
	 * creates definitions for the unmatched tasks. Finally it appends the new definitions after
	 * the loop, so they are never matched against later tasks in the same call. Definitions that
	 * match no new task remain in the list.
	 */
	public void setSednaProcessDefinition(com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaProcessDefinition) {
		this.sednaProcessDefinition = sednaProcessDefinition;

		if (this.taskDefinitions == null) {
			this.taskDefinitions = new ArrayList<ITaskDefinition>();
		}
		Iterator<ITaskDefinition> iterator = getTaskDefinitions().iterator();
		while (iterator.hasNext()) {
			ITaskDefinition td = iterator.next();
			// Example: for a list holding A (REMOVED) and B, and new tasks matching B plus an
			// unmatched task c, A is dropped, B is rebound and a new definition for c is appended.
			if (State.REMOVED.equals(td.getState())) {
				if (Objects.equals(this.rootTaskDefinition, td)) {
					this.rootTaskDefinition = null;
				}
				
				iterator.remove();
			}
		}

		// Created only when some task is unmatched.
		List<ITaskDefinition> newTaskDefinitions = null;
		for (BuildtimeTask bt : sednaProcessDefinition.getTasks()) {
			boolean replaced = false;
			for (ITaskDefinition td : this.taskDefinitions) {
				// Only the first matching definition is rebound.
				if (((TaskDefinition)td).checkEquals(bt)) {
					((TaskDefinition)td).setSednaBuildtimeTask(bt);
					replaced = true;
					break;
				}
			}
			if (!replaced) {
				// Reached only when no list entry matched. A null rootTaskDefinition, which step
				// one can cause, is not compared.
				if (getRootTaskDefinition() != null && ((TaskDefinition)getRootTaskDefinition()).equals(bt)) {
					((TaskDefinition)getRootTaskDefinition()).setSednaBuildtimeTask(bt);
				} else {
					if (newTaskDefinitions == null)
						newTaskDefinitions = new ArrayList<>();
					newTaskDefinitions.add(new TaskDefinition(session, bt, this));
				}
			}
		}
		if (newTaskDefinitions != null) {
			this.taskDefinitions.addAll(newTaskDefinitions);
		}
	}
}
