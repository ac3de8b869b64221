package de.serac.bluelineimpl.interfaces.metaDataComponents;

import com.sytavia.blueline.metaDataComponents.IWFWorkflowItemViewDlg;

/**
 * Implementation-side extension of {@link IWFWorkflowItemViewDlg}.
 */
public interface IInternalWFWorkflowItemViewDlg extends IWFWorkflowItemViewDlg {
}
