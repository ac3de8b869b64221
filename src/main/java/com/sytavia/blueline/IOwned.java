package com.sytavia.blueline;

/**
 * Owned in the Blueline API.
 */
public interface IOwned {
}
