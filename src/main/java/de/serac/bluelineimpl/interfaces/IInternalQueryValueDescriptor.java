package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IQueryValueDescriptor;

/**
 * Implementation-side extension of {@link IQueryValueDescriptor}.
 */
public interface IInternalQueryValueDescriptor extends IQueryValueDescriptor {
}
