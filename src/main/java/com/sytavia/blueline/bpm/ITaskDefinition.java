/*
 * A task definition is an IProcessItem that forms a tree through parent and sub task definitions
 * and links to others through dependencies and transitions. It carries receivers, allowed
 * receivers, agents, decision definitions, a DMN definition, a skip condition and settings. The
 * constants give the workflow type, auto completion rule and allowed receivers mode for new
 * template and ad hoc definitions. Most properties have a matching setter.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.agents.IAgentDefinition;
import java.util.List;
import java.util.Set;

/**
 * Task definition in the Blueline API.
 */
public interface ITaskDefinition extends IProcessItem {

	/** Workflow type of new template and ad hoc task definitions. */
	WorkflowType DEFAULT_WORKFLOW_TYPE = WorkflowType.HUMAN_TASK;

	/** Auto completion rule of new template and ad hoc task definitions. */
	TaskAutoCompletionRule DEFAULT_AUTOCOMPLETION_RULE = TaskAutoCompletionRule.ALL_FINISHED;

	/** Allowed receivers mode of new template and ad hoc task definitions. */
	ClientAllowedReceiversMode DEFAULT_CLIENT_ALLOWED_RECEIVERS_MODE = ClientAllowedReceiversMode.ALWAYS;

	/**
	 * The definition takes both a source and a destination, and the returned IDependency then
	 * shows up in the find and getLoaded incoming and outgoing lists.
	 */
	IDependency addNewDependency(ITaskDefinition sourceTaskDefinition, ITaskDefinition destinationTaskDefinition);

	/**
	 * New sub task definitions hang below this one and are listed by findSubTaskDefinitions and
	 * getLoadedSubTaskDefinitions, with getParentTaskDefinition pointing back up.
	 */
	ITaskDefinition addNewSubTaskDefinition();

	List<IDependency> findIncomingDependencies();

	List<ITransition> findIncomingTransitions();

	List<IDependency> findOutgoingDependencies();

	List<ITransition> findOutgoingTransitions();

	List<ITaskDefinition> findSubTaskDefinitions();

	ITask getAdhocTask();

	IAgentDefinition getAgentDefinition();

	/**
	 * Allowed receivers are kept separately for this task and for its sub tasks.
	 * ClientAllowedReceiversMode is either NOT_ON_REASSIGN or ALWAYS, and new definitions default
	 * to ALWAYS.
	 */
	IReceivers getAllowedReceivers();

	IReceivers getAllowedReceiversForSubTasks();

	RefinementType getAllowedRefinement();

	/**
	 * New definitions start with DEFAULT_AUTOCOMPLETION_RULE, which is ALL_FINISHED.
	 */
	TaskAutoCompletionRule getAutoCompletionRule();

	boolean getAutomaticallyStartSubTasks();

	ClientAllowedReceiversMode getClientAllowedReceiversMode();

	String getCode();

	int getCountFCFSForSubTasks();

	IAgentDefinition getDeadlineAgentDefinition();

	Set<IDecisionDefinition> getDecisionDefinitions();

	IDmnDefinition getDmnDefinition();

	String getFinishSubTasksOnRule();

	String getID();

	String getInstruction();

	List<IDependency> getLoadedIncomingDependencies();

	List<IDependency> getLoadedOutgoingDependencies();

	ITaskDefinition getLoadedParentTaskDefinition();

	List<ITaskDefinition> getLoadedSubTaskDefinitions();

	String getName();

	ITaskDefinition getParentTaskDefinition();

	/**
	 * Returns a boxed Integer, so the value can hold null, unlike the int priority.
	 */
	Integer getPlannedDuration();

	int getPriority();

	IReceivers getReceivers();

	IProcessType getReferencedProcessType();

	ITaskDefinition getRelatedBuildtimeTaskDefinition();

	/**
	 * The skip condition is made of three parts: a statement, a TaskQueryScope and an int minimum
	 * hit count, each with its own setter.
	 */
	int getSkipConditionMinHitCount();

	TaskQueryScope getSkipConditionScope();

	String getSkipConditionStatement();

	State getState();

	String getSubject();

	ITaskDefinitionSettings getTaskDefinitionSettings();

	boolean isAdhoc();

	boolean isBuildtime();

	boolean isOptional();

	boolean isStart();

	boolean isTemplateTaskDefinition();

	void setAgentDefinition(IAgentDefinition agentDefinition);

	void setAllowedReceivers(IReceivers allowedReceiver);

	void setAllowedReceiversForSubTasks(IReceivers allowedReceiverForSubTasks);

	void setAllowedRefinement(RefinementType refinementType);

	void setAutoCompletionRule(TaskAutoCompletionRule taskAutoCompletionRule);

	void setAutomaticallyStartSubTasks(boolean automaticallyStartSubTasks);

	void setClientAllowedReceiversMode(ClientAllowedReceiversMode clientAllowedReceiversMode);

	void setCode(String code);

	void setCountFCFSForSubTasks(int countFCFSForSubTasks);

	void setDeadlineAgentDefinition(IAgentDefinition deadlineAgentDefinition);

	void setDecisionDefinitions(Set<IDecisionDefinition> decisionDefinitions);

	void setName(String name);

	void setOptional(boolean optional);

	void setPlannedDuration(Integer plannedDuration);

	void setPriority(int priority);

	void setReceivers(IReceivers receiver);

	void setReferencedProcessType(IProcessType processType);

	void setRelatedBuildtimeTaskDefinition(ITaskDefinition relatedBuildtimeTaskDefinition);

	void setSkipConditionMinHitCount(int skipConditionMinHitCount);

	void setSkipConditionScope(TaskQueryScope skipConditionScope);

	void setSkipConditionStatement(String skipConditionStatement);

	void setSubject(String subject);

	/**
	 * No getter is declared beside this setter. getWorkflowType is inherited from IProcessItem,
	 * and DEFAULT_WORKFLOW_TYPE is HUMAN_TASK.
	 */
	void setWorkflowType(WorkflowType workflowType);
}
