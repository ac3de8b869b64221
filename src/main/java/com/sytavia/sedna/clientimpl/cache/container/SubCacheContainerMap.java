/*
 * Keyed cache container contract for looking up, listing, storing and removing values by key.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import java.util.Collection;

public interface SubCacheContainerMap<K, V> extends SubCacheContainer
{

    public abstract boolean containsCachedKey(K key);

    public abstract Collection<K> getCachedKeys();

    public abstract V getCachedObject(K key);

    public abstract Collection<V> getCachedObjects();

    public abstract void removeCachedObject(K key);

    /**
     * A null iterable is ignored. Each key is removed through removeCachedObject one at a time, so
     * per-key behaviour that an implementation adds there also runs for bulk removal.
     */
    public default void removeCachedObjects(Iterable<K> keys)
    {
        if(keys != null)
        {
            for(K key : keys)
            {
                removeCachedObject(key);
            }
        }
    }

    public abstract void setCachedObject(K key, V object);

}
