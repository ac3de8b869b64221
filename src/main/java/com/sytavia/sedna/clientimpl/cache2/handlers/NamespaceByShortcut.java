/*
 * Looks up a namespace by its shortcut, taken from the first call argument, in the container's
 * shortcut store. The shared keyed-store lookup serves hits and returns null for remembered
 * misses. Otherwise it calls the service and caches the result.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.clientimpl.cache.container.KeyedStore;
import com.sytavia.sedna.clientimpl.cache.container.Namespaces;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class NamespaceByShortcut extends FindInKeyedStore<Namespace,Namespaces,String>{

	public NamespaceByShortcut(Signature signature, Cache annotation) {
		super(signature, annotation);
	}
	@Override
	KeyedStore<String,Namespace> store(Namespaces container){
		return container.byShortcut;
	}
	@Override
	String key(InvocationContext ctx, Namespaces container){
		return (String)ctx.call.getArgs()[0];
	}
}
