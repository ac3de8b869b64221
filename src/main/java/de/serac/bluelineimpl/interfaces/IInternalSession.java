package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ISession;

/**
 * Implementation-side extension of {@link ISession}.
 */
public interface IInternalSession extends ISession {

	String getServerKey();

	void resetFolderConnection();
}
