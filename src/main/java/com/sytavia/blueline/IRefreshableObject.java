package com.sytavia.blueline;

/**
 * Refreshable object in the Blueline API.
 */
public interface IRefreshableObject {
}
