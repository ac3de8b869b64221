package com.sytavia.blueline.imagingservice;

/**
 * Values of the find direction in the Blueline API.
 */
public enum FindDirection {
}
