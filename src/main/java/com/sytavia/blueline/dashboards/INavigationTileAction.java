package com.sytavia.blueline.dashboards;

/**
 * Navigation tile action in the Blueline API.
 */
public interface INavigationTileAction {
}
