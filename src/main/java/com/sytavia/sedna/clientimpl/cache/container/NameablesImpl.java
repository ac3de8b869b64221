/*
 * Nameable-object cache with one extra index keyed by name plus namespace id. Lookups go through
 * byNameNamespace, and callers build their keys with nameNamespaceKey so they match the index's
 * format.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache2.ObjectSupport;

public class NameablesImpl<T extends NameableObject> extends ObjectSupportedCacheContainer<T> implements Nameables<T> {

  /**
   * Registered in a field initializer, so the index exists before any object can be added.
   */
  private final KeyedStore<String, T> byName = addKeySupport(t -> key(t.getName(), t.getNamespaceId()));

  public NameablesImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel,
      ObjectSupport<T> objectSupport) {
    super(subCacheContainerId, cacheLevel, objectSupport);
  }

  @Override
  public String nameNamespaceKey(String name, String namespace) {
    return key(name, namespace);
  }

  @Override
  public KeyedStore<String, T> byNameNamespace() {
    return byName;
  }

  private static String key(String name, String namespaceId) {
    // Example: name "a" in namespace "n1" gives "a|n1"; a null part becomes the text "null", so
    // the key is never null and every object is indexed.
    return name + '|' + namespaceId;
  }

}
