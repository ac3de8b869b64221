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

	/**
	 * Only JDBC and DOXIS4 providers can be read through the Blueline API.
	 */
	public boolean isSupported() {
		return this == JDBC || this == DOXIS4;
	}
}
