/*
 * Cache container whose init loads all objects through an ObjectSupport function and records the
 * node time taken before the load. Subclasses pass the loader to the constructor; the loaded
 * objects go through addCachedObjects and so through any overridden addCachedObject.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache2.ObjectSupport;

import java.util.Collection;
import java.util.Date;

public class ObjectSupportedCacheContainer<T extends IdentifiableObject> extends IdentifiableObjectsImpl<T>
    implements InitializingCacheContainer {

  private final ObjectSupport<T> objectSupport;

  public ObjectSupportedCacheContainer(
      SubCacheContainerId subCacheContainerId,
      CacheLevel cacheLevel,
      ObjectSupport<T> objectSupport) {
    super(subCacheContainerId, cacheLevel);
    this.objectSupport = objectSupport;
  }

  @Override
  public void init(SEDNASessionBean session) throws Exception {
    // Taken before findAll, so lastUpdate marks the start of the load rather than its end.
    Date lastUpdate = session.getCurrentNode().getTime();
    Collection<T> objects = objectSupport.findAll(session);
    if (objects != null) {
      // A null result adds nothing but lastUpdate is still set.
      addCachedObjects(objects);
    }
    setLastUpdate(lastUpdate);
  }

}
