package com.sytavia.sedna.client.fulltextservice;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.EventStatus;
import com.sytavia.sedna.client.model.FulltextEvent;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * This service provides functionality for managing the fulltext index.
 * 
 *
 */
public interface FulltextService {
	
	/**
	 * Returns a map containing the statistics of fulltext indexer events. The
	 * statistics are in a map with following structure:
	 * 
	 * <pre>
	 * [CR-ID1] -&gt; { [Status1] -&gt; { [EventType1_ID] -&gt; Count, ... [EventTypen_ID] -&gt; Count } .. [Statusn] }
	 * ............................
	 * [CR-IDn] -&gt; { [Status1] -&gt; { [EventType1_ID] -&gt; Count, ... [EventTypen_ID] -&gt; Count } .. [Statusn] }
	 * </pre>
	 * 
	 * Explanation
	 * 
	 * <pre>
	 * The first level points to a map of statuses using the content repositories as key (format CR-ID).
	 * 
	 * The second level points to a map of event type statistics using the statuses from the first level as key. 
	 * The statuses are interpreted using the enumeration 'com.sytavia.sedna.client.model.EventStatus'.
	 * 
	 * The last level points to entries with the event type itself (format EventType_ID) as key and
	 * the number of matching events (logged in the specified interval [fromDate - toDate]).
	 * </pre>
	 * 
	 * A fromDate or toDate that evaluates to null means that it extends to either
	 * an infinitely long time past the oldest entry or future of the newest entry.

	 * @param fromDate
	 *            this optional field will select only events with a lower date
	 *            than this value
	 * @param toDate
	 *            this optional field will select only events with a higher date
	 *            than this value
	 * @param fromPodate
	 *            this optional field will select only documents (page objects
	 *            containing OCR data) with a lower date (filter value is with
	 *            using the "fromDate" parameter)
	 * @param toPodate
	 *            this optional field will select only documents (page objects
	 *            containing OCR data) with a higher date (filter value is with
	 *            using the "toDate" parameter)
	 * @return The statistic of the found FTI events.
	 * @throws FulltextServiceException
	 */
	public Map<String, Map<String, Map<String, Long>>> getFulltextEventStatistic(Date fromDate, Date toDate,
			Date fromPodate, Date toPodate) throws FulltextServiceException;
	
	/**
	 * With this method a fulltext event can be deleted from the indexing queue.  
	 * 
	 * @param eventIds
	 *            the array of IDs of the events to delete
	 * @throws FulltextServiceException
	 */
	public void deleteFulltextEvent(String eventIds[]) throws FulltextServiceException;

	/**
	 * With this method a fulltext event is added again to the indexing queue.
	 * 
	 * @param eventIds
	 *            the array of IDs of the events to redo
	 * @throws FulltextServiceException
	 */
	public void redoFulltextEvent(String eventIds[]) throws FulltextServiceException;
	
	/**
	 * With this method a list of fulltext events specified by a optional
	 * parameters can be added again to the indexing queue. The events are specified like in
	 * {@link #findFulltextEvents(String, EventStatus, String, int, int, Date, Date)}
	 * 
	 * @param crid 
	 *            this optional field will select only events of the given content repository id.
	 * @param status
	 *            this optional field will select only events of a given status.
	 * @param eventId
	 *            this optional field will select only events of a given event type.
	 * @param fromIdDate
	 *            this optional field will select only events with a lower date than this value
	 * @param toIdDate
	 *            this optional field will select only events with a higher date than this value
	 * @return the count of the events being redone
	 * @throws FulltextServiceException
	 */
	public int redoFulltextEvents(String crid, EventStatus status, String eventId, Date fromIdDate, Date toIdDate)
			throws FulltextServiceException;

	/**
	 * With this method a fulltext event is moved to the failed index events queue.
	 * Failed fulltext events can be retried by redoing them.
	 * 
	 * @param eventIds
	 *            the array of IDs of the events to fail
	 * @throws FulltextServiceException
	 */
	public void failFulltextEvent(String eventIds[]) throws FulltextServiceException;
	
	/**
	 * With this method a list of fulltext events specified by optional  
	 * parameters can be moved to the failed index events queue.
	 * Failed fulltext events can be retried by redoing them.
	 * The events are specified like in {@link #findFulltextEvents(String, EventStatus, String, int, int, Date, Date)}
	 * 
	 * @param crid 
	 *            this optional field will select only events of the given content repository id.
	 * @param status
	 *            this optional field will select only events of a given status.
	 * @param eventId
	 *            this optional field will select only events of a given event type.
	 * @param fromIdDate
	 *            this optional field will select only events with a lower date than this value
	 * @param toIdDate
	 *            this optional field will select only events with a higher date than this value
	 * @return the count of the events being failed
	 * @throws FulltextServiceException
	 */
	public int failFulltextEvents(String crid, EventStatus status, String eventId, Date fromIdDate, Date toIdDate)
			throws FulltextServiceException;

	/**
	 * With this method a list of fulltext events specified by a optional
	 * parameters can be deleted from the indexing queue. The events are specified like in
	 * {@link #findFulltextEvents(String, EventStatus, String, int, int, Date, Date)}
	 * 
	 * @param crid 
	 *            this optional field will select only events of the given content repository id.
	 * @param status
	 *            this optional field will select only events of a given status.
	 * @param eventId
	 *            this optional field will select only events of a given event type.
	 * @param fromIdDate
	 *            this optional field will select only events with a lower date than this value
	 * @param toIdDate
	 *            this optional field will select only events with a higher date than this value
     * @return count of deleted entries
	 * @throws FulltextServiceException
	 */
	public int deleteFulltextEvents(String crid, EventStatus status, String eventId, Date fromIdDate, Date toIdDate)
			throws FulltextServiceException;

	/**
	 * The fulltext event search searches for events in the fti system with
	 * events regarding information objects and/or content parts. The
	 * <code>crid</code> parameter is mandatory. The remaining parameters are
	 * optional. The order is the order how the event were created.
	 * 
	 * @param crid
	 *            the ID of the content repository containing the events
	 * @param status
	 *            this optional field will select only events of a given status
	 * @param eventId
	 *            this optional field will select only events of a given event
	 *            type
	 * @param startAt
	 *            the starting event (zero based) to retrieve (optional)
	 * @param numberOfEvents
	 *            this optional field will select only a certain amount of events
	 *            (must be greater than zero if set)
	 * @param fromIdDate
	 *            this optional field will select only events with a lower date
	 *            than this value
	 * @param toIdDate
	 *            this optional field will select only events with a higher date
	 *            than this value
	 * @return List of the selected FulltextEvent.
	 * @throws FulltextServiceException
	 * 
	 */
	public List<FulltextEvent> findFulltextEvents(String crid, EventStatus status, String eventId, int startAt,
			int numberOfEvents, Date fromIdDate, Date toIdDate) throws FulltextServiceException;

	
	/**
	 * Save an open fulltext index
	 * @param contentRepository the content repository 
	 * @param instance the instance number
	 * @throws FulltextServiceException
	 */
	public void saveIndex(ContentRepository contentRepository, int instance) throws FulltextServiceException;

	/**
	 * Optimize an open fulltext index
	 * @param contentRepository the content repository 
	 * @param instance the instance number
	 * @throws FulltextServiceException
	 */
	public void optimizeIndex(ContentRepository contentRepository, int instance) throws FulltextServiceException;

	/**
	 * Reconstruct a fulltext index
	 * @param contentRepository the content repository 
	 * @param shadow reconstruct into a new shadow index
	 * @throws FulltextServiceException
	 */
	public void reconstructIndex(ContentRepository contentRepository, boolean shadow) throws FulltextServiceException;


	/**
	 * Upgrade the structure of a fulltext index
	 * @param contentRepository the content repository 
	 * @param shadow upgrade into a new shadow index
	 * @throws FulltextServiceException
	 */
	public void upgradeIndex(ContentRepository contentRepository, boolean shadow) throws FulltextServiceException;

	
	/**
	 * Stop the current reconstruction/upgrade process
	 * @param contentRepository the content repository 
	 * @throws FulltextServiceException
	 */
	public void stopRecUpg(ContentRepository contentRepository) throws FulltextServiceException;

	/**
	 * Reconstruct the documents of a fulltext index
	 * @param contentRepository the content repository 
	 * @param fromCreationDate this field will be used to select only documents with a lower creation date than this date
     * @param toCreationDate this field will be used to select only documents with a higher creation date than this date	
	 * @param failedOnly this field will set to reconstruct only documents that are not properly indexed
	 * @param shadow reconstruct the shadow documents of a fulltext index
	 * @throws FulltextServiceException
	 */
	public void reconstructDocuments(ContentRepository contentRepository, Date fromCreationDate, Date toCreationDate, boolean failedOnly, boolean shadow) throws FulltextServiceException;
	
	
	/**
	 * With this method you can set the status of the fulltext index
	 * 
	 * @param contentRepository 
	 *            the content repository 
	 * @param status
	 *            the desired status of the fulltext index
	 * @throws FulltextServiceException
	 */
	public void setIndexStatus(ContentRepository contentRepository, FulltextIndexStatus status) throws FulltextServiceException;

	
	/**
	 * With this method you can set the status of the fulltext index
	 * 
	 * @param contentRepositoryId
	 *            the id of the content repository to set the status
	 * @param status
	 *            the desired status of the fulltext index
	 * @throws FulltextServiceException
	 */
	public void setIndexStatus(String contentRepositoryId, FulltextIndexStatus status) throws FulltextServiceException;

	/**
	 * Change the instance number of a fulltext index (with or without shadow index)
	 * @param contentRepository the content repository
	 * @param shadow is the instance a shadow index
	 * @param instance the instance number
	 * @throws FulltextServiceException
	 */
	public void setIndexInstanceNum(ContentRepository contentRepository, boolean shadow, int instance) throws FulltextServiceException;

	
	/**
	 * This method retrieves the {@link FulltextIndexStatus}es of the fulltext index of the given contentrepository
	 * 
	 * @param contentRepository
	 *            the content repository to set the status
	 * @return The status of the content repository index.
	 * @throws FulltextServiceException
	 */
	public EnumSet<FulltextIndexStatus> getIndexStatus(ContentRepository contentRepository) throws FulltextServiceException;

	/**
	 * This method retrieves the {@link FulltextIndexStatus}es of the fulltext index of the given contentrepository
	 * 
	 * @param contentRepositoryId
	 *            the id of content repository to get the status of the fulltext index
	 * @return The status of the content repository index.
	 * @throws FulltextServiceException
	 */
	public EnumSet<FulltextIndexStatus> getIndexStatus(String contentRepositoryId) throws FulltextServiceException;

	
	/**
	 * This method retrieves info and parameters (not the class parameters)
	 * entries from the fulltext index
	 * 
	 * @param contentRepository
	 *            the content repository 
	 * @return A list of maps of the fulltext infos. The maps list infos (preinitialization, initialization, open) and parameters
	 * @throws FulltextServiceException
	 */
	public List<Map<InfoSeverity, List<String>>> getIndexInfo(ContentRepository contentRepository) throws FulltextServiceException;

	/**
	 * This method retrieves info and parameters (not the class parameters)
	 * entries from the fulltext index
	 * 
	 * @param contentRepositoryId
	 *            the id of the content repository to retrieve the info and parameter entries from
	 * @return A list of maps of the fulltext infos. The maps list infos (preinitialization, initialization, open) and parameters
	 * @throws FulltextServiceException
	 */
	public List<Map<InfoSeverity, List<String>>> getIndexInfo(String contentRepositoryId) throws FulltextServiceException;

	
	/**
	 * This method retrieves partition infos from the fulltext index
	 * 
	 * @param contentRepository
	 *            the content repository 
	 * @param shadow filter for shadow partitions
	 * @return A list of maps of the fulltext partitions. The maps list some infos about the partitions (id, numdoc, numdel, beginpodate, endpodate, rulebase, pdf, size)
	 * @throws FulltextServiceException
	 */
	public List<Map<String, Long>> getPartitionInfo(ContentRepository contentRepository, boolean shadow) throws FulltextServiceException;

	/**
	 * This method returns a list of explanations why reconstruction is needed
	 * @param contentRepository
	 * @return List of explanations
	 * @throws FulltextServiceException
	 */
	public List<String> getNeededReconReasons(ContentRepository contentRepository) throws FulltextServiceException;

	/**
	 * Run the (a)synchronous fulltext indexation loop
	 *
	 * @throws FulltextServiceException
	 */
	public void runAsynchronousFulltextIndexationLoop() throws FulltextServiceException;

	/**
	 * This method retrieves the names + id of all fulltext content repositories
	 *  
	 * @return A list of all content repositories (only ids and name)
	 * @throws FulltextServiceException
	 */
	public List<ContentRepository> findAllFulltextContentrepositories() throws FulltextServiceException;
	
	/**
	 * Flip the shadow index
	 * @param contentRepository the content repository 
	 * @param stopFti stop FTI before flip
	 * @throws FulltextServiceException
	 */
	public void flipShadow(ContentRepository contentRepository, boolean stopFti) throws FulltextServiceException;

	/**
	 * Delete all shadow partitions 
	 * @param contentRepository
	 * @throws FulltextServiceException
	 */
	public void deleteShadow(ContentRepository contentRepository) throws FulltextServiceException;
	
	/**
	 * This method retrieves information about the shadow partition  
	 *  
	 * @return the information about the shadow partition
	 * @throws FulltextServiceException
	 */
	public List<String> getShadowInformation(ContentRepository contentRepository) throws FulltextServiceException;

	
} // end of interface FulltextService
