package com.sytavia.sedna.clientimpl.services.cacheservice;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.cacheservice.CacheService;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.Map;
import java.util.Set;

/**
 * Interface offering service methods to manage the client-side cache for the
 * SEDNA Client API. The cache is able to store information about different
 * types of objects and extract relevant information of them for usage by other
 * APIs. Objects in the cache consist of arbitrary objects (often of the type
 * <code>String</code>), which are identified by caching keys. As the cache is
 * able to use memory space efficiently, it is not recommended to use the cache
 * for large data amounts.
 * 
 *
 */
public interface CacheServiceInt extends CacheService {
	
	

    /** 
     * Drop the cache for the given session and cache types
     * 
     * @param session session
     * @param type cache types to be dropped
     */
    public void dropSubCacheContainerFromSession(SEDNASession session, SubCacheContainerId... type);

    /**
     * Collect all used subcachesubcacheId for the given session
     * 
     * @return set of subcacheIds
     */
    public Set<SubCacheContainerId> getUsedSubCacheContainerIdsFromSession(SEDNASession se);

    /**
     * Collect all used subcaches for all sessions
     * 
     * @return collection of subcacheIds
     */
    public Map<SEDNASession, Set<SubCacheContainerId>> getUsedSubCacheContainerIds();

    /**
     * Update the caches of the given types for the session
     * 
     * @param session session whose caches are updated
     * @param type types of cache
     */
    public void updateCache(SEDNASession session, SubCacheContainerId... type);

    /**
     * Registers the cache manager whose caches this service controls; the cache counts as enabled from then on.
     * 
     * @param cacheManager the cache manager
     */
    public void registerCacheManager(CacheManager cacheManager);
}
