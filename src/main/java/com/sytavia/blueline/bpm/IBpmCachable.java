package com.sytavia.blueline.bpm;

/**
 * Bpm cachable in the Blueline API.
 */
public interface IBpmCachable {
}
