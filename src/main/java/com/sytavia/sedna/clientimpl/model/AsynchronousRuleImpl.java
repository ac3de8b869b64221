/*
 * Base class for asynchronous rule objects that expose the fields of an AsynchronousRuleData DTO;
 * each setter writes the DTO and marks it dirty. Status is converted between the client and server
 * ReplicationStatus enums by constant name.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AsynchronousRule;
import com.sytavia.sedna.client.model.ReplicationStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AsynchronousRuleData;

import java.util.Date;

public abstract class AsynchronousRuleImpl<T extends AsynchronousRuleData>  extends IdentifiableObjectImpl<T> implements AsynchronousRule {

	private static final long serialVersionUID = -8360387033622022525L;

	public AsynchronousRuleImpl(SEDNASessionBean session, T asynchronousRuleData) {
		super(session, asynchronousRuleData);
	}

	@Override
	public Date getActivationDate() {
		return this.dto.getActivationDate();
	}

	@Override
	public String getMessage() {
		return this.dto.getMessage();
	}

	@Override
	public int getRetryCounter() {
		return this.dto.getRetryCounter();
	}

	@Override
	public ReplicationStatus getStatus() {
		ReplicationStatus result = null;
		
		// A null server status gives null; otherwise valueOf by name throws
		// IllegalArgumentException if the client enum has no constant of that name.
		com.sytavia.sedna.base.replication.ReplicationStatus replicationStatue = this.dto.getStatus();
		
		if (replicationStatue != null) {
			result = ReplicationStatus.valueOf(replicationStatue.name());
		}
		
		return result;

	}

	@Override
	public void setActivationDate(Date date) {
		this.dto.setActivationDate(date);
		setDirtyFlag(this.dto);

	}

	@Override
	public void setMessage(String message) {
		this.dto.setMessage(message);
		setDirtyFlag(this.dto);

	}

	@Override
	public void setStatus(ReplicationStatus replicationStatus) {
		com.sytavia.sedna.base.replication.ReplicationStatus serverReplicationStatus = null;
		
		// Mirror of getStatus: null clears the status, and a name missing from the server enum
		// makes valueOf throw.
		if (replicationStatus != null) {
			serverReplicationStatus = com.sytavia.sedna.base.replication.ReplicationStatus.valueOf(replicationStatus.name());
		}

		this.dto.setStatus(serverReplicationStatus);
		setDirtyFlag(this.dto);
	}

	@Override
	public void setRetryCounter(int retryCounter) {
		this.dto.setRetryCounter(retryCounter);	
		setDirtyFlag(this.dto);
	}

}
