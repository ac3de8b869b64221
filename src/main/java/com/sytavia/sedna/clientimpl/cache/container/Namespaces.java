/*
 * Namespace cache whose loader asks the schema service for all namespaces, with extra indexes by
 * URI and by shortcut. The default namespace id lives in a lazily initializing reference filled
 * through a caller-supplied call and reset by clear; the namespace itself is then read from the
 * main cache by that id.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import de.sytavia.sst.shared.lang.Supplier1;
import de.sytavia.sst.shared.runtime.LazilyInitializingReference2;

public class Namespaces extends ObjectSupportedCacheContainer<Namespace> {

  private final LazilyInitializingReference2<String, Exception> defaultNamespaceId = new LazilyInitializingReference2<>();

  /**
   * Namespaces with a null URI or shortcut are left out of the matching index.
   */
  public final KeyedStore<String, Namespace> byURI = addKeySupport(Namespace::getUri);
  public final KeyedStore<String, Namespace> byShortcut = addKeySupport(Namespace::getShortCut);

  public Namespaces(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel) {
    super(subCacheContainerId, cacheLevel, session -> session.getSchemaService().findAllNamespaces());
  }

  @Override
  public void clear() {
    super.clear();
    // Resets the stored default id together with the cached namespaces.
    defaultNamespaceId.clear();
  }

  public Namespace getDefaultNamespace(Supplier1<Namespace, Exception> wsCall) throws Exception {
    return getCachedObject(defaultNamespaceId.get(() -> wsCall.get().getId()));
  }

}
