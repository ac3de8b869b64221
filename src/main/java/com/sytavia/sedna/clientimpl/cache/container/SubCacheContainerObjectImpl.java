/*
 * Single-value container in which an empty flag, not a null check, decides whether a value is
 * present.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

public class SubCacheContainerObjectImpl<V> extends SubCacheContainerImpl implements SubCacheContainerObject<V>
{

    private V value = null;

    /**
     * The separate flag lets a stored null count as cached. After setCachedObject(null),
     * containsCachedObject is true and getCachedObject returns null. Both clear and
     * removeCachedObject reset the two fields the same way.
     */
    private boolean empty = true;

    public SubCacheContainerObjectImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel)
    {
        super(subCacheContainerId, cacheLevel);
    }

    @Override
    public void clear()
    {
        this.value = null;
        this.empty = true;
    }

    @Override
    public boolean containsCachedObject()
    {
        return !this.empty;
    }

    @Override
    public V getCachedObject()
    {
        return this.value;
    }

    @Override
    public boolean isEmpty()
    {
        return this.empty;
    }

    @Override
    public void removeCachedObject()
    {
        this.value = null;
        this.empty = true;
    }

    @Override
    public void setCachedObject(V value)
    {
        // The value is stored and attached before empty is set to false.
        this.value = value;
        this.attach(value);
        this.empty = false;
    }

}
