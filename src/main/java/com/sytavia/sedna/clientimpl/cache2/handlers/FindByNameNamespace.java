/*
 * Caches lookups of nameable objects by name and namespace, using the container's name-namespace
 * store in the shared keyed-store lookup.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.clientimpl.cache.container.KeyedStore;
import com.sytavia.sedna.clientimpl.cache.container.Nameables;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class FindByNameNamespace<T extends NameableObject> extends FindInKeyedStore<T,Nameables<T>,String>{

	public FindByNameNamespace(Signature signature, Cache annotation) {
		super(signature, annotation);
	}

	@Override
	KeyedStore<String,T> store(Nameables<T> container){
		return container.byNameNamespace();
	}
	@Override
	String key(InvocationContext ctx, Nameables<T> container){
		Object[] args = ctx.call.getArgs();
		// Both arguments are cast to String, so the intercepted method must take two String
		// parameters first. The container combines them into the single store key.
		return container.nameNamespaceKey((String)args[0], (String)args[1]);
	}
}
