/*
 * Plain bean pairing one AgentJobStatus with a count. The count is a long that defaults to 0 and
 * the status stays null until set, so an unset instance reads as zero jobs with no status.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.agentexecution.AgentJobStatus;

import java.io.Serializable;

/**
 * The number of agent jobs in one status.
 */
public class CountedAgentJobStatus extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private AgentJobStatus status;
	private long count;

	public AgentJobStatus getStatus() {
		return status;
	}

	public void setStatus(final AgentJobStatus status) {
		this.status = status;
	}

	public long getCount() {
		return count;
	}

	public void setCount(final long count) {
		this.count = count;
	}
}
