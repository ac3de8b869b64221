package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

/**
 * Administrative side of full-text indexing; reads and event handling are in FullTextServiceWS,
 * which declares optimizeIndex and reconstructIndex with these same parameters, so changing one
 * signature means checking the other. After creation, only changeOwnerOfFullTextServer takes a new
 * owner; updateFullTextServer has no owner parameter. Partition indexes are addressed by an
 * identifier plus an int partitionNumber. createPartitionIndex takes a content repository
 * identifier there, while deletePartitionIndex, optimizeIndex and reconstructIndex take a
 * partition identifier. Deleting a server or a partition index returns a boolean, whereas
 * deleteContentRepositoryIndexes returns nothing.
 */
public interface FullTextServiceManagementWS extends SednaWS {

	/**
	 * Creates or updates a full text server.
	 *
	 * @param sessionId The session.
	 * @param server Either a new or an updated full text server.
	 * @param ownerId The full text server's owner.
	 */
	public FulltextServerData createFullTextServer(String sessionId, FulltextServerData server, String ownerId)
			throws SednaWSException;

	/**
	 * Creates and initializes a partition index.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 * @param partitionNumber The partition's number.
	 */
	public void createPartitionIndex(String sessionId, String contentRepositoryId, int partitionNumber)
			throws SednaWSException;

	/**
	 * Deletes indexes, events, and partitions of a content repository.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 */
	public void deleteContentRepositoryIndexes(String sessionId, String contentRepositoryId) throws SednaWSException;

	/**
	 * Deletes a full text server.
	 *
	 * @param sessionId The session.
	 * @param fulltextServerId The full text server's identifier.
	 */
	public boolean deleteFullTextServer(String sessionId, String fulltextServerId) throws SednaWSException;

	/**
	 * Removes index from a partition.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param partitionNumber The partition's number.
	 */
	public boolean deletePartitionIndex(String sessionId, String partitionId, int partitionNumber)
			throws SednaWSException;

	/**
	 * Returns the connection status of a full text server.
	 *
	 * @param sessionId The session.
	 * @param name The full text server's name.
	 */
	public String getFullTextServerStatus(String sessionId, String name) throws SednaWSException;

	/**
	 * Optimizes a partition index. <b>Note:</b> This operation can be time-consuming.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public void optimizeIndex(String sessionId, String partitionId, int partitionNumber) throws SednaWSException;

	/**
	 * Reconstructs a partition index. <b>Note:</b> This operation can be time-consuming.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public void reconstructIndex(String sessionId, String partitionId, int partitionNumber)
			throws SednaWSException;

	/**
	 * Updates a full text server.
	 *
	 * @param sessionId The session.
	 * @param server The full text server.
	 */
	public FulltextServerData updateFullTextServer(String sessionId, FulltextServerData server)
			throws SednaWSException;

	/**
	 * Changes the ownership of a full text server.
	 *
	 * @param sessionId The session.
	 * @param serverId The full text server's identifier.
	 * @param newOwnerId The identifier of the new owner of the full text server.
	 */
	public FulltextServerData changeOwnerOfFullTextServer(String sessionId, String serverId, String newOwnerId)
			throws SednaWSException;

}
