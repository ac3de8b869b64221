/*
 * Declares the four cache refresh modes as constants; besides the implicit private constructor the
 * enum has no behaviour of its own.
 */
package com.sytavia.sedna.clientimpl.cache.task;

public enum CacheRefreshMode
{
  CLEANUP_AND_REFRESH,

  CLEANUP_ONLY,

  OFF,

  REFRESH_ONLY;

  private CacheRefreshMode()
  {
  }
}
