package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IQueryClass;

/**
 * Implementation-side extension of {@link IQueryClass}.
 */
public interface IInternalQueryClass extends IQueryClass {
}
