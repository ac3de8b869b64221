package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the process display feed entry category in the Blueline API.
 */
public enum ProcessDisplayFeedEntryCategory {
}
