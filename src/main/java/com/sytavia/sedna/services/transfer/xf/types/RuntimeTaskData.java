/*
 * Extends TaskData with the runtime state of a workflow task: status and meta status, decision
 * code and definition, original, previous and current workbasket ids, the users who accepted and
 * finished it, ready, accepted and finished timestamps, scheduled dates, progress and reminder
 * data. Every field is read and written through plain accessors with no cross-field checks, so
 * finishedAt can be earlier than acceptedAt if a caller sets it that way. toString hands a fixed
 * prefix to an inherited formatter.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ReminderStatus;
import com.sytavia.sedna.base.workflow.TaskMetaStatus;
import com.sytavia.sedna.base.workflow.TaskMetaType;
import com.sytavia.sedna.base.workflow.TaskStatus;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;

public class RuntimeTaskData extends TaskData {
	/**
	 * Boxed, so an absent value is null rather than 0; the same holds for every Long and Integer
	 * field below.
	 */
	private Long subTaskExecutedAs;
	private Long referencedBuildtimeTaskId;
	private Long referencedRuntimeTaskId;
	private TaskStatus taskStatus;
	private String decisionCode;
	private String decisionDefinitionId;
	/**
	 * Three workbasket ids kept side by side. Setting one leaves the others unchanged, so any
	 * shift from current to previous is up to the caller.
	 */
	private String currentWorkbasketId;
	private String finishedByUserId;
	private String acceptedByUserId;
	private String originalWorkbasketId;
	private String previousWorkbasketId;
	private String taskInfo;
	private Long lastPredecessor;
	private Date readyAt;
	private Date acceptedAt;
	private Date finishedAt;
	private Date scheduledStartDate;
	private Date scheduledEndDate;
	/**
	 * Plain Long values kept next to the Date timestamps; no method here computes them from
	 * readyAt, acceptedAt or finishedAt.
	 */
	private Long executionTime;
	private Long readyTime;
	private Integer percentageDone;
	private ReminderStatus reminderStatus;
	private Date reminderAt;
	private String reminderInfo;
	private String userInfo;
	private TaskMetaType taskMetaType;
	/**
	 * The only primitive field. It reads false until set, so false cannot be told apart from never
	 * set.
	 */
	private boolean hasDisabledSubtasks;
	private TaskMetaStatus taskMetaStatus;

	private Integer allowedReceiversReferenceTaskNumber;

	@IgnoreWSCheck
	public Long getSubTaskExecutedAs() {
		return this.subTaskExecutedAs;
	}

	public void setSubTaskExecutedAs(Long subTaskExecutedAs) {
		this.subTaskExecutedAs = subTaskExecutedAs;
	}

	@IgnoreWSCheck
	public Long getReferencedBuildtimeTaskId() {
		return this.referencedBuildtimeTaskId;
	}

	public void setReferencedBuildtimeTaskId(Long referencedBuildtimeTaskId) {
		this.referencedBuildtimeTaskId = referencedBuildtimeTaskId;
	}

	@IgnoreWSCheck
	public Long getReferencedRuntimeTaskId() {
		return this.referencedRuntimeTaskId;
	}

	public void setReferencedRuntimeTaskId(Long referencedRuntimeTaskId) {
		this.referencedRuntimeTaskId = referencedRuntimeTaskId;
	}

	public TaskStatus getTaskStatus() {
		return this.taskStatus;
	}

	public void setTaskStatus(TaskStatus taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getDecisionCode() {
		return this.decisionCode;
	}

	public void setDecisionCode(String decisionCode) {
		this.decisionCode = decisionCode;
	}

	public String getDecisionDefinitionId() {
		return this.decisionDefinitionId;
	}

	public void setDecisionDefinitionId(String decisionDefinitionId) {
		this.decisionDefinitionId = decisionDefinitionId;
	}

	public String getCurrentWorkbasketId() {
		return this.currentWorkbasketId;
	}

	public void setCurrentWorkbasketId(String currentWorkbasketId) {
		this.currentWorkbasketId = currentWorkbasketId;
	}

	public String getFinishedByUserId() {
		return this.finishedByUserId;
	}

	public void setFinishedByUserId(String finishedByUserId) {
		this.finishedByUserId = finishedByUserId;
	}

	public String getAcceptedByUserId() {
		return this.acceptedByUserId;
	}

	public void setAcceptedByUserId(String acceptedByUserId) {
		this.acceptedByUserId = acceptedByUserId;
	}

	public String getOriginalWorkbasketId() {
		return this.originalWorkbasketId;
	}

	public void setOriginalWorkbasketId(String originalWorkbasketId) {
		this.originalWorkbasketId = originalWorkbasketId;
	}

	public String getPreviousWorkbasketId() {
		return this.previousWorkbasketId;
	}

	public void setPreviousWorkbasketId(String previousWorkbasketId) {
		this.previousWorkbasketId = previousWorkbasketId;
	}

	public String getTaskInfo() {
		return this.taskInfo;
	}

	public void setTaskInfo(String taskInfo) {
		this.taskInfo = taskInfo;
	}

	@IgnoreWSCheck
	public Long getLastPredecessor() {
		return this.lastPredecessor;
	}

	public void setLastPredecessor(Long lastPredecessor) {
		this.lastPredecessor = lastPredecessor;
	}

	public Date getReadyAt() {
		return this.readyAt;
	}

	public void setReadyAt(Date readyAt) {
		this.readyAt = readyAt;
	}

	public Date getAcceptedAt() {
		return this.acceptedAt;
	}

	public void setAcceptedAt(Date acceptedAt) {
		this.acceptedAt = acceptedAt;
	}

	public Date getFinishedAt() {
		return this.finishedAt;
	}

	public void setFinishedAt(Date finishedAt) {
		this.finishedAt = finishedAt;
	}

	public Date getScheduledStartDate() {
		return this.scheduledStartDate;
	}

	public void setScheduledStartDate(Date scheduledStartDate) {
		this.scheduledStartDate = scheduledStartDate;
	}

	public Date getScheduledEndDate() {
		return this.scheduledEndDate;
	}

	public void setScheduledEndDate(Date scheduledEndDate) {
		this.scheduledEndDate = scheduledEndDate;
	}

	@IgnoreWSCheck
	public Long getExecutionTime() {
		return this.executionTime;
	}

	public void setExecutionTime(Long executionTime) {
		this.executionTime = executionTime;
	}

	@IgnoreWSCheck
	public Long getReadyTime() {
		return this.readyTime;
	}

	public void setReadyTime(Long readyTime) {
		this.readyTime = readyTime;
	}

	@IgnoreWSCheck
	public Integer getPercentageDone() {
		return this.percentageDone;
	}

	/**
	 * No range check: null and values outside 0 to 100 are stored as given.
	 */
	public void setPercentageDone(Integer percentageDone) {
		this.percentageDone = percentageDone;
	}

	public ReminderStatus getReminderStatus() {
		return this.reminderStatus;
	}

	public void setReminderStatus(ReminderStatus reminderStatus) {
		this.reminderStatus = reminderStatus;
	}

	public Date getReminderAt() {
		return this.reminderAt;
	}

	public void setReminderAt(Date reminderAt) {
		this.reminderAt = reminderAt;
	}

	public String getReminderInfo() {
		return this.reminderInfo;
	}

	public void setReminderInfo(String reminderInfo) {
		this.reminderInfo = reminderInfo;
	}

	public String getUserInfo() {
		return this.userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public TaskMetaType getTaskMetaType() {
		return this.taskMetaType;
	}

	public void setTaskMetaType(TaskMetaType taskMetaType) {
		this.taskMetaType = taskMetaType;
	}

	/**
	 * The getter uses get instead of is, but JavaBeans introspection still maps it to the boolean
	 * property hasDisabledSubtasks.
	 */
	public boolean getHasDisabledSubtasks() {
		return this.hasDisabledSubtasks;
	}

	public void setHasDisabledSubtasks(boolean hasDisabledSubtasks) {
		this.hasDisabledSubtasks = hasDisabledSubtasks;
	}

	public TaskMetaStatus getTaskMetaStatus() {
		return this.taskMetaStatus;
	}

	public void setTaskMetaStatus(TaskMetaStatus taskMetaStatus) {
		this.taskMetaStatus = taskMetaStatus;
	}

	@IgnoreWSCheck
	public Integer getAllowedReceiversReferenceTaskNumber() {
		return allowedReceiversReferenceTaskNumber;
	}

	public void setAllowedReceiversReferenceTaskNumber(Integer allowedReceiversReferenceTaskNumber) {
		this.allowedReceiversReferenceTaskNumber = allowedReceiversReferenceTaskNumber;
	}

	@Override
	public String toString() {
		// Passes the fixed prefix RT to the inherited toString(String) overload, so the output
		// format is defined there.
		return toString("RT");
	}
}
