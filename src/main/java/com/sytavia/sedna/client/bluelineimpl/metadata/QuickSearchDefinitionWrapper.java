/*
 * Extends the parsed QuickSearchDefinition with two values copied from its ApplicationMetaData,
 * the namespace ID and the content repository ID. The namespace ID serves only to build the fully
 * qualified name through the session's MetaDataService.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.QuickSearchDefinition;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

/**
 * Wraps QuickSearchDefinition to add the namespace ID and the
 * contentRepositoryID of the application meta data.
 */
public class QuickSearchDefinitionWrapper extends QuickSearchDefinition {

	private String namespaceID;
	private String contentRepositoryID;
	
	public QuickSearchDefinitionWrapper(String systemID, Element element, String guid, String securityObjectId,
			ApplicationMetaData appMetaData) {
		super(systemID, element, guid, securityObjectId);
		// Copied once here; appMetaData must not be null, and it is not kept after the
		// constructor.
		this.namespaceID = appMetaData.getNamespaceId();
		this.contentRepositoryID = appMetaData.getContentRepositoryId();
	}
	
	public String getFullyQualifiedName(ISession session) {
		// The session must be a Session, since the name is built by its MetaDataService.
		return ((Session)session).getMetaDataService().getFullyQualifiedName(this.namespaceID, this.getName());
	}
	
	public String getAppMetaDataID() {
		// The security object ID also serves as the application meta data ID, and the container's
		// ID map is built from it.
		return this.getSecurityObjectID();
	}
	
	public String getContentRepositoryID() {
		return this.contentRepositoryID;
	}
}
