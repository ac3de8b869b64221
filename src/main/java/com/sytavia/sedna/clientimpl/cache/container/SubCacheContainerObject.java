/*
 * Contract for a container holding a single value, reporting its presence separately from the
 * value itself.
 */
package com.sytavia.sedna.clientimpl.cache.container;

public interface SubCacheContainerObject<V> extends SubCacheContainer
{

    public abstract V getCachedObject();

    public abstract void setCachedObject(V value);

    public abstract void removeCachedObject();

    public abstract boolean containsCachedObject();

}
