package com.sytavia.blueline.watermark;

/**
 * Watermark container in the Blueline API.
 */
public interface IWatermarkContainer {
}
