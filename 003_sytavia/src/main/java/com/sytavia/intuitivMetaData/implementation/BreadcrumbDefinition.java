package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDatabaseBreadcrumbDefinition;
import org.w3c.dom.Element;

/**
 * Breadcrumb definition of the client metadata model.
 */
public class BreadcrumbDefinition {

	public BreadcrumbDefinition(String systemID, Element element, String guid, String securityObjectId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IDatabaseBreadcrumbDefinition[] getDatabaseBreadcrumbDefinitions() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSystemId() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
