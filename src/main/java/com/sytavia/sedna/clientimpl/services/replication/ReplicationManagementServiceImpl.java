/*
 * Client-side replication management calls, each forwarded as a remote method invocation through
 * the session's communication handler with getSessionIdOrXML() as the first argument. Policies go
 * through ReplicationConverter before sending and again on return, and every exception is turned
 * into a ReplicationServiceException by logAndCreateServiceException. The converter must be set
 * before setSession(), which passes the session on to it.
 */
package com.sytavia.sedna.clientimpl.services.replication;

import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.replicationservice.ReplicationManagementService;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.ReplicationManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.ReplicationPolicyImpl;
import com.sytavia.sedna.clientimpl.model.converter.ReplicationConverter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReplicationManagementServiceImpl extends AbstractReplicationServiceImpl implements
		ReplicationManagementService {

	private final static Log LOG = LogFactory.getLog(ReplicationManagementServiceImpl.class);

	/**
	 * Shared by the create and update methods, which use it in both directions: outgoing policy
	 * and returned object.
	 */
	private ReplicationConverter replicationConverter;
	
	@Override
	public ReplicationPolicy createReplicationPolicy(final ReplicationPolicy replicationPolicy)
			throws ReplicationServiceException {
		try {
			// The policy is cast to ReplicationPolicyImpl so its security object type id can go as
			// a third argument. Other ReplicationPolicy implementations fail with
			// ClassCastException, which is wrapped like any remote error.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationManagementServiceMapping.CREATE_REPLICATION_POLICY,
					new Object[] { getSessionIdOrXML(),
							replicationConverter.convertReplicationPolicy(replicationPolicy),
							((ReplicationPolicyImpl) replicationPolicy).getSecurityObjectTypeId() });
			// A null reply is returned as null, not converted.
			return returnValue != null ? replicationConverter.convertReplicationPolicy(returnValue) : null;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public boolean deleteReplicationPolicy(final String replicationPolicyId) throws ReplicationServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationManagementServiceMapping.DELETE_REPLICATION_POLICY,
					new Object[] { getSessionIdOrXML(), replicationPolicyId });
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public ReplicationConverter getReplicationConverter() {
		return replicationConverter;
	}

	public void setReplicationConverter(ReplicationConverter replicationConverter) {
		this.replicationConverter = replicationConverter;
	}

	@Override
	public void setSession(final SEDNASessionBean session) {
		super.setSession(session);
		// Keeps the converter on the same session as the service; with no converter set, this line
		// throws NullPointerException.
		replicationConverter.setSession(session);
	}

	@Override
	public ReplicationPolicy updateReplicationPolicy(ReplicationPolicy replicationPolicy) throws ReplicationServiceException {
		try {
			// Unlike create, no security object type id is sent, so the policy need not be a
			// ReplicationPolicyImpl.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationManagementServiceMapping.UPDATE_REPLICATION_POLICY,
					new Object[] { getSessionIdOrXML(), replicationConverter.convertReplicationPolicy(replicationPolicy) });
			return returnValue != null ? replicationConverter.convertReplicationPolicy(returnValue) : null;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public boolean needsUserCreatedIndexForConditionalILM(final String sessionId, final String contentRepositoryId) throws ReplicationServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationManagementServiceMapping.NEEDS_USER_CREATED_INDEX_FOR_CONDITIONAL_ILM,
					new Object[] { getSessionIdOrXML(), contentRepositoryId });
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public String getCreateIndexForConditionalILMStatement(final String sessionId, final String contentRepositoryId) throws ReplicationServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationManagementServiceMapping.GET_CREATE_INDEX_FOR_COND_ILM_STATEMENT,
					new Object[] { getSessionIdOrXML(), contentRepositoryId });
			return (String) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Supplies this class's logger to the base class.
	 */
	@Override
	protected Log getLogger() {
		return LOG;
	}

}
