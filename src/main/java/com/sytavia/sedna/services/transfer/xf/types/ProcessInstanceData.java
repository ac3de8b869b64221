/*
 * Runtime process instance data on top of ProcessData: main object id, logical and technical
 * modification dates, lock owner, subject, creator, tasks, relationships and a process access
 * control list. Relationships and the ACL each have an Initialized flag beside the array, which
 * records separately whether the array has been filled. The flags and arrays have independent
 * setters that do not update each other, so callers must set both. Unlike its siblings, this class
 * adds no string properties, so only the inherited list applies.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.TaskStatus;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Set;

public class ProcessInstanceData extends ProcessData {

	private String mainObjectId;
	private java.util.Date logicalModificationDate;
	private java.util.Date technicalModificationDate;
	private String lockOwnerId;
	private String subject;
	/**
	 * This is a separate int that is not derived from the length of the relationships array, so
	 * the two values can differ.
	 */
	private int relationshipCount;
	/**
	 * allTasksProvided and providedTaskStatuses are set independently; providedTaskStatuses stays
	 * null until it is set.
	 */
	private boolean allTasksProvided;
	private Set<TaskStatus> providedTaskStatuses;
	/**
	 * Starts at -1 rather than the default 0, so an unset index never points at the first element;
	 * check for -1 before using it as an index.
	 */
	private int referencingTaskIndex = -1;
	private String creatorId;
	/**
	 * A boxed Long, so it can be null when there is no value, unlike the primitive numericId
	 * inherited from ProcessData.
	 */
	private Long historicalProcessInstanceId;

	private RuntimeTaskData[] tasks;
	private boolean relationshipsInitialized;
	private RelationshipData[] relationships;

	private boolean processACLInitialized;
	private ProcessACEData[] processACL;

	public int getReferencingTaskIndex() {
		return this.referencingTaskIndex;
	}

	public void setReferencingTaskIndex(final int referencingTaskIndex) {
		this.referencingTaskIndex = referencingTaskIndex;
	}

	/**
	 * A boolean getter with the get prefix still maps to the property allTasksProvided for bean
	 * introspection; the two Initialized flags follow the same pattern.
	 */
	public boolean getAllTasksProvided() {
		return this.allTasksProvided;
	}

	public void setAllTasksProvided(final boolean allTasksProvided) {
		this.allTasksProvided = allTasksProvided;
	}

	public Set<TaskStatus> getProvidedTaskStatuses() {
		return providedTaskStatuses;
	}

	public void setProvidedTaskStatuses(Set<TaskStatus> providedTaskStatuses) {
		this.providedTaskStatuses = providedTaskStatuses;
	}

	public RuntimeTaskData[] getTasks() {
		return this.tasks;
	}

	public void setTasks(final RuntimeTaskData[] tasks) {
		this.tasks = tasks;
	}

	public String getMainObjectId() {
		return this.mainObjectId;
	}

	public void setMainObjectId(final String mainObjectId) {
		this.mainObjectId = mainObjectId;
	}

	public boolean getRelationshipsInitialized() {
		return this.relationshipsInitialized;
	}

	public void setRelationshipsInitialized(boolean relationshipsInitialized) {
		this.relationshipsInitialized = relationshipsInitialized;
	}

	public RelationshipData[] getRelationships() {
		return this.relationships;
	}

	public void setRelationships(final RelationshipData[] relationships) {
		this.relationships = relationships;
	}

	public java.util.Date getLogicalModificationDate() {
		return logicalModificationDate;
	}

	public void setLogicalModificationDate(final java.util.Date logicalModificationDate) {
		this.logicalModificationDate = logicalModificationDate;
	}

	public java.util.Date getTechnicalModificationDate() {
		return technicalModificationDate;
	}

	public void setTechnicalModificationDate(final java.util.Date technicalModificationDate) {
		this.technicalModificationDate = technicalModificationDate;
	}

	public String getLockOwnerId() {
		return lockOwnerId;
	}

	public void setLockOwnerId(final String lockOwnerId) {
		this.lockOwnerId = lockOwnerId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public int getRelationshipCount() {
		return relationshipCount;
	}

	public void setRelationshipCount(final int relationshipCount) {
		this.relationshipCount = relationshipCount;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public boolean getProcessACLInitialized() {
		return processACLInitialized;
	}

	public void setProcessACLInitialized(boolean processACLInitialized) {
		this.processACLInitialized = processACLInitialized;
	}

	public ProcessACEData[] getProcessACL() {
		return processACL;
	}

	public void setProcessACL(ProcessACEData[] processACL) {
		this.processACL = processACL;
	}

	@IgnoreWSCheck
	public Long getHistoricalProcessInstanceId() {
		return historicalProcessInstanceId;
	}

	public void setHistoricalProcessInstanceId(Long historicalProcessInstanceId) {
		this.historicalProcessInstanceId = historicalProcessInstanceId;
	}
	
}
