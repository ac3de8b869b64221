/*
 * Adds a code, description, activation date, definition status, modifier id and an array of
 * buildtime tasks to ProcessData. Its string-property list chains through ProcessData, so it holds
 * the inherited entries, including numericId, plus description and status. ProcessTemplateData
 * builds on this class.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ProcessDefinitionStatus;

import java.util.Iterator;

public class ProcessDefinitionData extends ProcessData{
	
	/**
	 * Only description and status are added here; code, activationDate, modificatorId and tasks
	 * stay out of the string properties.
	 */
	private static final Property[] TO_STRING_PROPERTIES = new Property[] {
		new Property<ProcessDefinitionData>("description") {
			
			@Override
			public Object getValue(final ProcessDefinitionData object) throws Exception {
				
				return object.getDescription();
			}
			
		},
		new Property<ProcessDefinitionData>("status") {
			
			@Override
			public Object getValue(final ProcessDefinitionData object) throws Exception {
				
				return object.getStatus();
			}
		
	} };

	private String code;
	private String description;
	private java.util.Date activationDate;
	private ProcessDefinitionStatus status;
	private String modificatorId;
	/**
	 * Typed as BuildtimeTaskData, whereas the sibling ProcessInstanceData declares its own
	 * RuntimeTaskData array; neither class inherits the other's tasks field.
	 */
	private BuildtimeTaskData[] tasks;
	
	public String getCode() {
		return this.code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public java.util.Date getActivationDate() {
		return this.activationDate;
	}

	public void setActivationDate(final java.util.Date activationDate) {
		this.activationDate = activationDate;
	}

	public ProcessDefinitionStatus getStatus() {
		return this.status;
	}

	public void setStatus(final ProcessDefinitionStatus status) {
		this.status = status;
	}

	public BuildtimeTaskData[] getTasks() {
		return this.tasks;
	}

	public void setTasks(final BuildtimeTaskData[] tasks) {
		this.tasks = tasks;
	}

	public String getModificatorId() {
		return this.modificatorId;
	}

	public void setModificatorId(final String modificatorId) {
		this.modificatorId = modificatorId;
	}
	
	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
	
}
