/*
 * Declares a directory object with a name and description that both have setters, a document ID
 * and an IDirectoryType. Its nodes are reached through getNodes, getLoadedNodes and getNodeByID.
 * Its security entries are typed to DirectoryObjectRight, and canChangeOwner answers for a given
 * session.
 */
package com.sytavia.blueline.compoundentities;

import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.security.DirectoryObjectRight;
import com.sytavia.blueline.security.IExtSecurityEntries;

/**
 * Directory object in the Blueline API.
 */
public interface IDirectoryObject {

	boolean canChangeOwner(ISession session);

	void commit();

	INotificationSubscription createNotificationSubscription();

	String getDescription();

	IDirectoryType getDirectoryType();

	IDocumentID getDocumentID();

	String getID();

	IDirectoryNodes getLoadedNodes();

	String getName();

	IDirectoryNode getNodeByID(String id);

	IDirectoryNodes getNodes();

	IExtSecurityEntries<DirectoryObjectRight> getSecurityEntries();

	void refreshRights();

	void setDescription(String description);

	void setName(String name);
}
