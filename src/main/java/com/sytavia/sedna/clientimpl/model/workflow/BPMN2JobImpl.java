/*
 * Exposes a BPMN2 job read-only: every getter returns the matching field of the wrapped
 * BPMN2JobData, and no setter or dirty flag is involved. Values are returned as the DTO holds
 * them, with no conversion or lazy loading.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.BPMN2Job;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobData;

import java.util.Date;

public class BPMN2JobImpl extends SednaObjectImpl<BPMN2JobData> implements BPMN2Job {

	public BPMN2JobImpl(SEDNASessionBean session, BPMN2JobData dto) {
		super(session, dto);
	}

	@Override
	public String getId() {
		return dto.getId();
	}

	@Override
	public String getType() {
		return dto.getType();
	}

	@Override
	public String getHandlerType() {
		return dto.getHandlerType();
	}

	@Override
	public Date getCreationDate() {
		return dto.getCreationDate();
	}

	@Override
	public Date getDueDate() {
		return dto.getDueDate();
	}

	/**
	 * The DTO carries two separate process instance ids, and each getter passes its own id through
	 * unchanged.
	 */
	@Override
	public String getDoxis4ProcessInstanceId() {
		return dto.getDoxis4ProcessInstanceId();
	}

	@Override
	public String getBPMN2ProcessInstanceId() {
		return dto.getBpmn2ProcessInstanceId();
	}

	@Override
	public long getPriority() {
		return dto.getPriority();
	}

	@Override
	public int getRetries() {
		return dto.getRetries();
	}

	/**
	 * Failure details arrive as plain strings; no Throwable is rebuilt from them.
	 */
	@Override
	public String getExceptionMessage() {
		return dto.getExceptionMessage();
	}

	@Override
	public String getExceptionStackTrace() {
		return dto.getExceptionStackTrace();
	}

	@Override
	public boolean isSuspended() {
		return dto.isSuspended();
	}
	
}
