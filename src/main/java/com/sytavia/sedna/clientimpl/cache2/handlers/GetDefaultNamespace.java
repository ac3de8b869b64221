/*
 * Returns the default namespace through the namespaces container. It passes the original service
 * operation as a supplier that the container may invoke to load the namespace.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.clientimpl.cache.container.Namespaces;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class GetDefaultNamespace extends Find<Namespace,Namespaces>{

	public GetDefaultNamespace(Signature signature,Cache annotation) {
		super(signature,annotation);
	}

	@Override
	protected Namespace find(InvocationContext ctx,Namespaces container)throws Exception{
		return container.getDefaultNamespace(ctx::callOriginalOperation);
	}
}
