package com.sytavia.blueline.dashboards;

/**
 * Values of the navigation tile title style in the Blueline API.
 */
public enum NavigationTileTitleStyle {
}
