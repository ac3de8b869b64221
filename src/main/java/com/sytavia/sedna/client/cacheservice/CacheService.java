package com.sytavia.sedna.client.cacheservice;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.IdentifiableObject;

/**
 * <h4>Cache Cache Service</h4> The cache service offers methods to control
 * additional caching on the client-side for performance improvements.
 */
public interface CacheService {

	/**
	 * Checks, if cache is currently enabled in this client.
	 * 
	 * @return true, if cache is enabled
	 */
	boolean isCacheEnabled();

	/**
	 * Updates the cache from the server.
	 * 
	 * @param session the session owning the SEDNA connection on which the
	 *                updating should be done. If null, the primary session is
	 *                used
	 */
	void updateCache(SEDNASession session);

	/**
	 * Drops the complete cache.
	 */
	void dropCache();

	/**
	 * Drops a part of the cache by the customer name, if multiple customers are
	 * logged in. If an empty string is passed, then the default customer (but not
	 * primary session) is used.
	 * 
	 * @param customerNames the customer name by which the part of the cache is
	 *                      dropped and must be determined like in the session
	 *                      initialization<br>
	 *                      or null for all customers
	 */
	void dropCacheByCustomerName(String... customerNames);

	/**
	 * Drops a part of the cache by the session ID.
	 * 
	 * @param sessionIds the IDs of session by which the part of the cache is
	 *                   dropped<br>
	 *                   or null for all sessions
	 */
	void dropCacheBySessionId(String... sessionIds);

	/**
	 * Drops a part of the cache identified by a given cache ID.
	 * 
	 * @param cacheIds the IDs which identify part of the local cache that should be
	 *                 dropped
	 */
	void dropCacheByCacheId(String... cacheIds);

	/**
	 * Drops a part of the cache identified by a SEDNA session. This part of the
	 * cache contains all locally cached information that has been loaded by the
	 * user and session.
	 * 
	 * @param sessions the sessions which identify part of the local cache that
	 *                 should be dropped<br>
	 *                 or null for all sessions
	 */
	void dropAccessibleCacheBySession(SEDNASession... sessions);

	/**
	 * Drops only the object definitions part of the session-related cache of this
	 * session.
	 * 
	 * @param session the session owning the SEDNA connection on which the cache
	 *                should be dropped.<br>
	 *                If null, the primary session is used.
	 * 
	 */
	void dropAgentDefinitionsFromSession(SEDNASession session);

	/**
	 * Gets the object out of the cache, if possible. If not, load it from the
	 * server, if <code>loadIfAbsent</code> is set to true. If not, return null. The
	 * object object is identified by the ID.
	 * 
	 * @param <T>           the type which extends the {@link IdentifiableObject} to
	 *                      be loaded directly
	 * @param session       the session owning the SEDNA connection on which the
	 *                      object should be retrieved. If null, the primary
	 *                      session is used
	 * @param elementClass  the class of the element that should be loaded
	 * @param objectId      the ID of the object that should be retrieved from the
	 *                      cache, respectively from the server, if absent
	 * @param loadIfAbsent  the flag, if <code>true</code>, an existing selection
	 *                      should not result in a reload of all object definitions,
	 *                      if <code>false</code> the selection of object
	 *                      definitions will be performed always new from the server
	 * 
	 * @return the object that has been loaded directly from the cache or from the
	 *         server or a null value
	 */
	<T extends IdentifiableObject> T getCachedObject(SEDNASession session, Class<? extends T> elementClass, String objectId, boolean loadIfAbsent);

}
