package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;

/**
 * Implementation-side extension of {@link IArchiveFolderClass}.
 */
public interface IInternalArchiveFolderClass extends IArchiveFolderClass {
}
