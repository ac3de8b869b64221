package com.sytavia.blueline.metaDataComponents;

/**
 * Component in the Blueline API.
 */
public interface IComponent {
}
