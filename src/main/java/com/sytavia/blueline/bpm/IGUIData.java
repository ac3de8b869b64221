package com.sytavia.blueline.bpm;

/**
 * IGUI data in the Blueline API.
 */
public interface IGUIData {
}
