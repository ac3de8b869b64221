package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IQueryDlg;

/**
 * Implementation-side extension of {@link IQueryDlg}.
 */
public interface IInternalQueryDlg extends IQueryDlg {
}
