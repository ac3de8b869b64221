package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.InformationObject;

import java.util.Set;

/**
 * Superinterface for build- and runtime tasks.
 *
 * @param <T>
 *            Specific subinterface implementing the task
 */
public interface Task<T extends Task<T>> extends ProcessElement, InformationObject {

	/**
	 * Task with number 0 is the root task
	 */
	int ROOT_TASK_NUMBER = 0;

	@Override
	String getSednaId();

	/**
	 * @return the numeric task ID
	 */
	long getNumericTaskId();

	/**
	 * @return the taskCode
	 */
	String getTaskCode();

	/**
	 * @param taskCode the taskCode to set
	 */
	void setTaskCode(String taskCode);
	
	/**
	 * Workflow type enum set at a task. The field was extended to separate the used approach at run time for the task. (optional on buildtime side).
	 */
	WorkflowType getWorkflowType();
	
	/**
	 * set the Workflow type enum to the task
	 */
	void setWorkflowType(WorkflowType workflowType);

	/**
	 * @return the RefinementType
	 */
	RefinementType getAllowedRefinement();

	/**
	 * @param allowedRefinement the RefinementType to set
	 */
	void setAllowedRefinement(RefinementType allowedRefinement);
	
	/**
	 * Task number (starting alway with 0).
	 * @return Task number
	 */
	int getTaskNumber();
	
	/**
	 * Checks if in this model instance, this task is the root task.
	 * @return true, if this is the root task; otherwise false.
	 */
	default boolean isRoot() {
		// Root status depends only on the task number; getParentTaskNumber is not consulted. Task
		// numbers start at 0 within one model instance. For example, with tasks numbered 0, 1 and
		// 2 in one model, only task 0 is root. Tasks from two different models can both be root.
		return getTaskNumber() == ROOT_TASK_NUMBER;
	}

	/**
	 * Task number (starting alway with 0).
	 * @return Parent task number
	 */
	int getParentTaskNumber();

	/**
	 * @return the hierarchy of this task
	 */
	String getHierarchy();

	/**
	 * @return Task ID/number
	 */
	String getTaskId();

	/**
	 * @return Process ID
	 */
	String getProcessId();

	/**
	 * Gets the process numeric ID as long (aka *ID*)
	 * @return The numeric process ID
	 */
	long getNumericProcessId();

	/**
	 * @return the taskSubject
	 */
	String getTaskSubject();

	/**
	 * @param taskSubject the taskSubject to set
	 */
	void setTaskSubject(String taskSubject);

	/**
	 * @return the taskPriority
	 */
	int getTaskPriority();

	/**
	 * @param taskPriority the taskPriority to set
	 */
	void setTaskPriority(int taskPriority);

	/**
	 * @return the predefined decision IDs
	 */
	Set<String> getPredefinedDecisionIds();

	/**
	 * @param decideRuleIds the predefined decision IDs to set
	 */
	void setPredefinedDecisionIds(Set<String> decideRuleIds);
	
	/**
	 * @return the taskName
	 */
	String getTaskName();

	/**
	 * @return the dmnDefinitionId
	 */
	String getDMNDefinitionId();

	/**
	 * @param dmnDefinitionId the dmnDefinitionId to set
	 */
	void setDMNDefinitionId(String dmnDefinitionId);

	/**
	 * @param taskName the taskName to set
	 */
	void setTaskName(String taskName);

	/**
	 * @return the process model this task belongs to
	 */
	ProcessModel<T> getProcessModel();

	/**
	 * Sets the process model, e.g. to create a task inside the right model.
	 * 
	 * @param processModel
	 *            the processModel to set
	 */
	void setProcessModel(ProcessModel<T> processModel);

	/**
	 * Autocompletion rule. Can be set on container tasks and the rule will be observed for all children.
	 * The rule is ignored on leaf tasks.<br>
	 * Note that by default (if this field is NULL) all tasks must be finished before the container task will be completed.
	 * @return the <code>AutoCompletionRule</code>
	 */
	TaskAutoCompletionRule getAutoCompletionRule();

	/**
	 * @param autoCompletionRule the autoCompletionRule to set
	 */
	void setAutoCompletionRule(TaskAutoCompletionRule autoCompletionRule);

	/**
	 * @return the predefinedReceivers
	 */
	Receivers getPredefinedReceivers();

	/**
	 * @param predefinedReceivers the predefinedReceivers to set
	 */
	void setPredefinedReceivers(Receivers predefinedReceivers);

	/**
	 * @return the allowedReceivers
	 */
	Receivers getAllowedReceivers();

	/**
	 * @param allowedReceivers the allowedReceivers to set
	 */
	void setAllowedReceivers(Receivers allowedReceivers);

	/**
	 * @return the allowedReceiversForSubtasks
	 */
	Receivers getAllowedReceiversForSubtasks();
	
	/**
	 * @param allowedReceiversForSubtasks the allowedReceiversForSubtasks to set
	 */
	void setAllowedReceiversForSubtasks(Receivers allowedReceiversForSubtasks);
	
	/**
	 * @return the allowed receivers mode
	 */
	ClientAllowedReceiversMode getClientAllowedReceiversMode();
	
	/**
	 * @param clientAllowedReceiversMode the allowed receivers mode
	 */
	void setClientAllowedReceiversMode(ClientAllowedReceiversMode clientAllowedReceiversMode);

	/**
	 * @return the agentDefinitionId
	 */
	String getAgentDefinitionId();

	/**
	 * @param agentDefinitionId the agentDefinitionId to set
	 */
	void setAgentDefinitionId(String agentDefinitionId);

	/**
	 * @return The strategy to complete any remaining tasks upon reaching the deadline.
	 */
	String getDeadlineAction();

	/**
	 * Sets the strategy to handle any remaining tasks upon reaching the deadline.
	 * Typically, this will be a continuation SQI header.
	 * 
	 * @param deadlineAction The continuation SQI header, or other description.
	 */
	void setDeadlineAction(String deadlineAction);

	/**
	 * The task duration that is reasonably expected by the process owner in minutes.
	 * If the actual duration is known, it should be supplied instead.
	 * 
	 * @return The (predefined) planned duration of this task in minutes.
	 */
	Integer getPlannedDuration();

	/**
	 * Sets the planned duration in minutes which is reasonably expected by the process owner. 
	 * (If the actual duration is known, it should be supplied instead.)
	 * 
	 * @param plannedDuration The planned duration in minutes.
	 */
	void setPlannedDuration(Integer plannedDuration);

	/**
	 * @return the guiData
	 */
	String getGuiData();

	/**
	 * @param guiData the guiData to set
	 */
	void setGuiData(String guiData);

	/**
	 * @return the autostartRefinement
	 */
	boolean getAutostartRefinement();

	/**
	 * @param autostartRefinement the autostartRefinement to set
	 */
	void setAutostartRefinement(boolean autostartRefinement);

	/**
	 * Flag that the task can be skipped. 
	 * @return the optional value. 
	 */
	boolean isOptional();

	/**
	 * Optional flag. Default is true.
	 * 
	 * @param isOptional
	 *            the optional to set
	 */
	void setOptional(boolean isOptional);

	/**
	 * Counts the number of first-come-first-served subtasks.
	 * 
	 * @return the countFCFSForSubtasks
	 */
	int getCountFCFSForSubtasks();

	/**
	 * @param countFCFSForSubtasks the countFCFSForSubtasks to set
	 */
	void setCountFCFSForSubtasks(int countFCFSForSubtasks);

	/**
	 * @return the countFCFSOfParent
	 */
	Integer getCountFCFSOfParent();
	
	/**
	 * Gets the configuration contains the information when the subtasks of this task must be set as finished.
	 * @return
	 */
	String getFinishSubtasksOnRule();
	
	/**
	 * Sets the configuration contains the information when the subtasks of this task must be set as finished.
	 */
	void setFinishSubtasksOnRule(String finishSubtasksOnRule);
	
	/**
	 * Gets the ID of the creator of the task
	 */
	String getCreatorId();

	/**
	 * StartTask Flag <br>
	 * <br>
	 * Set true if the task shall be the first task of the process. <br>
	 * <br>
	 * Default value is <b>false</b> (or undefined)
	 * <br><br>
	 * @return Start task flag
	 */
	boolean isStartTask();

	/**
	 * Set the flag indicating the task shall be start task. <br>
	 * <br>
	 * Default value is <b>false</b> (or undefined)
	 */
	void setStartTask(boolean isStartTask);

	/**
	 * Condition to be checked in process execution, skipping the task if fulfilled.
	 * @return the skipCondition
	 */
	String getSkipCondition();
	
	/**
	 * Sets the condition to skip the task if fulfilled (CQL query, only information object will be taken into account).
	 * 
	 * @param skipCondition
	 *            the skipCondition to set
	 */
	void setSkipCondition(String skipCondition);

	/**
	 * @return the skipConditionMinHitCount
	 */
	Integer getSkipConditionMinHitCount();

	/**
	 * Sets the minimal number of query hits (after/for the extended query) so
	 * that the task is skipped.
	 * 
	 * @param skipConditionMinHitCount
	 *            the skipConditionMinHitCount to set
	 */
	void setSkipConditionMinHitCount(Integer skipConditionMinHitCount);

	/**
	 * @return the skipConditionExtendedWhere
	 */
	String getSkipConditionExtendedWhere();

	/**
	 * Allows building a real join WHERE condition at the extended CefDB query.
	 * 
	 * @param skipConditionExtendedWhere
	 *            the skipConditionExtendedWhere to set
	 */
	void setSkipConditionExtendedWhere(String skipConditionExtendedWhere);

	/**
	 * Scope of the skipCondition, determines the set of tasks that should be picked
	 * up for the check, and kept atomic during it.
	 * 
	 * @return the skipConditionScope
	 */
	ConditionScope getSkipConditionScope();

	/**
	 * @param skipConditionScope the skipConditionScope to set
	 */
	void setSkipConditionScope(ConditionScope skipConditionScope);


	
	/**
	 * Returns the ID of the referenced/linked ProcessType. Can be null if no ProcessType is linked.
	 *  
	 * @return The ID of the linked ProcessType, or null if none.
	 */
	String getReferencedProcessTypeId();


	/**
	 * Sets or removes the reference to the linked ProcessType.
	 * <br><br>
	 * Note: This does <b>not</b> update the Receivers referenced.
	 * 
	 * @param referencedProcessTypeId The ProcessType to link, or null for remove.
	 */
	void setReferencedProcessTypeId(String referencedProcessTypeId);
	
}
