package com.sytavia.sedna.client.model.workflow;

import java.util.Date;

/**
 * Task in a runtime environment
 * <br><br>
 *
 */
public interface RuntimeTask extends Task<RuntimeTask>, RuntimeProcessElement {

	/**
	 * Runtime state of the task. COMPLETED, COMPLETED_WITH_ERROR, CANCELED and SKIPPED are the
	 * documented final states.
	 */
	public TaskStatus getTaskStatus();
	
	public String getDecisionCode();
	
	public String getDecisionDefinitionId();

	/**
	 * Gets the ID of the workbasket the task is currently assigned to.
	 * <br><br>
	 * Note: this method returns the primary key of the workbasket, <i>not</i> the technical ID.
	 * 
	 * @return the ID of the workbasket
	 */
	public String getCurrentWorkbasketId();

	/**
	 * Get user who accepted the task
	 * 
	 * @return the user who accepted the task
	 */
	public String getAcceptedByUserId();

	/**
	 * Get user who finished the task
	 * 
	 * @return the user who finished the task
	 */
	public String getFinishedByUserId();

	/**
	 * Get the workbasket the task comes from
	 * 
	 * @return the task's origin workbasket
	 */
	public String getOriginalWorkbasketId();

	/**
	 * Get the previous workbasket the task was assigned to (before current
	 * workbasket)
	 * 
	 * @return the previous workbasket the task was assigned to
	 */
	public String getPreviousWorkbasketId();

	/**
	 * Get additional information on this task
	 * 
	 * @return all additional information
	 */
	public String getTaskInfo();

	/**
	 * These numeric ID getters return Long, not long, so they may yield null. Unboxing a null into
	 * a long throws NullPointerException.
	 */
	public Long getSubTaskExecutedAsNumericId();

	/**
	 * @return temporary getter for associated build time task id
	 */
	public Long getReferencedBuildtimeTaskNumericId();

	public Long getReferencedRuntimeTaskNumericId();

	public Long getLastPredecessorTaskNumericId();

	/**
	 * This interface declares no setters for the ready, accepted and finished times, unlike the
	 * scheduled start and end dates below.
	 */
	public Date getReadyAt();

	public Date getAcceptedAt();

	public Date getFinishedAt();

	public Date getScheduledStartDate();

	public void setScheduledStartDate(Date scheduledStartDate);

	public Date getScheduledEndDate();

	public void setScheduledEndDate(Date scheduledEndDate);

	public Long getExecutionTime();

	public Long getReadyTime();

	public Integer getPercentageDone();

	public void setPercentageDone(Integer percentageDone);

	public Date getReminderAt();

	public void setReminderAt(Date reminderAt);

	public String getReminderInfo();

	public void setReminderInfo(String reminderInfo);

	public ReminderStatus getReminderStatus();

	public void setReminderStatus(ReminderStatus reminderStatus);

	public String getUserInfo();

	public void setUserInfo(String userInfo);

	/**
	 * Type of this task.
	 * 
	 * @return the meta type
	 */
	public TaskMetaType getTaskMetaType();

	/**
	 * Sets the type of this task.
	 * 
	 * @param metaType
	 *            The meta type to set
	 */
	public void setTaskMetaType(TaskMetaType metaType);

	public boolean getHasDisabledSubtasks();

	/**
	 * Gets the status of this task.
	 * 
	 * @return Meta status of task.
	 */
	public TaskMetaStatus getTaskMetaStatus();

	/**
	 * Sets the status of this task.
	 * 
	 * @param metaStatus
	 *            The status to set.
	 */
	public void setTaskMetaStatus(TaskMetaStatus metaStatus);

	/**
	 * Boxed like the numeric IDs above, so null is a possible value; check for it before comparing
	 * task numbers.
	 */
	public Integer getAllowedReceiversReferenceTaskNumber();

	public boolean getAllSubtasksFinished();

	public void setAllSubtasksFinished(boolean allSubtasksFinished);


	/**
	 * Gets the referenced buildtime task. Can be NULL, if this runtime task clones a buildtime task.
	 * @return Referenced buildtime task ID
	 */
	public Long getRelatedBuildtimeTaskNumericId();
	
	/**
	 * @param relatedBuildtimeTaskNumericId the relatedBuildtimeTaskNumericId to set
	 */
	public void setRelatedBuildtimeTaskNumericId(Long relatedBuildtimeTaskNumericId);

	/**
	 * Gets whether the deadline action of this task has been processed.
	 * 
	 * @return true, if the deadline action has been processed
	 */
    public boolean isDeadlineActionProcessed();

	/**
	 * Sets the runtime state of the task.
	 */
	public void setTaskStatus(TaskStatus taskStatus);

	/**
	 * Sets the ID of the workbasket the task is currently assigned to.
	 */
	public void setCurrentWorkbasketId(String currentWorkbasketId);
}
