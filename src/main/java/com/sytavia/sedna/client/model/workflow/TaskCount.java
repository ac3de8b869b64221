/*
 * Holds one task count together with the workbasket, repository, task status, reminder status and
 * process type it applies to.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

public interface TaskCount extends SednaObject {

	public long getCount();

	public String getWorkbasketId();
	
	public Workbasket getWorkbasket();

	public String getRepositoryId();
	
	public WorkflowRuntimeRepository getRepository();
	
	public TaskStatus getTaskStatus();

	public ReminderStatus getReminderStatus();

	public String getProcessTypeId();
	
	public ProcessType getProcessType();
	
}
