package com.sytavia.blueline.dashboards;

/**
 * Values of the dashboard element type in the Blueline API.
 */
public enum DashboardElementType {

	NAVIGATION_TILE
}
