/*
 * Id-keyed cache container that can also index the same objects under extra keys. addKeySupport
 * registers a Store built around a key function; addCachedObject puts each object into the main
 * map and into every registered store, while onRemove and clear undo that, so the extra indexes
 * follow the main map. The main map and each store keep their own set of ignored keys, which
 * getting, adding and removing consult or reset as described below.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class IdentifiablesImpl<T extends Identifiable> extends SubCacheContainerMapImpl<String, T>
    implements Identifiables<T> {

  /**
   * Keys marked through setIgnored; backed by a ConcurrentHashMap like the store maps.
   */
  private Set<String> ignored = Collections.newSetFromMap(new ConcurrentHashMap<>());
  /**
   * Created on the first addKeySupport call; null means no extra indexes, which every loop over it
   * checks first.
   */
  private Collection<Store<T, ?>> alternativeKeyedStores;

  /**
   * One extra index mapping the key its function returns for an object to that object, with its
   * own ignored-key set.
   */
  static class Store<T, K> implements KeyedStore<K, T> {

    final Function<T, K> keyProvider;
    final Map<K, T> map = new ConcurrentHashMap<>();
    final Set<K> ignored = Collections.newSetFromMap(new ConcurrentHashMap<>());

    Store(Function<T, K> keyProvider) {
      this.keyProvider = keyProvider;
    }

    void add(T object) {
      K key = keyProvider.apply(object);
      // A null key leaves the object out of this index; a new entry clears any ignored mark on
      // that key in this store.
      if (key != null) {
        map.put(key, object);
        ignored.remove(key);
      }
    }

    /**
     * Removes the entry under the key the provider returns at removal time, if it still maps to
     * this object.
     */
    void remove(T object) {
      K key = keyProvider.apply(object);
      if (key != null) {
        map.remove(key, object);
      }
    }

    void clear() {
      map.clear();
      ignored.clear();
    }

    @Override
    public boolean isIgnored(K key) {
      return ignored.contains(key);
    }

    @Override
    public void setIgnored(K key) {
      ignored.add(key);
    }

    @Override
    public T get(K key) {
      return map.get(key);
    }

  }

  public IdentifiablesImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel) {
    super(subCacheContainerId, cacheLevel);
  }

  <K> KeyedStore<K, T> addKeySupport(Function<T, K> keyProvider) {
    // A store only sees objects added after it is registered, so objects already cached are not
    // indexed in it.
    if(alternativeKeyedStores == null) {
      alternativeKeyedStores = new ArrayList<>();
    }
    Store<T, K> store = new Store<>(keyProvider);
    alternativeKeyedStores.add(store);
    return store;
  }

  @Override
  public void clear() {
    // Empties the main map, the main ignored set and every store together with its ignored set.
    super.clear();
    ignored.clear();
    if (alternativeKeyedStores != null) {
      for (Store<T, ?> store : alternativeKeyedStores) {
        store.clear();
      }
    }
  }

  @Override
  protected void onRemove(String key, T value) {
    super.onRemove(key, value);
    ignored.remove(key);
    // Each store recomputes the key from the removed value and drops the entry only if it still
    // maps to that object, so an entry now held by another object with the same key survives.
    if (alternativeKeyedStores != null && value != null) {
      for (Store<T, ?> store : alternativeKeyedStores) {
        store.remove(value);
      }
    }
  }

  @Override
  public void addCachedObject(T toCache) {
    // Objects with a null getSednaId are skipped entirely; the rest are stored under getId() and
    // then indexed in every store.
    if(toCache == null || toCache.getSednaId() == null) return;
    setCachedObject(toCache.getId(), toCache);
    attach(toCache);
    if (alternativeKeyedStores != null) {
      for (Store<T, ?> store : alternativeKeyedStores) {
        store.add(toCache);
      }
    }
  }

  @Override
  public boolean isIgnored(String key) {
    // A null key counts as ignored, and setIgnored drops null, so null never enters the set.
    if (key == null) return true;
    return ignored.contains(key);
  }

  @Override
  public void setIgnored(String key) {
    if (key == null) return;
    ignored.add(key);
  }

}
