/*
 * Base contract for one cache section: its id and cache level, plus clear and an emptiness check.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

public interface SubCacheContainer {

  SubCacheContainerId getSubCacheContainerId();

  CacheLevel getCacheLevel();

  void clear();

  boolean isEmpty();

}
