package com.sytavia.blueline.metaDataComponents;

/**
 * IWF doc ref list in the Blueline API.
 */
public interface IWFDocRefList {

	String getType();
}
