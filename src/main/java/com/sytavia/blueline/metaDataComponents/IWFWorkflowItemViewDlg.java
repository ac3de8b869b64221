/*
 * Declares a workflow item view dialog: its components, reachable as an array or by guid, the
 * IWFProcess it belongs to, a modification date, and title and display text with and without a
 * session.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * IWF workflow item view dlg in the Blueline API.
 */
public interface IWFWorkflowItemViewDlg {

	IComponent getComponent(String guid);

	IComponent[] getComponents();

	String getDisplayString();

	String getDisplayString(ISession session);

	String getGuid();

	Date getModificationDate();

	String getName();

	IWFProcess getProcess();

	String getTitle();

	String getTitle(ISession session);

	String getType();
}
