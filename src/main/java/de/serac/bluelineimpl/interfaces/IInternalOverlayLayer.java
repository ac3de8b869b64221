/*
 * Extends the public overlay layer with a string ID and a copy operation that runs within a
 * session.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;

/**
 * Implementation-side extension of {@link IOverlayLayer}.
 */
public interface IInternalOverlayLayer extends IOverlayLayer {

	/**
	 * The boolean and the limitable copy scope decide whether overlays come along and how far the
	 * copy reaches.
	 */
	IOverlayLayer copy(ISession session, boolean copyOverlays, ILimitableCopyScope limitableCopyScope);

	String getID();
}
