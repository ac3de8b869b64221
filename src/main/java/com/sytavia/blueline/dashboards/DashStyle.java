package com.sytavia.blueline.dashboards;

/**
 * Values of the dash style in the Blueline API.
 */
public enum DashStyle {

	SOLID
}
