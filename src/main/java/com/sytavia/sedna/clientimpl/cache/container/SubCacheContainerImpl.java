/*
 * Base class for cache containers. It holds the id and cache level a container is created with,
 * and gives subclasses attach(), which binds a cached object to its own session using the strategy
 * that matches that level.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

public abstract class SubCacheContainerImpl implements SubCacheContainer
{

    /**
     * Both fields are set only in the constructor, and their getters are final.
     */
    private SubCacheContainerId subCacheContainerId = null;
    private CacheLevel cacheLevel = null;

    @Override
    public final SubCacheContainerId getSubCacheContainerId()
    {
        return this.subCacheContainerId;
    }

    @Override
    public final CacheLevel getCacheLevel()
    {
        return this.cacheLevel;
    }

    public SubCacheContainerImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel)
    {
        this.subCacheContainerId = subCacheContainerId;
        this.cacheLevel = cacheLevel;
    }

    @Override
    public abstract void clear();

    @Override
    public abstract boolean isEmpty();

    /**
     * Returns without doing anything when the value is null, the cache level is null, or the value
     * is not a SednaObject, so plain values such as strings pass through unchanged. Otherwise the
     * level picks the strategy: for example, USERLEVEL gives SESSION_CACHE_USERLEVEL. The object
     * is then attached to its own session with a null third argument. Any other level attaches
     * nothing.
     */
    protected final void attach(Object value)
    {
        if(value == null)
        {
            return;
        }
        final CacheLevel cacheLevelLocal = this.getCacheLevel();
        if(cacheLevelLocal == null)
        {
            return;
        }
        if(!(value instanceof SednaObject))
        {
            return;
        }
        final SednaObject sednaObjectImpl = (SednaObject) value;
        switch(cacheLevelLocal)
        {
            case SESSIONLEVEL:
                sednaObjectImpl.attach(sednaObjectImpl.getSEDNASession(), SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL, null);
                break;

            case USERLEVEL:
                sednaObjectImpl.attach(sednaObjectImpl.getSEDNASession(), SessionCacheStrategy.SESSION_CACHE_USERLEVEL, null);
                break;

            case CUSTOMERLEVEL:
                sednaObjectImpl.attach(sednaObjectImpl.getSEDNASession(), SessionCacheStrategy.SESSION_CACHE_CUSTOMERLEVEL, null);
                break;

            default:
                break;

        }
    }

}
