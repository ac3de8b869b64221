package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IArchiveDlg;

/**
 * Implementation-side extension of {@link IArchiveDlg}.
 */
public interface IInternalArchiveDlg extends IArchiveDlg {
}
