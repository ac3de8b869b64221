package com.sytavia.blueline.imagingservice;

/**
 * Values of the highlight navigation mode in the Blueline API.
 */
public enum HighlightNavigationMode {
}
