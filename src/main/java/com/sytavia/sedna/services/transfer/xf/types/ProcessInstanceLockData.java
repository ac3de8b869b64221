/*
 * Extends LockData with the locked process instance and three flags: instance stale, created now
 * and foreign lock. Each flag is false until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ProcessInstanceLockData extends LockData {

	private boolean processInstanceStale;
	private boolean createdNow;
	/**
	 * Holds the given instance object without copying it; null until setProcessInstance is called.
	 */
	private ProcessInstanceData processInstance;
	private boolean foreign;

	public boolean isProcessInstanceStale() {
		return this.processInstanceStale;
	}

	public void setProcessInstanceStale(final boolean isProcessInstanceStale) {
		this.processInstanceStale = isProcessInstanceStale;
	}

	public boolean isCreatedNow() {
		return this.createdNow;
	}

	public void setCreatedNow(final boolean isCreatedNow) {
		this.createdNow = isCreatedNow;
	}

	public ProcessInstanceData getProcessInstance() {
		return this.processInstance;
	}

	public void setProcessInstance(final ProcessInstanceData processInstance) {
		this.processInstance = processInstance;
	}

	public boolean isForeign() {
		return foreign;
	}

	/**
	 * Although the parameter is named isForeignLock, this sets the same foreign flag that
	 * isForeign returns.
	 */
	public void setForeign(boolean isForeignLock) {
		this.foreign = isForeignLock;
	}
	
}
