package com.sytavia.blueline.imagingservice;

/**
 * Values of the target format in the Blueline API.
 */
public enum TargetFormat {
}
