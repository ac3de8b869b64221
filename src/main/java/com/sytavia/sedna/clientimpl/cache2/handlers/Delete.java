/*
 * Removes deleted objects from the session's caches after the intercepted delete has run. run lets
 * the superclass handle the call first; only if the session's cache is writable does it invalidate
 * the configured types and containers and then walk the method arguments for ids. For each id it
 * visits every container related to the handler's type: a container that holds that type as
 * IdentifiableObjects loses just that entry, and any other existing container is cleared whole.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.IdentifiableObjects;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import de.sytavia.sst.shared.lang.Consumer1;

import java.util.Collection;

import org.aspectj.lang.Signature;

/**
 * the ids (or identifiable objects) found in the method arguments
 * are used to remove the objects from all caches that store
 * objects of the referenced type.
 * <p>
 * other related caches are cleared completely
 */
public class Delete<T> extends TypedHandler<T>
{
  public Delete(Signature signature, Cache annotation)
  {
    super(signature, annotation);
  }

  @Override
  public T run(InvocationContext ctx, CacheManager cacheManager) throws Throwable
  {
    // The cache is touched only after this returns; if the call throws, nothing is invalidated.
    T result = super.run(ctx, cacheManager);

    if (ctx.cacheWritable()) {
      invalidate(ctx, cacheManager);
      Collection<SubCacheContainerId> affectedCaches = SubCacheContainerId.getRelated(type);

      // All arguments are scanned, not just the first: for args ("a", ["b", "c"]) the ids a, b and
      // c are each applied to every related container.
      forEachId(ctx.call.getArgs(), id -> {
        for (SubCacheContainerId containerId : affectedCaches) {
          SubCacheContainer container = cacheManager.getIfExists(CacheKeyFactory.getCacheKey(containerId, ctx.session));

          // Only containers already present in the cache manager are touched; a null result is
          // skipped.
          if (container != null) {
            if (containerId.isOfType(type) && container instanceof IdentifiableObjects) {
              ((IdentifiableObjects) container).removeCachedObject(id);
            } else {
              container.clear();
            }
          }
        }
      });
    }
    return result;
  }

  /**
   * Recursively flattens nested iterables and object arrays into ids; null values at any depth are
   * skipped.
   */
  protected static void forEachId(Object arg, Consumer1<String, Exception> op) throws Exception
  {
    if (arg == null) {
      // nop
    } else if (arg instanceof Iterable) {
      for (Object object : (Iterable<Object>) arg) {
        forEachId(object, op);
      }
    } else if (arg.getClass().isArray()) {
      for (Object object : (Object[]) arg) {
        forEachId(object, op);
      }
    } else if (arg instanceof String) {
      op.accept((String) arg);
    } else if (arg instanceof IdentifiableObject) {
      op.accept(((IdentifiableObject) arg).getId());
    } else {
      // Any other argument type, e.g. an Integer, aborts the walk, possibly after earlier ids have
      // already been removed.
      throw new UnsupportedOperationException("unable to extract the object-id from a \"" + arg.getClass().getName() + "\"");
    }
  }
}
