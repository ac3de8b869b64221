package com.sytavia.blueline.metaDataComponents;

/**
 * Result dlg in the Blueline API.
 */
public interface IResultDlg {

	String getFullyQualifiedName();

	String getName();

	String getSecurityObjectID();
}
