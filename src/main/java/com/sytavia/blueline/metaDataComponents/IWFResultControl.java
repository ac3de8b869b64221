package com.sytavia.blueline.metaDataComponents;

/**
 * IWF result control in the Blueline API.
 */
public interface IWFResultControl {
}
