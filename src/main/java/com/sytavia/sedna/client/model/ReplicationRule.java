package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;

import java.util.Date;

/**
 * The ID getters return plain values. getDocument and getReplicationPolicy declare session and
 * service exceptions, so callers that need only IDs should use the getters.
 */
public interface ReplicationRule extends AsynchronousRule {

	/**
	 * The date that ReplicationSearchDateEnum.INSTANCE_DATE searches on.
	 */
	public Date getInstanceDate();


	public String getContentRepositoryId();


	public String getContentObjectId();


	public String getLayerId();


	public String getReplicationPolicyId();


	public boolean isInverse();


	public Document getDocument() throws InvalidSessionException, ReplicationServiceException;


	public ReplicationPolicy getReplicationPolicy() throws ReplicationServiceException, InvalidSessionException;


	/**
	 * Locates and returns the target DataStore.
	 * @return StorageLocator the StorageLocator to sepcify the location of a DataStore or retrievable
	 * @throws ReplicationServiceException
	 * @throws InvalidSessionException
	 */
	public StorageLocator getStorageLocator() throws ReplicationServiceException, InvalidSessionException;


	/**
	 * Locates and returns the target retrievable.
	 * @return the target retrievable
	 * @throws ReplicationServiceException
	 * @throws InvalidSessionException
	 */
	public Retrievable getRetrievable() throws ReplicationServiceException, InvalidSessionException;

	/**
	 * The content repository of a replication rule cannot be changed; the call is refused with a NotAllowedException.
	 */
	public void setContentRepositoryId(String contentRepositoryId);
}
