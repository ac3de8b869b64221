package com.sytavia.blueline.imagingservice;

/**
 * Find result in the Blueline API.
 */
public interface IFindResult {
}
