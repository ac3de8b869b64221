package com.sytavia.blueline.metaDataComponents;

/**
 * Custom icon library in the Blueline API.
 */
public interface ICustomIconLibrary {

	String getFullyQualifiedName();

	String getID();

	ICustomIcon[] getIcons();

	String getName();
}
