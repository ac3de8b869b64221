package com.sytavia.blueline;

/**
 * Unknown overlay in the Blueline API.
 */
public interface IUnknownOverlay {
}
