package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.event.EventStatus;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventStatisticData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.shared.RemoteInvocationContainer;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface FullTextServiceWS extends SednaWS {

	/**
	 * Returns all full text servers.
	 *
	 * @param sessionId The session.
	 */
	public FulltextServerData[] findAllFullTextServers(String sessionId) throws SednaWSException;

	/**
	 * Returns all full-text content repositories.
	 *
	 * @param sessionId The session.
	 */
	public ContentRepositoryData[] findAllFulltextContentrepositories(String sessionId) throws SednaWSException;

	/**
	 * Returns a full text server by its name.
	 *
	 * @param sessionId The session.
	 * @param name The full text server's name.
	 * @see FullTextServiceWS#findFullTextServerByNameNamespace(String, String, String)
	 */
	public FulltextServerData findFullTextServer(String sessionId, String name) throws SednaWSException;

	/**
	 * Returns a full text server.
	 *
	 * @param sessionId The session.
	 * @param fulltextServerName The full text server's name.
	 * @param namespace The namespace one of the full text partition's
	 * content repositories belongs to.
	 */
	public FulltextServerData findFullTextServerByNameNamespace(String sessionId, String fulltextServerName,
			String namespace) throws SednaWSException;

	/**
	 * Returns the identifiers of all content repositories in which there is an index
	 * with a specified name.
	 *
	 * @param sessionId The session.
	 * @param indexName The name of the index.
	 */
	public String[] getContentRepositoriesWithIndex(String sessionId, String indexName) throws SednaWSException;

	/**
	 * Returns the status of an index or partition.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public String getIndexStatus(String sessionId, String partitionId) throws SednaWSException;

	/**
	 * Returns the indexes that are linked to a partition.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public List<Map<String, List<String>>> getIndexInfo(String sessionId, String partitionId)
			throws SednaWSException;

	/**
	 * Returns information about some or all partitions.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition (content repository) id. If null, all partitions are
	 * returned.
	 * @param withCounts Determines whether to return statistical data for the partitions.
	 */
	public List<Map<String, Long>> getPartitionInfo(String sessionId, String partitionId, boolean withCounts)
			throws SednaWSException;

	/**
	 * Returns the reasons why a partition needs a reconstruction.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public String[] getNeededReconReasons(String sessionId, String partitionId) throws SednaWSException;

	/**
	 * Makes sure that a partition index contains the correct version.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param indexWorkVersion
	 */
	public void setIndexStatus(String sessionId, String partitionId, String indexWorkVersion)
			throws SednaWSException;

	/**
	 * Makes sure a partition contains an index with the correct number of instances.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param forceSave Determines whether a save immediately follows. (Specify
	 * <b>true</b> if you want to save only instances.)
	 * @param indexInstanceNum The number of instances.
	 */
	public void setIndexInstanceNum(String sessionId, String partitionId, boolean forceSave, int indexInstanceNum)
			throws SednaWSException;

	/**
	 * Returns the identifiers of all partitions of a content repository.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 */
	public String[] getPartitionsWithIndex(String sessionId, String contentRepositoryId)
			throws SednaWSException;

	/**
	 * Returns the full text statistics within the specified parameter.
	 *
	 * @param sessionId The session.
	 * @param createdFrom
	 * @param createdTo
	 * @param changedFrom
	 * @param changedTo
	 */
	public FulltextEventStatisticData[] getFulltextEventStatistic(String sessionId, Date createdFrom, Date createdTo,
			Date changedFrom, Date changedTo) throws SednaWSException;

	/**
	 * Deletes the full text events for the specified documents.
	 *
	 * @param sessionId The session.
	 * @param documentIds The identifiers of the documents whose events are to be deleted.
	 */
	public void deleteFulltextEvent(String sessionId, java.lang.String[] documentIds) throws SednaWSException;

	/**
	 * Resets the full-text state STATEWORK to STATENOWORK
	 * for the specified full-text events.
	 *
	 * @param sessionId The session.
	 * @param eventIds The identifiers of the full-text event.
	 */
	public void redoFulltextEvent(String sessionId, String[] eventIds) throws SednaWSException;

	/**
	 * Resets the full-text state STATEWORK to STATENOWORK
	 * for documents that match the specified search.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier (or null for all partitions).
	 * @param documentState The full-text document state. (null = all)
	 * @param fulltextAction The full-text action. (null = all)
	 * @param fromDate The start date for the full-text reconstruction. (optional)
	 * @param toDate The end date for the full-text reconstruction. (optional)
	 */
	public int redoFulltextEvents(String sessionId, String partitionId, EventStatus documentState,
			String fulltextAction, Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * Resets the full-text state to STATENOWORK for the specified full-text events.
	 *
	 * @param sessionId The session.
	 * @param eventIds The identifiers of the full-text events.
	 */
	public void failFulltextEvent(String sessionId, String[] eventIds) throws SednaWSException;

	/**
	 * Resets the full-text state to STATEFAILED for documents that match
	 * the specified search.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier (or null for all partitions).
	 * @param documentState The full-text document state. (null = all)
	 * @param fulltextAction The full-text action. (null = all)
	 * @param fromDate The reconstruction's start date. (optional)
	 * @param toDate The reconstruction's end date. (optional)
	 */
	public int failFulltextEvents(String sessionId, String partitionId, EventStatus documentState,
			String fulltextAction, Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * Deletes full-text events for documents that match the specified search.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier (or null for all partitions).
	 * @param documentState The full-text document state. (null = all)
	 * @param fulltextAction The full-text action. (null = all)
	 * @param fromDate The reconstruction's start date. (optional)
	 * @param toDate The reconstruction's end date. (optional)
	 */
	public int deleteFulltextEvents(String sessionId, String partitionId, EventStatus documentState,
			String fulltextAction, Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * Returns a list of full text events.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param eventStatus The event status to be used to limit the result. 0 = all
	 * @param fulltextAction The full-text state to be used to limit the result. (null = all)
	 * @param maxRows The maximum number of rows in the result.
	 * @param offset The offset within the results from which to return rows.
	 * @param modifiedAfter If specified, the result is limited to entries created or modified
	 * after the specified date.
	 * @param modifiedBefore If specified, the result is limited to entries created or modified
	 * before the specified date.
	 */
	public FulltextEventData[] findFulltextEvents(String sessionId, String partitionId, EventStatus eventStatus,
			String fulltextAction, int maxRows, int offset, Date modifiedAfter, Date modifiedBefore)
			throws SednaWSException;

	/**
	 * Saves a partition index.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public void saveIndex(String sessionId, String partitionId, int partitionNumber) throws SednaWSException;

	/**
	 * Optimizes a partition index. <b>Note:</b> This operation can be time-consuming.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public void optimizeIndex(String sessionId, String partitionId, int partitionNumber) throws SednaWSException;

	/**
	 * @deprecated This parameter partitionId is in fact a content repository ID.
	 * Use {@link #reconstructIndex2(String, String, boolean)} instead.
	 */
	@Deprecated
	public void reconstructIndex(String sessionId, String partitionId, int partitionNumber)
			throws SednaWSException;

	/**
	 * Reconstructs a partition index. <b>Note:</b> This operation can be time-consuming.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 * @param forceNewIndex Determines whether to force the creation of a new index.
	 */
	public void reconstructIndex2(String sessionId, String contentRepositoryId, boolean forceNewIndex)
			throws SednaWSException;

	/**
	 * Upgrades a partition index. <b>Note:</b> This operation can be time-consuming.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 * @param forceNewIndex Determines whether to force a new index.
	 */
	public void upgradeIndex(String sessionId, String contentRepositoryId, boolean forceNewIndex)
			throws SednaWSException;

	/**
	 * Ends a reconstruction and completes the indexing process. <b>Note:</b> This operation can
	 * be time-consuming.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 */
	public void stopRecUpg(String sessionId, String contentRepositoryId) throws SednaWSException;

	/**
	 * Reconstructs an object's index.
	 *
	 * @param sessionId The session.
	 * @param contentRepositoryId The content repository's identifier.
	 * @param beginCreateDate The reconstruction's start date. (optional)
	 * @param endCreateDate The reconstruction's end date. (optional)
	 * @param onlySystemObjects Determines whether to reconstruct the system objects only.
	 * @param asynch Determines whether to run the reconstruction asynchronously.
	 */
	public void reconstructDocuments(String sessionId, String contentRepositoryId, Date beginCreateDate,
			Date endCreateDate, boolean onlySystemObjects, boolean asynch) throws SednaWSException;

	/**
	 * Returns the size of the indexation queue.
	 *
	 * @param sessionId The session.
	 */
	public RemoteInvocationContainer getFulltextQueueSize(String sessionId) throws SednaWSException;

	/**
	 * Returns the indexation queue size. The queue size is displayed
	 * in each document class.
	 *
	 * @param sessionId The session.
	 * @param validAfter The earliest generation date.
	 * @param validBefore The latest generation date.
	 * @param modifiedAfter The earliest modification date.
	 * @param modifiedBefore The latest modification date.
	 */
	public RemoteInvocationContainer getFulltextQueueSizeDetail(String sessionId, Date validAfter, Date validBefore,
			Date modifiedAfter, Date modifiedBefore) throws SednaWSException;

	/**
	 * Deletes indexation events that match the specified criteria.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param objectClass The indexed object class.
	 * @param sqlFilterParam Reserved.
	 * @param fromDocState The full-text object state of the events to be deleted.
	 */
	public void deleteFulltextEvents2(String sessionId, String partitionId, String objectClass, String sqlFilterParam,
			String fromDocState) throws SednaWSException;

	/**
	 * Sets a new state for the full-text events that match the specified criteria.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param objectClass The indexed object.
	 * @param docState The full-text object state.
	 * @param sqlFilterParam Reserved.
	 */
	public void setNewFulltextEventState(String sessionId, String partitionId, String objectClass, String docState,
			String sqlFilterParam, String actionParam) throws SednaWSException;

	/**
	 * <b>Note:</b> This operation can be time-consuming.
	 */
	public void runAsynchronousFulltextIndexationLoop(String sessionId) throws SednaWSException;

	/**
	 * Converts the specified shadow index to a primary index (thereby deactivating
	 * the current primary index) or vice versa.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param automatic Determines whether to create a primary index.
	 */
	public void flipShadow(String sessionId, String partitionId, boolean automatic) throws SednaWSException;

	/**
	 * Deletes a shadow index.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public void deleteShadow(String sessionId, String partitionId) throws SednaWSException;

	/**
	 * Returns information about the indexes linked to a partition.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 */
	public List<String> getShadowInformation(String sessionId, String partitionId) throws SednaWSException;

}
