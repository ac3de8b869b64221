package com.sytavia.blueline;

/**
 * Hot spot in the Blueline API.
 */
public interface IHotSpot {
}
