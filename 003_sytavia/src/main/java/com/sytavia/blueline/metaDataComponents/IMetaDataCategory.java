package com.sytavia.blueline.metaDataComponents;

/**
 * Meta data category in the Blueline API.
 */
public interface IMetaDataCategory {

	String getID();
}
