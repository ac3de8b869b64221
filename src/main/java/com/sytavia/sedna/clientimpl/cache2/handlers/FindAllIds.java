/*
 * Answers a method returning ids from the container's cached keys instead of its objects,
 * converted by collectionOfReturnType. It uses the two-argument ReadingHandler constructor, so it
 * supplies no return-type based type lookup.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import java.util.Collection;

import org.aspectj.lang.Signature;

public class FindAllIds extends ReadingHandler<Collection<?>>
{

  public FindAllIds(Signature signature, Cache annotation)
  {
    super(signature, annotation);
  }

  @Override
  protected Collection<?> get(InvocationContext ctx, SubCacheContainerMap<?, ?> container) throws Exception
  {
    return collectionOfReturnType(container.getCachedKeys());
  }
}
