package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * Archive dlg in the Blueline API.
 */
public interface IArchiveDlg {

	IArchiveClass getArchiveClass();

	IColor getBackgroundColor();

	IColor getBackgroundColorForRequiredControls();

	String getDatabaseID();

	String getDisplayString();

	String getDisplayString(ISession session);

	IColor getHighlightColorForRequiredControls();

	RequiredControlHighlightMode getHighlightModeForRequiredControls();

	String getID();

	Date getModificationDate();

	IObjectClassBase getObjectClassBase();

	String getTitle(ISession session);

	String getType();

	boolean isBackgroundColorUsedByRequiredControls();

	boolean isOverrideBackgroundColor();
}
