/*
 * Stamp definition parsed by the superclass from its XML element, extended with the namespace and
 * content repository IDs read from the application metadata record at construction. The namespace
 * ID combines with the name to form the fully qualified name, which is resolved through a
 * session's metadata service.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.intuitivMetaData.implementation.StampDefinition;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

/**
 * Internal IStampDefinition implementation that represents a stamp definition
 * loaded from application metadata.
 *
 */

public class StampDefinitionInternal extends StampDefinition implements IStampDefinition {
    
    private String contentRepositoryID;
    private String namespaceID;

    public StampDefinitionInternal(String systemID, Element element, String name, String securityObjectID,
    		ApplicationMetaData appMetaData) {
    	super(systemID, element, name, securityObjectID);
		this.namespaceID = appMetaData.getNamespaceId();
		this.contentRepositoryID = appMetaData.getContentRepositoryId();
    }


	public String getFullyQualifiedName(ISession session) {
		return ((Session)session).getMetaDataService().getFullyQualifiedName(namespaceID, this.getName());
	}

	public String getAppMetaDataID() {
		// The security object ID doubles as the application metadata ID, which the container's ID
		// map and StampDefinitionCSB.getInternalID both report.
		return getSecurityObjectID();
	}

	public String getContentRepositoryID() {
		return contentRepositoryID;
	}
}
