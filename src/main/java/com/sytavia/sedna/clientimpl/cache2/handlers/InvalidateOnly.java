/*
 * Runs the service call and then invalidates what the annotation names. Invalidation sits in a
 * finally block, so it happens even when the call throws. Construction fails when the annotation
 * names nothing to invalidate.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class InvalidateOnly extends Handler{

	public InvalidateOnly(Signature signature,Cache annotation){
		super(annotation);
		if(!hasInvalidation()){
			throw new IllegalArgumentException("nothing specified in the annotation to be invalidated");
		}
	}

	@Override
	public Object run(InvocationContext ctx,CacheManager cacheManager)throws Throwable{
		try{
			return super.run(ctx,cacheManager);
		}
		finally{
			invalidate(ctx,cacheManager);
		}
	}
}
