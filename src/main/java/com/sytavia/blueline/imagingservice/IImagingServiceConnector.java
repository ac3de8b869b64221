package com.sytavia.blueline.imagingservice;

/**
 * Imaging service connector in the Blueline API.
 */
public interface IImagingServiceConnector {
}
