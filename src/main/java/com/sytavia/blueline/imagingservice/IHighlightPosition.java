package com.sytavia.blueline.imagingservice;

/**
 * Highlight position in the Blueline API.
 */
public interface IHighlightPosition {
}
