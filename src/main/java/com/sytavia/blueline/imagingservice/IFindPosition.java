package com.sytavia.blueline.imagingservice;

/**
 * Find position in the Blueline API.
 */
public interface IFindPosition {
}
