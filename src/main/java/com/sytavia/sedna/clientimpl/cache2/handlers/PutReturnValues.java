/*
 * Caches each element of the iterable a write operation returns, putting them one by one through
 * the inherited put in the afterWrite step. An empty result caches nothing.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class PutReturnValues<T extends Identifiable> extends WritingHandler<Iterable<T>>{

	public PutReturnValues(Signature signature,Cache annotation) {
		super(signature,annotation);
	}
	@Override
	protected void afterWrite(InvocationContext ctx,Iterable<T> returnValue,CacheManager cacheManager)throws Exception{
		for(T t : returnValue){
			put(ctx,cacheManager,t);
		}
	}
}
