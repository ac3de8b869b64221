/*
 * Declares a configuration for copying a record: each setter returns the configuration itself, so
 * settings can be chained, and copy is the call that yields the resulting IFolder.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import java.util.Date;

/**
 * Copy record configuration in the folder manager API.
 */
public interface ICopyRecordConfiguration {

	IFolder copy();

	ICopyRecordConfiguration setCopiedStaticLinksVersionIdentifier(VersionIdentifier versionIdentifier);

	ICopyRecordConfiguration setCopyGlobalNodesAsLocalNodes(IArchiveFolderClass folderClass);

	ICopyRecordConfiguration setCopyPrimaryParent(boolean copyPrimaryParent);

	ICopyRecordConfiguration setCopyRetentionProperties(boolean copyRetentionProperties);

	ICopyRecordConfiguration setStaticLinksVersionIdentifierForCopiedNodes(VersionIdentifier versionIdentifier);

	ICopyRecordConfiguration setTargetInstanceDate(Date newInstanceDate);
}
