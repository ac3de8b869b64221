/*
 * A data holder, extending InformationObjectData, for one agent job. It references the agent
 * definition by id and records start and end dates, a status, whether execution is synchronized,
 * restart and execution counts, a priority, a group id with a sequence number and a pending
 * predecessor count, and a trigger id. A second group of fields describes the event and object the
 * job concerns, and the outcome is nested as an AgentExecutionResultData. Apart from accessors it
 * has no behavior, so any rule linking status, dates and counts must be kept by the code that
 * fills it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.agentexecution.AgentJobStatus;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;

public class AgentJobData extends InformationObjectData {

	private static final long serialVersionUID = 1L;

	private String agentDefinitionId;
	private Date startDate;
	private Date endDate;
	private boolean synchronizedExecution;
	private AgentJobStatus agentJobStatus;
	/**
	 * Held by reference, so the nested result, including its parameter array, is shared with
	 * whoever set it.
	 */
	private AgentExecutionResultData agentExecutionResult;
	private int autoRestartCount;
	private int executionCount;
	/**
	 * A primitive int here, while AgentDefinitionData keeps priority as a nullable Integer;
	 * unboxing a null definition priority directly into this field would throw a
	 * NullPointerException.
	 */
	private int priority;
	private String groupId;
	/**
	 * The only boxed numeric ordering field, so it alone among them can be null; its getter
	 * carries IgnoreWSCheck.
	 */
	private Integer sequenceNumber;
	/**
	 * Primitive, so it reads 0 until set; nothing in this class decrements or checks it.
	 */
	private int pendingPredecessorCount;
	private String triggerId;

	// Event / object attributes
	private String objectId;
	private String objectContentRepositoryId;
	private String objectVersion;
	private Date objectInstanceDate;
	private Date objectModificationDate;
	private String eventModificatorId;
	private String eventName;

	public String getAgentDefinitionId() {
		return agentDefinitionId;
	}
	public void setAgentDefinitionId(String agentDefinitionId) {
		this.agentDefinitionId = agentDefinitionId;
	}
	public AgentExecutionResultData getAgentExecutionResult() {
		return agentExecutionResult;
	}
	public void setAgentExecutionResult(AgentExecutionResultData agentExecutionResult) {
		this.agentExecutionResult = agentExecutionResult;
	}
	public AgentJobStatus getAgentJobStatus() {
		return agentJobStatus;
	}
	public void setAgentJobStatus(AgentJobStatus agentJobStatus) {
		this.agentJobStatus = agentJobStatus;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public int getAutoRestartCount() {
		return autoRestartCount;
	}
	public void setAutoRestartCount(int autoRestartCount) {
		this.autoRestartCount = autoRestartCount;
	}
	public int getExecutionCount() {
		return executionCount;
	}
	public void setExecutionCount(int executionCount) {
		this.executionCount = executionCount;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public boolean isSynchronizedExecution() {
		return synchronizedExecution;
	}
	public void setSynchronizedExecution(boolean synchronizedExecution) {
		this.synchronizedExecution = synchronizedExecution;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	@IgnoreWSCheck
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public int getPendingPredecessorCount() {
		return pendingPredecessorCount;
	}
	public void setPendingPredecessorCount(int pendingPredecessorCount) {
		this.pendingPredecessorCount = pendingPredecessorCount;
	}
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public String getObjectContentRepositoryId() {
		return objectContentRepositoryId;
	}
	public void setObjectContentRepositoryId(String objectContentRepositoryId) {
		this.objectContentRepositoryId = objectContentRepositoryId;
	}
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public Date getObjectInstanceDate() {
		return objectInstanceDate;
	}
	public void setObjectInstanceDate(Date objectInstanceDate) {
		this.objectInstanceDate = objectInstanceDate;
	}
	public Date getObjectModificationDate() {
		return objectModificationDate;
	}
	public void setObjectModificationDate(Date objectModificationDate) {
		this.objectModificationDate = objectModificationDate;
	}
	public String getEventModificatorId() {
		return eventModificatorId;
	}
	public void setEventModificatorId(String eventModificatorId) {
		this.eventModificatorId = eventModificatorId;
	}
	public String getObjectVersion() {
		return objectVersion;
	}
	public void setObjectVersion(String objectVersion) {
		this.objectVersion = objectVersion;
	}
	public String getTriggerId() {
		return triggerId;
	}
	public void setTriggerId(String triggerId) {
		this.triggerId = triggerId;
	}
}
