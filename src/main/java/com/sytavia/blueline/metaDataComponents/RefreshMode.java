package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the refresh mode in the Blueline API.
 */
public enum RefreshMode {
}
