package com.sytavia.blueline.metaDataComponents;

/**
 * Facet search definition in the Blueline API.
 */
public interface IFacetSearchDefinition {

	String getFullyQualifiedName();

	String getID();

	String getName();
}
