package com.sytavia.blueline.tools.federationservice;

/**
 * Values of the doxis EDP property in the Blueline API.
 */
public enum DoxisEDPProperty {

	CUSTOMER_NAME,
	HOST_NAME,
	PORT,
	USER_NAME,
	USER_ROLE_NAME
}
