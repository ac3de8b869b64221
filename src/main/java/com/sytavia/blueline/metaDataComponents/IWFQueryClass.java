/*
 * Declares a workflow query class that groups IWFWorkflowItemQueryDlg dialogs, reachable as an
 * array or by a type string, along with display text, naming and security object accessors.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * IWF query class in the Blueline API.
 */
public interface IWFQueryClass {

	String getDisplayString();

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getName();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	/**
	 * Takes a type string; getWFWorkflowItemQueryDlgTypes returns type strings as an array.
	 */
	IWFWorkflowItemQueryDlg getWFWorkflowItemQueryDlg(String type);

	String[] getWFWorkflowItemQueryDlgTypes();

	IWFWorkflowItemQueryDlg[] getWFWorkflowItemQueryDlgs();
}
