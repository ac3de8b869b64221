package com.sytavia.blueline.metaDataComponents;

/**
 * Static component in the Blueline API.
 */
public interface IStaticComponent {
}
