package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the folder display feed entry category in the Blueline API.
 */
public enum FolderDisplayFeedEntryCategory {
}
