package com.sytavia.blueline;

/**
 * Storage locator in the Blueline API.
 */
public interface IStorageLocator {
}
