/*
 * Extends the library breadcrumb definition with the namespace and content repository IDs taken
 * from the application metadata it was built from. The namespace ID is later used to resolve the
 * fully qualified name through the session's metadata service.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IBreadcrumbDefinition;
import com.sytavia.intuitivMetaData.implementation.BreadcrumbDefinition;
import com.sytavia.intuitivMetaData.implementation.IntuitivMetaData;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

public class BreadcrumbDefinitionWrapper extends BreadcrumbDefinition implements IBreadcrumbDefinition {

	private String namespaceID;
	private String contentRepositoryID;

	public BreadcrumbDefinitionWrapper(String systemID, Element element, String guid, String securityObjectId, IntuitivMetaData metaData, ApplicationMetaData appMetaData) {
		super(systemID, element, guid, securityObjectId);
		this.namespaceID = appMetaData.getNamespaceId();
		this.contentRepositoryID = appMetaData.getContentRepositoryId();
	}
	
	/**
	 * Combines the stored namespace ID with the inherited name via the metadata service; the
	 * session must be this client's Session.
	 */
	public String getFullyQualifiedName(ISession session) {
		return ((Session)session).getMetaDataService().getFullyQualifiedName(namespaceID, getName());
	}

	public String getContentRepositoryID() {
		return contentRepositoryID;
	}

}
