/*
 * Base for handlers that answer a call from one cache container, chosen by the handler's object
 * type. run falls back to the real service call when the invocation cannot read the cache or the
 * container is unavailable. Otherwise it asks the subclass's get, under a lock on the container.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import java.lang.reflect.Method;
import java.util.function.Function;

import org.aspectj.lang.Signature;

abstract class ReadingHandler<T> extends TypedHandler<T>{

	private final SubCacheContainerId containerId;

	ReadingHandler(Signature signature,Cache annotation,Function<Method,Class<?>> objectTypeExtractor){
		super(signature,annotation,objectTypeExtractor);
		this.containerId = SubCacheContainerId.get(type);
	}
	ReadingHandler(Signature signature,Cache annotation){
		this(signature,annotation,null);
	}

	protected abstract T get(InvocationContext ctx,SubCacheContainerMap<?,?> container)throws Exception;
	/**
	 * The default consideration is to check only if the invocation is readable.
	 */
	protected boolean canHandle(InvocationContext ctx){
		return ctx.cacheReadable();
	}

	@Override
	public T run(InvocationContext ctx,CacheManager cacheManager)throws Throwable{
		if(!canHandle(ctx)){
			return super.run(ctx,cacheManager);
		}
		SubCacheContainerMap<?,?> container = containerForRead(ctx,cacheManager,containerId);
		if(container == null){
			return super.run(ctx,cacheManager);
		}
		// Holding the container's monitor keeps other handlers that lock it from changing it while
		// get reads or fills it.
		synchronized(container){
			return get(ctx,container);
		}
	}
}
