/*
 * Answers a collection-returning method from a cache container, optionally filtered. The
 * constructor tells ReadingHandler how to find the element type: the single type argument of the
 * method's generic return type, e.g. Collection<User> gives User. get reads all cached objects and
 * passes them, with a per-call predicate or none, to collectionOfReturnType.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.function.Function;
import java.util.function.Predicate;

import org.aspectj.lang.Signature;

public class FindAll<T> extends ReadingHandler<Collection<T>>
{
  private final Function<InvocationContext, java.util.function.Predicate<T>> filterFactory;

  protected FindAll(Signature signature, Cache annotation, Function<InvocationContext, Predicate<T>> filterFactory)
  {
    super(signature, annotation, method -> {
      java.lang.reflect.Type t = method.getGenericReturnType();
      // A raw return type such as plain Collection carries no type argument, so no element type is
      // found.
      if (!(t instanceof ParameterizedType)) {
        return null;
      }
      java.lang.reflect.Type[] typeParameters = ((ParameterizedType) t).getActualTypeArguments();
      if (typeParameters == null || typeParameters.length != 1) {
        return null;
      }
      t = typeParameters[0];
      // A type variable or wildcard, e.g. List<? extends X>, is not a Class and also gives null.
      return t instanceof Class ? (Class<?>) t : null;
    });
    this.filterFactory = filterFactory;
  }

  public FindAll(Signature signature, Cache annotation)
  {
    // Without a filter factory, get passes a null predicate.
    this(signature, annotation, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Collection<T> get(InvocationContext ctx, SubCacheContainerMap<?, ?> container) throws Exception
  {
    Collection<T> rawCollection = (Collection<T>) container.getCachedObjects();
    return collectionOfReturnType(rawCollection, filterFactory == null ? null : filterFactory.apply(ctx));
  }
}
