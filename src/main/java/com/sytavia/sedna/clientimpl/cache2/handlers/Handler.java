/*
 * Base of the cache handlers. It runs the intercepted service call and clears the session's cache
 * when that call throws. It also offers helpers to invalidate configured containers and to fetch a
 * container for reading. The annotation fixes, per method, the write-only mode and what to
 * invalidate, read once in the constructor.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import de.sytavia.sst.shared.lang.AutoCloseableWrapper;
import de.sytavia.sst.shared.lang.LangBaseUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Handler{

	private static final Log log = LogFactory.getLog(Handler.class);

	private final boolean writeOnly;
	private final Class<?>[] typesToInvalidate;
	private final Set<SubCacheContainerId> containersToInvalidate;

	protected Handler(Cache annotation){
		this.typesToInvalidate = annotation.typesToInvalidate();
		this.writeOnly = annotation.writeOnly();
		// Copying into an EnumSet and wrapping it unmodifiable keeps the ids distinct and the set
		// fixed for the handler's life.
		Set<SubCacheContainerId> containersToInvalidate = EnumSet.noneOf(SubCacheContainerId.class);
		containersToInvalidate.addAll(Arrays.asList(annotation.containersToInvalidate()));
		containersToInvalidate = Collections.unmodifiableSet(containersToInvalidate);
		this.containersToInvalidate = containersToInvalidate;
	}

	public Object run(InvocationContext ctx,CacheManager cacheManager)throws Throwable{
		// The session-cache is cleared if the invocation of the service-operation throws an exception.
		try(AutoCloseableWrapper<AutoCloseable,RuntimeException> clearSessionCacheOnError = new AutoCloseableWrapper<>(()->{
				cacheManager.clearSession(ctx.session.getCacheID());
				if(log.isDebugEnabled()){
					log.debug("clearing the session-cache of the session \""+ctx.session.getSessionID()+"\" due to an error in the service-call");
				}
			})){
			// Write-only mode applies only when the annotation asks for it and the invocation may
			// write the cache. Otherwise the call simply proceeds.
			Object o = (writeOnly && ctx.cacheWritable())
						?ctx.session.executeWithCacheModeWriteOnly(()->LangBaseUtils.TryT(ctx.call::proceed).MapErrorsToException().Run())
						:ctx.call.proceed();
			// Clearing the wrapper on success disarms the cleanup, so the session cache is kept. A
			// throw skips this line, and closing the wrapper wipes the cache.
			clearSessionCacheOnError.clear();
			return o;
		}
	}
	protected boolean hasInvalidation(){
		return typesToInvalidate.length > 0 || !containersToInvalidate.isEmpty();
	}
	protected void invalidate(InvocationContext ctx,CacheManager cacheManager){
		// Explicit ids and those mapped from each listed type are merged. distinct ensures a
		// container named by both is removed only once.
		Stream<SubCacheContainerId> ids = containersToInvalidate.isEmpty()?null:containersToInvalidate.stream();
		if(typesToInvalidate.length > 0){
			Stream<SubCacheContainerId> byType = Arrays.stream(typesToInvalidate).flatMap(t->SubCacheContainerId.getAll(t).stream());
			ids = ids == null?byType:Stream.concat(ids,byType);
		}
		if(ids != null){
			ids.distinct().forEach(id->cacheManager.remove(CacheKeyFactory.getCacheKey(id,ctx.session)));
		}
	}
	protected <C extends SubCacheContainer> C containerForRead(InvocationContext ctx,CacheManager cacheManager,SubCacheContainerId containerId)throws Exception{
		CacheKeyFactory.CacheKey key = CacheKeyFactory.getCacheKey(containerId,ctx.session);
		// A writable invocation gets the container through the cache manager with the session. A
		// read-only one uses getIfExists, so callers must handle null.
		return ctx.cacheWritable()
				?cacheManager.get(key,ctx.session)
				:(C)cacheManager.getIfExists(key);
	}
}
