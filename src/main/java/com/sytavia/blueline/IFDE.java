package com.sytavia.blueline;

/**
 * IFDE in the Blueline API.
 */
public interface IFDE {

	int getFDEType();
}
