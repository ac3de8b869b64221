/*
 * Declares a folder with its database name, descriptors, lock info and nodes, reachable as a whole
 * or by node ID, with commit, lock, unlock and audit trail query calls.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;

/**
 * Folder in the folder manager API.
 */
public interface IFolder {

	void commit();

	String getDatabaseName();

	IFolderDescriptors getDescriptors();

	String getID();

	ILockInfo getLockInfo();

	INode getNodeByID(String id);

	INodes getNodes();

	void init(IArchiveFolderClass archiveFolderClass);

	boolean isRemoved();

	void lockObject();

	IAuditQuery prepareAuditTrailQuery();

	void setDatabaseName(String database);

	void unlockObject();
}
