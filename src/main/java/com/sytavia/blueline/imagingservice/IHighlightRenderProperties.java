package com.sytavia.blueline.imagingservice;

/**
 * Highlight render properties in the Blueline API.
 */
public interface IHighlightRenderProperties {
}
