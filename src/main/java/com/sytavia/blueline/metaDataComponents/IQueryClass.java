/*
 * Declares a query class as a holder of IQueryDlg dialogs, reached either all at once as an array
 * or one at a time by a type string, beside identity, parent category, security object and
 * retention-state accessors.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * Query class in the Blueline API.
 */
public interface IQueryClass {

	String getDisplayString();

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getInternalID();

	String getName();

	String getParentCategoryID();

	/**
	 * Takes a type string; getQueryDlgTypes returns type strings as an array.
	 */
	IQueryDlg getQueryDlg(String type);

	String[] getQueryDlgTypes();

	IQueryDlg[] getQueryDlgs();

	int getRetentionState();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	String getSystemID();

	boolean isRetentionStateActiveEnabled();

	boolean isRetentionStateRemovedEnabled();
}
