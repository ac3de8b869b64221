package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.metaDataComponents.IGlobalScript;

/**
 * Implementation-side extension of {@link IGlobalScript}.
 */
public interface IInternalGlobalScript extends IGlobalScript {
}
