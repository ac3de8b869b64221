/*
 * Caches the outcome of write calls: run first lets the superclass perform the call, then, only
 * when the context allows cache writes, invalidates the cache and hands the result to the
 * subclass's afterWrite. The shared containerIds registry maps each cacheable object class to its
 * sub-cache container id, and put uses it to add an object to that container if the container
 * already exists. updateSecurityObjectType repeats a security-object-type lookup in write-only
 * cache mode.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import de.sytavia.sst.shared.lang.ClassKeyedRegistry;

import java.lang.reflect.Method;

import org.aspectj.lang.Signature;

/**
 * Put action to all WRITE methods: invalidates the cache and lets sub classes update it after the write.
 */
abstract class WritingHandler<T> extends TypedHandler<T>
{

	protected WritingHandler(Signature signature, Cache cacheAnnotation)
	{
		// The handled type is taken from the intercepted method's return type.
		super(signature, cacheAnnotation, Method::getReturnType);
	}

	/**
	 * Sub classes need to call a cache method to update their cache here
	 */
	protected abstract void afterWrite(InvocationContext ctx, T result, CacheManager manager) throws Exception;

	@Override
	public T run(InvocationContext ctx, CacheManager cacheManager) throws Throwable
	{
		T object = super.run(ctx, cacheManager);
		// Without cache-write permission the result is returned and the cache is left as it is.
		if (ctx.cacheWritable())
		{
			// Invalidation comes before afterWrite, so the subclass's update is applied after the
			// invalidation rather than being followed by it.
			invalidate(ctx, cacheManager);
			afterWrite(ctx, object, cacheManager);
		}
		return object;
	}

	protected static final ClassKeyedRegistry<Object, SubCacheContainerId> containerIds = new ClassKeyedRegistry<>();

	static
	{
		for (SubCacheContainerId id : SubCacheContainerId.values())
		{
			// Every object type listed by each container id is registered, so lookups in put
			// succeed only for those types.
			id.objectTypes.forEach(t -> containerIds.register(t, id));
		}
	}

	protected void put(InvocationContext ctx, CacheManager cacheManager, Identifiable obj) throws Exception
	{
		if (obj == null)
		{
			return;
		}

		SubCacheContainerId containerId = containerIds.get(obj.getClass());

		if (containerId == null)
		{
			throw new IllegalArgumentException("objects of type \"" + obj.getClass().getName() + "\" are not cacheable");
		}

		CacheKeyFactory.CacheKey key = CacheKeyFactory.getCacheKey(containerId, ctx.session);
		// getIfExists does not create a container: if none is cached for this session and id, the
		// object is dropped.
		SubCacheContainer container = cacheManager.getIfExists(key);
		if (container != null)
		{
			((Identifiables) container).addCachedObject(obj);
		}
	}

	protected void updateSecurityObjectType(InvocationContext ctx, String securityObjectTypeId) throws Exception
	{
		// The lookup's result is discarded and the lambda returns null.
		ctx.session.executeWithCacheModeWriteOnly(() -> {
			ctx.session.getSecurityService().findSecurityObjectType(securityObjectTypeId);
			return null;
		});
	}

}
