package com.sytavia.blueline.metaDataComponents;

/**
 * Category descriptor definition in the Blueline API.
 */
public interface ICategoryDescriptorDefinition {
}
