package com.sytavia.blueline.metaDataComponents;

/**
 * Category definition in the Blueline API.
 */
public interface ICategoryDefinition {
}
