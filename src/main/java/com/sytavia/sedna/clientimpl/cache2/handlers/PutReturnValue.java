/*
 * Caches the single object returned by the intercepted write. It does this through the inherited
 * put, in the afterWrite step that this class overrides.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

class PutReturnValue<T extends Identifiable> extends WritingHandler<T>{

	PutReturnValue(Signature signature,Cache annotation) {
		super(signature,annotation);
	}
	@Override
	protected void afterWrite(InvocationContext ctx,T returnValue,CacheManager cacheManager)throws Exception{
		put(ctx,cacheManager,returnValue);
	}
}
