package com.sytavia.blueline.dashboards;

/**
 * Values of the navigation tile style in the Blueline API.
 */
public enum NavigationTileStyle {
}
