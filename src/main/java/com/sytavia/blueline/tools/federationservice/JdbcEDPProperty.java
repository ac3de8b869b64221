package com.sytavia.blueline.tools.federationservice;

/**
 * Values of the jdbc EDP property in the Blueline API.
 */
public enum JdbcEDPProperty {

	DATASOURCE_NAME,
	DATASOURCE_TYPE
}
