package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sytavia.doxis4.commons.clients.MetaDataContext;

/**
 * Blueline meta data context of the client metadata model: what a global value list reads and
 * writes its values with, the session, the application metadata object at hand (if any) and
 * whether that object may be used as it is instead of being read again from the server.
 */
public class BluelineMetaDataContext extends MetaDataContext {

	/** Context without session, used when the caller gives none. */
	public static final BluelineMetaDataContext NO_CONTEXT = new BluelineMetaDataContext(null);

	private final ISession session;

	private final boolean useCachedMetaData;

	private final ApplicationMetaData appMetaData;

	public BluelineMetaDataContext(ISession session) {
		this(session, false, null);
	}

	public BluelineMetaDataContext(ISession session, ApplicationMetaData appMetaData) {
		this(session, false, appMetaData);
	}

	/**
	 * @param useCachedMetaData whether the given application metadata is used as it is (not read again)
	 */
	public BluelineMetaDataContext(ISession session, boolean useCachedMetaData, ApplicationMetaData appMetaData) {
		this.session = session;
		this.useCachedMetaData = useCachedMetaData;
		this.appMetaData = appMetaData;
	}

	/**
	 * The application metadata object of the context, or {@code null}.
	 */
	public Object getObject() {
		return appMetaData;
	}

	public ISession getSession() {
		return session;
	}

	public boolean isUseCachedMetaData() {
		return useCachedMetaData;
	}
}
