/*
 * Read-only directory display definition that names its global quick search and result dialog
 * definitions by ID, with a title and display string available per session.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * Directory display in the Blueline API.
 */
public interface IDirectoryDisplay {

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getGlobalQuickSearchDefinitionID();

	String getGlobalResultDlgDefinitionID();

	String getID();

	String getName();

	String getTitle();

	String getTitle(ISession session);

	String getType();

	boolean isAutoNumerate();

	boolean isShowElementCount();
}
