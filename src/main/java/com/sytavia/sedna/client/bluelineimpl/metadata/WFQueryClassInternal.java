/*
 * Extends the library workflow query class with the ApplicationMetaData it was created from, which
 * supplies the namespace for the fully qualified name.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

public class WFQueryClassInternal extends com.sytavia.intuitivMetaData.implementation.workflow.WFQueryClass {

	private ApplicationMetaData appMetaData;
	
	public WFQueryClassInternal(String xml, String systemId, String guid, String securityObjectID, ApplicationMetaData appMetaData) {
		super(xml, systemId, guid, null, securityObjectID);
		this.appMetaData = appMetaData;
	}

	public String getFullyQualifiedName(ISession session) {
		return ((Session)session).getMetaDataService().getFullyQualifiedName(appMetaData.getNamespaceId(), this.getName());
	}

	/**
	 * Returns the security object ID rather than any value read from appMetaData.
	 */
	public String getAppMetaDataID() {
		return this.getSecurityObjectID();
	}
	
}
