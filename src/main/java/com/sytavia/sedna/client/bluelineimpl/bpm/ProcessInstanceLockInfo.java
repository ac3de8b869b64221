/*
 * Wraps a ProcessInstanceLock model object behind the BlueLine lock-info interface, answering most
 * queries by delegating to it. Owner ids are resolved into users and roles through the session's
 * orga cache; lookup failures are logged and reported as null. Unlocking goes through the
 * session's BPM service. On success it unregisters the lock from the session and detaches it from
 * the owning ProcessInstance.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessInstanceLockInfo;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.Date;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class ProcessInstanceLockInfo extends AbstractBpmBaseObject implements IProcessInstanceLockInfo {

	private static final Log LOG = LogFactory.getLog(ProcessInstanceLockInfo.class);
	private ProcessInstanceLock sednaProcessInstanceLock;
	private ProcessInstance processInstance;

	/**
	 * The processInstance argument is cast to the ProcessInstance class, so any other
	 * IProcessInstance implementation fails here with ClassCastException; null passes the cast.
	 */
	ProcessInstanceLockInfo(ISession session, ProcessInstanceLock sednaProcessInstanceLock, IProcessInstance processInstance) {
		super(session);
		this.sednaProcessInstanceLock = sednaProcessInstanceLock;
		this.processInstance = (ProcessInstance) processInstance;
	}

	public Date getModificationDate() {
		return sednaProcessInstanceLock.getModificationDate();
	}

	public IUser getOwner() {
		try {
			// A BlueLineException from the cache is logged as a warning and turned into null, so
			// callers must handle a missing owner.
			return session.getOrgaCache().getUserByInternalId(sednaProcessInstanceLock.getOwnerId());
		} catch (BlueLineException e) {
			LOG.warn("Error on retrieving owner.", e);
			return null;
		}
	}
	@Override
	public String getOwnerID() {
		try {
			// Converts the owner's id into the external user id form; an InvalidSessionException
			// is logged and yields null.
			return User.getExternalUserId(sednaProcessInstanceLock.getOwner().getSednaId());
		} catch (InvalidSessionException e) {
			LOG.warn("Error on retrieving owner.", e);
			return null;
		}
	}

	public IRole getOwnerRole() {
		try {
			// Looks the role up by the external id from getOwnerRoleID, not by the raw id stored
			// on the lock.
			return session.getOrgaCache().getRole(getOwnerRoleID());
		} catch (BlueLineException e) {
			LOG.warn("Error on retrieving owners role.", e);
			return null;
		}
	}

	public String getOwnerRoleID() {
		return Role.getExternalRoleId(sednaProcessInstanceLock.getOwnerRoleId());
	}

	@Override
	public ProcessInstanceLock getSednaObject() {
		return sednaProcessInstanceLock;
	}

	public com.sytavia.sedna.client.model.workflow.ProcessInstance getSednaProcessInstance() {
		return sednaProcessInstanceLock.getProcessInstance();
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return ProcessInstanceLock.class;
	}

	public String getSessionID() {
		return sednaProcessInstanceLock.getSessionId();
	}

	public boolean isCreatedNow() {
		return sednaProcessInstanceLock.isCreatedNow();
	}

	@Override
	public boolean isForeign() {
		return sednaProcessInstanceLock.isForeign();
	}

	public boolean isProcessInstanceStale() {
		return sednaProcessInstanceLock.isProcessInstanceStale();
	}

	public boolean unlock() {
		// True only when the service returned a process instance; the instance given at
		// construction receives the update.
		return unlockReturningSednaProcessInstance(processInstance) != null;
	}

	/**
	 * The session unregisters the lock only when the service returned an instance. A null
	 * processInstance argument skips just the detach and refresh of the wrapper; the lock is still
	 * released. BpmServiceException is rethrown wrapped as SEDNABlueLineException.
	 */
	public com.sytavia.sedna.client.model.workflow.ProcessInstance unlockReturningSednaProcessInstance(ProcessInstance processInstance) {
		try {
			final com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = session.getSednaBpmService().releaseLock(getID());
			if (sPi != null) {
				session.unregisterProcessInstanceLock(getID());
			}
			if ((processInstance != null) && (sPi != null)) {
				processInstance.setProcessInstanceLockInfo(null);
				processInstance.updateSednaProcessInstance(sPi, false, false, false, false);
			}
			return sPi;

		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

}
