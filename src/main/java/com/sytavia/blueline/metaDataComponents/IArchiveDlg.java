/*
 * Read-only description of one archive dialog: its owning class, the components on it, its colours
 * and highlighting for required controls, and a title and display string, each offered with or
 * without a session.
 */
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

	IComponent[] getComponents();

	String getDatabaseID();

	String getDisplayString();

	String getDisplayString(ISession session);

	IComponent[] getExternalComponents();

	IColor getHighlightColorForRequiredControls();

	RequiredControlHighlightMode getHighlightModeForRequiredControls();

	String getID();

	String getLabel();

	Date getModificationDate();

	IObjectClassBase getObjectClassBase();

	String getTitle();

	String getTitle(ISession session);

	String getType();

	boolean isBackgroundColorUsedByRequiredControls();

	boolean isOverrideBackgroundColor();
}
