package com.sytavia.blueline.imagingservice;

/**
 * Highlight navigator in the Blueline API.
 */
public interface IHighlightNavigator {
}
