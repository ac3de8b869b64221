package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Specifies generic parameters which can be applied to the copy of an existing information object.
 */
public interface ModifiableCopyRecordParams extends CopyRecordParams {

	/**
	 * Sets the method how the relation targets of the copy shall be handled.
	 *
	 * @param copyTargetMethod
	 *            the method
	 */
	public void setCopyTargetMethod(
			final RelaTargetVersionSpecifier copyTargetMethod);

	/**
	 * Enables the creation of Global Folders NOT as snapshots but as a folder structure.
	 *
	 * @param copyGlobalFoldersAsLocalFolders
	 *            the copyGlobalFoldersAsLocalFolders to set
	 */
	public void setCopyGlobalFoldersAsLocalFolders(
			final boolean copyGlobalFoldersAsLocalFolders);

	/**
	 * Sets the compound entity type id.
	 *
	 * @param compoundEntityTypeId
	 *            the compoundEntityTypeId to set
	 */
	public void setCompoundEntityTypeId(final String compoundEntityTypeId);

	/**
	 * Sets the indicator for updating the respective relationship target version specifier, if the copied
	 * object becomes a source of a relationship.
	 *
	 * @param updateFolderNodeTargetVersionSpecifier
	 *            the indicator for updating the respective relationship target version specifier, if the
	 *            copied object becomes a source of a relationship.
	 */
	public void setUpdateFolderNodeTargetVersionSpecifier(
			final RelaTargetVersionSpecifier updateFolderNodeTargetVersionSpecifier);

	/**
	 * Updates the folder nodes specified by this parameter to become a primary parent of the copied document.
	 *
	 * @param updatePrimaryParents
	 *            the updatePrimaryParents to set
	 */
	public void setUpdatePrimaryParents(final boolean updatePrimaryParents);

	/**
	 * Sets the specified records instance date.
	 *
	 * @param instanceDate
	 *            the instanceDate to set
	 */ 
	public void setInstanceDate(final Date instanceDate);

	/**
	 * If true, attributes for enabling and disabling Retention will also be copied.
	 *
	 * @param copyRetentionProperties
	 *            the copyRetentionProperties to set
	 */
	public void setCopyRetentionProperties(final boolean copyRetentionProperties);

}
