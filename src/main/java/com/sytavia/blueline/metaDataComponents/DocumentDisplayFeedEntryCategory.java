package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the document display feed entry category in the Blueline API.
 */
public enum DocumentDisplayFeedEntryCategory {
}
