package com.sytavia.blueline.metaDataComponents;

/**
 * IWFPI view in the Blueline API.
 */
public interface IWFPIView {

	String getType();
}
