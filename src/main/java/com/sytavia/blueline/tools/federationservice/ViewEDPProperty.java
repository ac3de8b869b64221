package com.sytavia.blueline.tools.federationservice;

/**
 * Values of the view EDP property in the Blueline API.
 */
public enum ViewEDPProperty {

	QUERY_TEXT
}
