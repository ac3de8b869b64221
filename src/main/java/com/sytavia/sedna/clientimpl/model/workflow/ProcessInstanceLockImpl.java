/*
 * Wraps a process-instance lock DTO together with the process instance it locks. The flags are
 * read directly from the DTO. close asks the BPM service to release the lock by this lock's own
 * Sedna id.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.AbstractLockImpl;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceLockData;

public class ProcessInstanceLockImpl extends AbstractLockImpl<ProcessInstanceLockData> implements ProcessInstanceLock {
	private final ProcessInstance processInstance;

	public ProcessInstanceLockImpl(SEDNASessionBean sednaSession, ProcessInstanceLockData data,
			ProcessInstance processInstance) {
		super(sednaSession, data);
		this.processInstance = processInstance;
	}

	public boolean isCreatedNow() {
		return dto.isCreatedNow();
	}

	public boolean isForeign() {
		return dto.isForeign();
	}

	public boolean isProcessInstanceStale() {
		return dto.isProcessInstanceStale();
	}

	public ProcessInstance getProcessInstance() {
		return processInstance;
	}

	public void close() throws BpmServiceException {
		// Releases the lock on the server by the lock's Sedna id; the process instance reference
		// is not used here.
		getSEDNASession().getBpmService().releaseLock(getSednaId());
	}
}
