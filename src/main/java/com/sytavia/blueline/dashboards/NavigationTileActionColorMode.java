package com.sytavia.blueline.dashboards;

/**
 * Values of the navigation tile action color mode in the Blueline API.
 */
public enum NavigationTileActionColorMode {
}
