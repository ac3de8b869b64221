package com.sytavia.context;

/**
 * An object registered at the API context that is told when the API context shuts down.
 */
public interface ApiContextConsumer {

	void shutdownApiContext();
}
