package com.sytavia.blueline.metaDataComponents;

/**
 * Context definition in the Blueline API.
 */
public interface IContextDefinition {

	String getCaption();
}
