/*
 * Base for single-object lookups: it tells ReadingHandler to take the cached type from the
 * method's return type, and narrows the generic container to C before delegating to find. The cast
 * is unchecked, so a container of the wrong type fails only when find uses it.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import java.lang.reflect.Method;

import org.aspectj.lang.Signature;

abstract class Find<T extends Identifiable, C extends Identifiables<T>> extends ReadingHandler<T>
{
  protected Find(Signature signature, Cache annotation)
  {
    super(signature, annotation, Method::getReturnType);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final T get(InvocationContext ctx, SubCacheContainerMap<?, ?> container) throws Exception
  {
    return find(ctx, (C) container);
  }

  protected abstract T find(InvocationContext ctx, C container) throws Exception;
}
