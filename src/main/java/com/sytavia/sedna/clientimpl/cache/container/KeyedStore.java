/*
 * Lookup contract: get a value by key, and mark or test keys as ignored.
 */
package com.sytavia.sedna.clientimpl.cache.container;

public interface KeyedStore<K, V> {

    V get(K key);

    boolean isIgnored(K key);

    void setIgnored(K key);
}
