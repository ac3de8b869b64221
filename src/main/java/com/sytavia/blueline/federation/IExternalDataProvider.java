package com.sytavia.blueline.federation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.INamespace;
import java.util.List;

/**
 * External data provider in the Blueline API. The connection settings of one provider type (host,
 * customer, JNDI name, ...) are given by that type's providers; the others have none (null).
 */
public interface IExternalDataProvider {

	List<IEDPAttributeMapping> getAttributeMappings();

	default String getCustomer() {
		return null;
	}

	default String getDatabaseType() {
		return null;
	}

	List<IEDPDatabase> getExternalDatabases(ISession session);

	String getFullyQualifiedName();

	default String getHost() {
		return null;
	}

	String getID();

	default String getJNDIName() {
		return null;
	}

	String getName();

	INamespace getNamespace();

	default String getPort() {
		return null;
	}

	ExternalDataProviderType getType();

	default String getUserName() {
		return null;
	}

	default String getUserRole() {
		return null;
	}
}
