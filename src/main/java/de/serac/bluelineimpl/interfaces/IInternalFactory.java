package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ISerClassFactory;

/**
 * Implementation-side extension of {@link ISerClassFactory}.
 */
public interface IInternalFactory extends ISerClassFactory {
}
