package com.sytavia.blueline.compoundentities;

/**
 * Directory definition in the Blueline API.
 */
public interface IDirectoryDefinition {

	String getFullyQualifiedName();

	String getID();

	String getName();
}
