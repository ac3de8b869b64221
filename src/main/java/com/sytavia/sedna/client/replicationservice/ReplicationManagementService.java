package com.sytavia.sedna.client.replicationservice;

import com.sytavia.sedna.client.model.ReplicationPolicy;

/**
 * A service interface to perform operations related to replication policies.
 */
public interface ReplicationManagementService
{
    /**
     * Creates a new replication policy. Method is only available for administrators.
     * 
     * @param replicationPolicy
     *            the replication policy to create
     * @return the created replication policy
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    ReplicationPolicy createReplicationPolicy (final ReplicationPolicy replicationPolicy) throws ReplicationServiceException; 

    /**
     * Deletes a replication policy. Method is only available for administrators.
     * <p>
     * When the call was unsuccessful, the cause is logged by the service.
     * <p>
     * Relations: A replication cascades to {@code ReplicationRule} objects, which cascades to
     * associated objects.
     * 
     * @param policyId
     *            the Id of the replication policy to delete
     * @return {@code true}, when deletion was successful
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    boolean deleteReplicationPolicy (final String policyId) throws ReplicationServiceException;

    /**
     * Updates a replication policy. Method is only available for administrators.
     * 
     * @param replicationPolicy
     *            the replication policy to update
     * @return the update result
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    ReplicationPolicy updateReplicationPolicy (final ReplicationPolicy replicationPolicy) throws ReplicationServiceException;

    /**
     * Checks if user-created index for conditional ILM is required. Method is only available for
     * administrators.
     * 
     * @param contentRepositoryId
     *            the id of the content repository
     * @param type
     *            the replication rule type
     * @return {@code true} if user-created index is required
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    boolean needsUserCreatedIndexForConditionalILM (final String contentRepositoryId, final String type)
            throws ReplicationServiceException;

    /**
     * Returns create index statement that can be used to create a user-created index for
     * conditional ILM. Method is only available for administrators.
     * 
     * @param contentRepositoryId
     *            the id of the content repository
     * @param type
     *            the replication rule type
     * @return the create index statement
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    String getCreateIndexForConditionalILMStatement (final String contentRepositoryId, final String type)
            throws ReplicationServiceException;

}
