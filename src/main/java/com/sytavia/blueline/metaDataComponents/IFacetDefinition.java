package com.sytavia.blueline.metaDataComponents;

/**
 * Facet definition in the Blueline API.
 */
public interface IFacetDefinition {
}
