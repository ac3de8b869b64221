package com.sytavia.blueline.dashboards;

/**
 * Values of the header size in the Blueline API.
 */
public enum HeaderSize {

	MEDIUM
}
