package com.sytavia.blueline.metaDataComponents;

/**
 * Context property in the Blueline API.
 */
public interface IContextProperty {
}
