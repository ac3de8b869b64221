package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IQueryParameter;

/**
 * Implementation-side extension of {@link IQueryParameter}.
 */
public interface IInternalQueryParameter extends IQueryParameter {
}
