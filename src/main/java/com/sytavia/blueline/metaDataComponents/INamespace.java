package com.sytavia.blueline.metaDataComponents;

/**
 * Namespace in the Blueline API.
 */
public interface INamespace {

	String getID();

	String getName();

	String getUri();
}
