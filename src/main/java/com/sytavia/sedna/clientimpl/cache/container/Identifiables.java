/*
 * Id-keyed container contract that also acts as a KeyedStore by id; its defaults store objects
 * under getId() and route get to getCachedObject.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.Identifiable;

import java.util.Collection;

public interface Identifiables<T extends Identifiable> extends SubCacheContainerMap<String, T>,
    KeyedStore<String, T> {

  default void addCachedObject(T toCache) {
    // Null objects are dropped silently.
    if (toCache != null)
      setCachedObject(toCache.getId(), toCache);
  }

  default void addCachedObjects(Collection<T> toCache) {
    if (toCache != null) {
      for (T ido : toCache) {
        addCachedObject(ido);
      }
    }
  }

  @Override
  default T get(String key) {
    return getCachedObject(key);
  }

}
