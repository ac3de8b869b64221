/*
 * Base for cached lookups by a single key. Subclasses name the store and derive the key. find
 * serves hits, remembers misses, and fills the container from the service call.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.KeyedStore;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

abstract class FindInKeyedStore<T extends Identifiable,C extends Identifiables<T>,K> extends Find<T,C>{

	FindInKeyedStore(Signature signature,Cache annotation){
		super(signature,annotation);
	}
	abstract KeyedStore<K,T> store(C container);
	abstract K key(InvocationContext ctx,C container);

	@Override
	protected T find(InvocationContext ctx,C container)throws Exception{
		KeyedStore<K,T> store = store(container);
		K key = key(ctx,container);
		T t = store.get(key);
		if(t != null){
			return t;
		}
		// A key marked ignored was already looked up without a result, so null is returned without
		// another remote call. A null result from the service marks the key ignored.
		if(store.isIgnored(key)){
			return null;
		}
		if((t=(T)ctx.callOriginalOperation()) == null){
			store.setIgnored(key);
		}
		else{
			container.addCachedObject(t);
		}
		return t;
	}
}
