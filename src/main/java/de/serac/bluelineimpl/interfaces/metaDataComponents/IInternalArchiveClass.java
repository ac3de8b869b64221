package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IArchiveClass;

/**
 * Implementation-side extension of {@link IArchiveClass}.
 */
public interface IInternalArchiveClass extends IArchiveClass {
}
