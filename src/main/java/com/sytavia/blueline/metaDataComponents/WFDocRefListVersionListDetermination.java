package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the WF doc ref list version list determination in the Blueline API.
 */
public enum WFDocRefListVersionListDetermination {
}
