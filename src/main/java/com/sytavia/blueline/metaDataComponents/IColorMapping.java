package com.sytavia.blueline.metaDataComponents;

/**
 * Color mapping in the Blueline API.
 */
public interface IColorMapping {
}
