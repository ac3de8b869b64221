package com.sytavia.blueline.metaDataComponents;

/**
 * Result control in the Blueline API.
 */
public interface IResultControl {
}
