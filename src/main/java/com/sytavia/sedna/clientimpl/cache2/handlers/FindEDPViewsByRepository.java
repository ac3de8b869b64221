/*
 * Serves the views of one external repository from the cache. It keeps only views whose repository
 * id equals the first call argument.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class FindEDPViewsByRepository extends FindAll<ExternalDataProviderView>{

	public FindEDPViewsByRepository(Signature signature,Cache annotation) {
		super(signature,annotation,ctx->{
			String repoId = repoId(ctx);
			return view->repoId.equals(view.getExternalContentRepositoryId());
		});
	}

	private static String repoId(InvocationContext ctx){
		return (String)ctx.call.getArgs()[0];
	}

	@Override
	protected boolean canHandle(InvocationContext ctx){
		// A null repository id bypasses the cache, because the filter calls equals on that id.
		return super.canHandle(ctx) && repoId(ctx) != null;
	}
}
