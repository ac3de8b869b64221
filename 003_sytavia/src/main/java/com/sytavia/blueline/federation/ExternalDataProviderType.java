package com.sytavia.blueline.federation;

/**
 * Values of the external data provider type in the Blueline API.
 */
public enum ExternalDataProviderType {

	AGENT,
	CMIS,
	DOXIS4,
	JDBC,
	ODATA,
	REST,
	SOAP;

	public boolean isSupported() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
