package com.sytavia.blueline.imagingservice;

/**
 * Imaging service settings in the Blueline API.
 */
public interface IImagingServiceSettings {
}
