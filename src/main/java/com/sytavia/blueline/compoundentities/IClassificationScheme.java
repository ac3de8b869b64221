package com.sytavia.blueline.compoundentities;

/**
 * Classification scheme in the Blueline API.
 */
public interface IClassificationScheme {

	void commit();

	String getFullyQualifiedName();

	String getID();

	String getName();

	IClassificationSchemeNodes getNodes();
}
