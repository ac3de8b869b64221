package com.sytavia.blueline.metaDataComponents;

/**
 * Quick search shortcut definition in the Blueline API.
 */
public interface IQuickSearchShortcutDefinition {

	String getFullyQualifiedName();

	String getID();

	String getName();
}
