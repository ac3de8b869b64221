/*
 * Describes an agent job: its definition, meta type and status, its dates, its execution and
 * restart counts, its pending predecessors, its priority, and the task or process type it relates
 * to.
 */
package com.sytavia.blueline.agents;

import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import java.util.Date;

/**
 * Agent job in the Blueline API.
 */
public interface IAgentJob {

	void commit();

	boolean delete(boolean deleteSuccessors);

	ITask findTask();

	String getAgentDefinition();

	String getAgentDefinitionID();

	IAgentExecutionResult getAgentExecutionResult();

	AgentJobMetaType getAgentJobMetaType();

	AgentJobStatus getAgentJobStatus();

	int getAutoRestartCount();

	Date getCreationDate();

	Date getEndDate();

	int getExecutionCount();

	String getGroupIdentifier();

	String getID();

	Date getModificationDate();

	int getPendingPredecessorCount();

	int getPriority();

	IProcessType getProcessType();

	Integer getSequenceNumber();

	Date getStartDate();

	String getTaskIdentification();

	boolean isDirty();

	boolean isSynchronizedExecution();

	boolean restart();

	/**
	 * This is the only setter here; isDirty and commit are offered alongside it.
	 */
	void setPriority(int priority);
}
