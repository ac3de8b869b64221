package com.sytavia.blueline.bpm;

/**
 * Deletable in the Blueline API.
 */
public interface IDeletable {
}
