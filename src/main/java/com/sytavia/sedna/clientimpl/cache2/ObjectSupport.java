package com.sytavia.sedna.clientimpl.cache2;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.Collection;

/**
 * allows a container to support optimized storage/access
 * for a specific set of types
 *
 * @param <T> base type for the objects stored in the collection
 */
public interface ObjectSupport<T>
{
  /**
   * Declared to throw Exception, so callers must handle load failures.
   */
  Collection<T> findAll(SEDNASessionBean session) throws Exception;
}
