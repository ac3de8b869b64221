package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.model.ApplicationMetaData;

/**
 * Blueline meta data context of the client metadata model.
 */
public class BluelineMetaDataContext {

	/** Context without session, used when the caller gives none. */
	public static final BluelineMetaDataContext NO_CONTEXT = new BluelineMetaDataContext(null);

	public BluelineMetaDataContext(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public BluelineMetaDataContext(ISession session, ApplicationMetaData appMetaData) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public BluelineMetaDataContext(ISession session, boolean flag, ApplicationMetaData appMetaData) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Object getObject() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ISession getSession() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseCachedMetaData() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
