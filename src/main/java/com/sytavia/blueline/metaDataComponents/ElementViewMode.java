package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the element view mode in the Blueline API.
 */
public enum ElementViewMode {
}
