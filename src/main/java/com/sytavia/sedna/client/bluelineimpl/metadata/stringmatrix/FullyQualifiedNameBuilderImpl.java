/*
 * Builds a fully qualified value-list name from a namespace ID and a name, using the session held
 * in the context.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import de.sytavia.doxis4.commons.clients.gvl.FullyQualifiedNameBuilder;

public class FullyQualifiedNameBuilderImpl implements FullyQualifiedNameBuilder<BluelineMetaDataContext> {

	@Override
	public String buildFullyQualifiedName(String namespaceID, String name, BluelineMetaDataContext externalContext) {
		
		// With no namespace ID, the default namespace URI and the name are joined by a slash: URI
		// u and name Colors give u/Colors. Otherwise the session is cast to Session, so it must be
		// one.
		if (namespaceID == null)
			return externalContext.getSession().getDocumentServer().getDefaultNamespace(externalContext.getSession()).getUri() + "/" + name;
		else
    		return ((Session)externalContext.getSession()).getMetaDataService().getFullyQualifiedName(namespaceID, name);
	}

}
