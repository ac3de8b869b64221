package com.sytavia.blueline;

/**
 * Overlay in the Blueline API.
 */
public interface IOverlay {

	int getObjectType();

	int getVersion();

	void setVersion(int version);
}
