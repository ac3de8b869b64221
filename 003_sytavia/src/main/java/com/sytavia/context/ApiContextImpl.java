package com.sytavia.context;

import com.sytavia.blueline.BluelineContext;

/**
 * Api context impl of the API context.
 */
public class ApiContextImpl extends BluelineContext {

	public boolean isSessionInvalid(String id) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void registerInvalidSession(String id) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void registerObject(ApiContextConsumer sw) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void unregisterInvalidSession(String sessionID) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
