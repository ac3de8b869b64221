package com.sytavia.blueline.metaDataComponents;

/**
 * IWFPI view item in the Blueline API.
 */
public interface IWFPIViewItem {
}
