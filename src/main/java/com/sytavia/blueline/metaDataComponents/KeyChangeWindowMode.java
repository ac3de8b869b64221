package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the key change window mode in the Blueline API.
 */
public enum KeyChangeWindowMode {
}
