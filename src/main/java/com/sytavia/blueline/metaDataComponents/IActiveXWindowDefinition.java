package com.sytavia.blueline.metaDataComponents;

/**
 * Active x window definition in the Blueline API.
 */
public interface IActiveXWindowDefinition {
}
