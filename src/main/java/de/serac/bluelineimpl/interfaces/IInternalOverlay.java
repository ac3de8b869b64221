package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IOverlay;

/**
 * Implementation-side extension of {@link IOverlay}.
 */
public interface IInternalOverlay extends IOverlay {
}
