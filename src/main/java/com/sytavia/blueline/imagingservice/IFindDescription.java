package com.sytavia.blueline.imagingservice;

/**
 * Find description in the Blueline API.
 */
public interface IFindDescription {
}
