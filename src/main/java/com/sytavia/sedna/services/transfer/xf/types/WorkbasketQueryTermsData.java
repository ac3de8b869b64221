/*
 * Carries the filter terms of a workbasket query on top of BaseSearchTermsData: sets of task
 * statuses, reminder statuses, task meta types, repository ids and process type ids, plus a
 * reminder date range. Each setter stores the given reference as is and each getter returns it, so
 * a caller that changes a set after passing it also changes these terms.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ReminderStatus;
import com.sytavia.sedna.base.workflow.TaskMetaType;
import com.sytavia.sedna.base.workflow.TaskStatus;

import java.util.Date;
import java.util.Set;

/**
 * This class represents terms of a workbasket query
 * 
 */
public class WorkbasketQueryTermsData extends BaseSearchTermsData {

	private Set<TaskStatus> taskStatuses;
	/**
	 * The lower and upper reminder bounds are set independently, and either may be left null. This
	 * class does not enforce any order between them.
	 */
	private Date minReminderAt;
	private Date maxReminderAt;
	private Set<ReminderStatus> reminderStatuses;
	private Set<TaskMetaType> taskMetaTypes;
	private Set<String> repositoryIds;
    private Set<String> processTypeIds;
	
	public Set<TaskStatus> getTaskStatuses() {
		return taskStatuses;
	}
	
	public void setTaskStatuses(Set<TaskStatus> taskStatuses) {
		this.taskStatuses = taskStatuses;
	}
	
	
	public Date getMinReminderAt() {
		return minReminderAt;
	}
	
	public void setMinReminderAt(Date minReminderAt) {
		this.minReminderAt = minReminderAt;
	}
	
	public Date getMaxReminderAt() {
		return maxReminderAt;
	}
	
	public void setMaxReminderAt(Date maxReminderAt) {
		this.maxReminderAt = maxReminderAt;
	}
	
	public Set<ReminderStatus> getReminderStatuses() {
		return reminderStatuses;
	}
	
	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses) {
		this.reminderStatuses = reminderStatuses;
	}
	
	public Set<TaskMetaType> getTaskMetaTypes() {
		return taskMetaTypes;
	}
	
	public void setTaskMetaTypes(Set<TaskMetaType> taskMetaTypes) {
		this.taskMetaTypes = taskMetaTypes;
	}
	
	public Set<String> getRepositoryIds() {
		return repositoryIds;
	}
	
	public void setRepositoryIds(Set<String> repositoryIds) {
		this.repositoryIds = repositoryIds;
	}
	
	public Set<String> getProcessTypeIds() {
		return processTypeIds;
	}
	
	public void setProcessTypeIds(Set<String> processTypeIds) {
		this.processTypeIds = processTypeIds;
	}

}
