package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Options for copying a record, read by the copy operation.
 */
public interface CopyRecordParams extends SednaObject {
	/**
	 * The same specifier type as getUpdateFolderNodeTargetVersionSpecifier, but applied to copy
	 * targets rather than folder node targets.
	 */
	RelaTargetVersionSpecifier getCopyTargetMethod();

	boolean isCopyGlobalFoldersAsLocalFolders();

	String getCompoundEntityTypeId();
	RelaTargetVersionSpecifier getUpdateFolderNodeTargetVersionSpecifier();
	boolean isUpdatePrimaryParents();
	/**
	 * Pairs with isCopyRetentionProperties below, which refers to the instance date.
	 */
	Date getInstanceDate();
	/**
	 * True when retention property of the original main document should be copied.
	 * 
	 * @see IdentifiableObject#getInstanceDate()
	 * @see IdentifiableObject#getObjectId()
	 * @see IdentifiableObject#getRepositoryId()
	 */
	boolean isCopyRetentionProperties();
}
