package com.sytavia.blueline.dashboards;

/**
 * Values of the navigation tile action type in the Blueline API.
 */
public enum NavigationTileActionType {
}
