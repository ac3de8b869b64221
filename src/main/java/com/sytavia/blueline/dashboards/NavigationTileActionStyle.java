package com.sytavia.blueline.dashboards;

/**
 * Values of the navigation tile action style in the Blueline API.
 */
public enum NavigationTileActionStyle {
}
