/*
 * Represents a BPMN 2 process model on the client, backed by a BPMNModelData dto handed up to
 * ProcessModelImpl. The workflow type is fixed rather than taken from the dto. The model's content
 * is the dto's binary content, read and replaced as a byte array.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.BPMN2Model;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.WorkflowType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.BPMNModelData;

public class BPMN2ModelImpl<T extends Task<T>> extends ProcessModelImpl<T, BPMNModelData> implements BPMN2Model<T> {

	private static final long serialVersionUID = 514138360249733232L;
	
	/*****************************************************************************************************************************
	 * CONSTRUCTOR
	 *****************************************************************************************************************************/
	public BPMN2ModelImpl(SEDNASessionBean session, BPMNModelData dto) {
		super(session, dto);
	}
	/*****************************************************************************************************************************
	 * INTERFACE: ProcessModel
	 *****************************************************************************************************************************/
	@Override
	public WorkflowType getWorkflowType() {
		// A constant, so it is BPMN2 whatever the dto holds.
		return WorkflowType.BPMN2;
	}

	@Override
	public byte[] getContent() {
		return dto.getBinaryContent();
	}
	@Override
	public void setContent(byte[] content) {	
		dto.setBinaryContent(content);	
		// Called after the write, so the dto is flagged as changed only once it already holds the
		// new bytes; the getter has no such call because reading changes nothing.
		setDirtyFlag(dto);
	}	
}
