package com.sytavia.blueline.metaDataComponents;

/**
 * Custom icon in the Blueline API.
 */
public interface ICustomIcon {

	byte[] getData();

	String getID();
}
