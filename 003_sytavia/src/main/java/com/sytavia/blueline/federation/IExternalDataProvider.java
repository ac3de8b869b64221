package com.sytavia.blueline.federation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.INamespace;
import java.util.List;

/**
 * External data provider in the Blueline API.
 */
public interface IExternalDataProvider {

	List<IEDPAttributeMapping> getAttributeMappings();

	default String getCustomer() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default String getDatabaseType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	List<IEDPDatabase> getExternalDatabases(ISession session);

	String getFullyQualifiedName();

	default String getHost() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	String getID();

	default String getJNDIName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	String getName();

	INamespace getNamespace();

	default String getPort() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	ExternalDataProviderType getType();

	default String getUserName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	default String getUserRole() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
