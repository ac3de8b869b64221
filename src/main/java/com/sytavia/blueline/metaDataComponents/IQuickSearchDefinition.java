package com.sytavia.blueline.metaDataComponents;

/**
 * Quick search definition in the Blueline API.
 */
public interface IQuickSearchDefinition {

	String getFullyQualifiedName();

	String getID();

	String getName();
}
