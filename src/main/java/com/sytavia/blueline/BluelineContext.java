package com.sytavia.blueline;

import com.sytavia.context.ApiContextImpl;

/**
 * The one context of the Blueline API in this JVM: what outlives a single document server or
 * session (sessions known to be invalid, objects to be told when the API shuts down).
 */
public class BluelineContext {

	private static BluelineContext instance;

	public static synchronized BluelineContext getInstance() {
		if (instance == null) {
			instance = new ApiContextImpl();
		}
		return instance;
	}
}
