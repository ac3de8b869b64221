package com.sytavia.blueline.watermark;

/**
 * Watermark in the Blueline API.
 */
public interface IWatermark {
}
