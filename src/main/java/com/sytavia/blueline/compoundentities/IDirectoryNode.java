/*
 * Declares a node in a directory tree: getParent and getChildNodes link it to other nodes, and
 * getDirectoryObject links it to its directory object. The node holds allowed databases as
 * strings, allowed and default target classes, and a primary parent mode. hasRight,
 * hasDelegateRight, denyRight and removeRightDenial all take a DirectoryNodeRight.
 */
package com.sytavia.blueline.compoundentities;

import com.sytavia.blueline.PrimaryParentMode;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.security.DirectoryNodeRight;
import java.util.List;

/**
 * Directory node in the Blueline API.
 */
public interface IDirectoryNode {

	void commit();

	void denyRight(DirectoryNodeRight aRight);

	String[] getAllowedDatabases();

	List<IObjectClassBase> getAllowedTargetClasses();

	IDirectoryNodes getChildNodes();

	IObjectClassBase getDefaultTargetClass();

	IDirectoryObject getDirectoryObject();

	String getID();

	String getName();

	IDirectoryNode getParent();

	PrimaryParentMode getPrimaryParentMode();

	boolean hasChildNodes();

	boolean hasDelegateRight(DirectoryNodeRight aRight);

	boolean hasRight(DirectoryNodeRight aRight);

	boolean isFinal();

	void refreshDocumentCollection(boolean aForce);

	void removeRightDenial(DirectoryNodeRight aRight);
}
