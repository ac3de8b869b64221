/*
 * Declares remote calls that manage replication policies: create one under a root content
 * repository id, update it, delete it by id, and check or obtain an index statement for
 * conditional ILM. Each call takes a session token first and declares SednaWSException.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

public interface ReplicationServiceManagementWS extends SednaWS {
	public ReplicationPolicyData createReplicationPolicy(String sessionToken, ReplicationPolicyData policy, String rootContentRepositoryId) throws SednaWSException;

	public boolean deleteReplicationPolicy(String sessionToken, String replicationPolicyId) throws SednaWSException;

	public ReplicationPolicyData updateReplicationPolicy(String sessionToken, ReplicationPolicyData policy) throws SednaWSException;

	public boolean needsUserCreatedIndexForConditionalILM(String sessionToken, String replicationPolicyId) throws SednaWSException;

	public String getCreateIndexForConditionalILMStatement(String sessionToken, String replicationPolicyId) throws SednaWSException;

}
