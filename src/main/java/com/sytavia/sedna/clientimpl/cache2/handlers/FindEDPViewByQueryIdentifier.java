/*
 * Resolves an external data provider view from a query identifier. It scans the cached views first
 * and calls the underlying service operation only when no cached view matches.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class FindEDPViewByQueryIdentifier extends Find<ExternalDataProviderView,Identifiables<ExternalDataProviderView>> {

	public FindEDPViewByQueryIdentifier(Signature signature,Cache annotation) {
		super(signature,annotation);
	}

	@Override
	protected ExternalDataProviderView find(InvocationContext ctx, Identifiables<ExternalDataProviderView> container)throws Exception{
		String queryId = (String)ctx.call.getArgs()[0];
		// Only the first dot splits the identifier. For "repo.view.x" the repository is "repo" and
		// the view name is "view.x". Without a dot, the whole string names the repository.
		int dotIndex = queryId.indexOf('.');
		String repoName;
		String viewName;
		if(dotIndex < 0){
			repoName = queryId;
			viewName = null;
		}
		else{
			repoName = queryId.substring(0,dotIndex);
			viewName = queryId.substring(dotIndex+1);
		}
		for(ExternalDataProviderView view : container.getCachedObjects()){
			ExternalContentRepository r = view.getExternalContentRepository();
			if(repoName.equals(r.getShortName())){
				// With no view name, the repository's default view is meant. View names are
				// compared case-insensitively, while repository short names are compared
				// case-sensitively.
				if(viewName == null){
					if(view.isDefaultView()){
						return view;
					}
				}
				else{
					if(viewName.equalsIgnoreCase(view.getShortName())){
						return view;
					}
				}
			}
		}
		return (ExternalDataProviderView)ctx.callOriginalOperation();
	}
}
