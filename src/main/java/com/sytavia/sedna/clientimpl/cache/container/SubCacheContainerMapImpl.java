/*
 * Keyed container backed by a ConcurrentHashMap. Stores attach their values for the container's
 * level, and both removal paths report the removed entry to the onRemove hook so subclasses can
 * react.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

public class SubCacheContainerMapImpl<K, V> extends SubCacheContainerImpl implements SubCacheContainerMap<K, V>
{

    /**
     * ConcurrentHashMap rejects null keys and values. Each keyed method guards against a null key,
     * but storing a null value throws NullPointerException.
     */
    private Map<K, V> map = new ConcurrentHashMap<>();

    public SubCacheContainerMapImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel)
    {
        super(subCacheContainerId, cacheLevel);
    }

    @Override
    public void clear()
    {
        this.map.clear();
    }

    @Override
    public boolean containsCachedKey(K key)
    {
        return key != null && this.map.containsKey(key);
    }

    @Override
    public Collection<K> getCachedKeys()
    {
        // Returns the map's live key view rather than a copy, so later stores and removals show
        // through it; getCachedObjects behaves the same way for values.
        return map.keySet();
    }

    @Override
    public V getCachedObject(K key)
    {
        if(key == null || !this.map.containsKey(key))
        {
            return null;
        }
        return map.get(key);
    }

    @Override
    public Collection<V> getCachedObjects()
    {
        return map.values();
    }

    @Override
    public boolean isEmpty()
    {
        return this.map.isEmpty();
    }

    protected void onRemove(K key, V value)
    {

    }

    @Override
    public void removeCachedObject(K key)
    {
        if(key == null)
        {
            return;
        }
        // onRemove is called even when the key was absent, and then it receives a null value.
        V value = this.map.remove(key);
        onRemove(key, value);
    }

    /**
     * Removes every entry matching the predicate and calls {@link #onRemove} for each of them.
     *
     * @see SubCacheContainerMapImpl#removeCachedObject
     */
    protected void removeIf(BiPredicate<K, V> predicate)
    {
        // onRemove runs for each matching entry before that entry leaves the map, inside the
        // iteration itself.
        this.map.entrySet().removeIf(
            e -> {
                if(!predicate.test(e.getKey(), e.getValue()))
                {
                    return false;
                }
                onRemove(e.getKey(), e.getValue());
                return true;
            }
        );
    }

    @Override
    public void setCachedObject(K key, V value)
    {
        if(key == null)
        {
            return;
        }
        this.attach(value);
        map.put(key, value);
    }

}
