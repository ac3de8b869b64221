/*
 * Declares a node of a classification scheme with a code, name, ID and index, child nodes held as
 * an IClassificationSchemeNodes collection, and a link back to its scheme. denyRight,
 * removeRightDenial and hasDelegateRight all take a ClassificationSchemeNodeRight, the same right
 * type that types the node's security entries.
 */
package com.sytavia.blueline.compoundentities;

import com.sytavia.blueline.security.ClassificationSchemeNodeRight;
import com.sytavia.blueline.security.IExtSecurityEntries;

/**
 * Classification scheme node in the Blueline API.
 */
public interface IClassificationSchemeNode {

	void denyRight(ClassificationSchemeNodeRight right);

	IClassificationSchemeNodes getChildNodes();

	IClassificationScheme getClassificationScheme();

	String getCode();

	String getID();

	int getIndex();

	String getName();

	IExtSecurityEntries<ClassificationSchemeNodeRight> getSecurityEntries();

	boolean hasDelegateRight(ClassificationSchemeNodeRight right);

	boolean isDirty();

	void removeRightDenial(ClassificationSchemeNodeRight right);
}
