package com.sytavia.blueline.imagingservice;

/**
 * Find render properties in the Blueline API.
 */
public interface IFindRenderProperties {
}
