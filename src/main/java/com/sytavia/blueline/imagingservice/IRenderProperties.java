package com.sytavia.blueline.imagingservice;

/**
 * Render properties in the Blueline API.
 */
public interface IRenderProperties {
}
