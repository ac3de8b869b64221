package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Each version carries its own folder nodes, root folder node reference and result list definition
 * ids.
 */
public interface CompoundStructureDefinitionVersion extends IdentifiableObject {
	/**
	 * Getter for list of folder nodes. Each folder node can be accessed by its index.
	 * @return the list of folder nodes.
	 * @see #areFolderNodesInitialized()
	 */
	FolderNode[] getFolderNodes();
	/**
	 * Sets the list of folder nodes. Each folder node can be accessed by its index.
	 * @param folderNodes the folder nodes to set.
	 * @see #setFolderNodesInitialized(boolean)
	 */
	void setFolderNodes(FolderNode[] folderNodes);
	/**
	 * @return the folderNodesInitialized
	 */
	boolean areFolderNodesInitialized();
	/**
	 * @param folderNodesInitialized the folderNodesInitialized to set
	 */
	void setFolderNodesInitialized(boolean folderNodesInitialized);

	/**
	 * @return the rootFolderNodeRefId
	 * @see #getRootFolderNodeInstanceDate()
	 * @see #setRootFolderNodeReferenceId(String)
	 */
	String getRootFolderNodeReferenceId();
	/**
	 * @param rootFolderNodeRefId the rootFolderNodeRefId to set
	 * @see #setRootFolderNodeInstanceDate(Date)
	 * @see #getRootFolderNodeReferenceId()
	 */
	void setRootFolderNodeReferenceId(String rootFolderNodeRefId);
	/**
	 * @return the rootFolderNodeInstanceDate
	 * @see #setRootFolderNodeInstanceDate(Date)
	 * @see #getRootFolderNodeReferenceId()
	 */
	Date getRootFolderNodeInstanceDate();
	/**
	 * @param rootFolderNodeInstanceDate the rootFolderNodeInstanceDate to set
	 * @see #getRootFolderNodeInstanceDate()
	 * @see #setRootFolderNodeReferenceId(String)
	 */
	void setRootFolderNodeInstanceDate(Date rootFolderNodeInstanceDate);

	/**
	 * The first of three result list ids, together with the workflow and custom ids below.
	 */
	String getDefaultDMSResultListDefinitionId();
	void setDefaultDMSResultListDefinitionId(String defaultDMSResultListDefinitionId);

	/**
	 * @return the workflowResultListDefinitionId
	 */
	String getDefaultWFResultListDefinitionId();

	/**
	 * @param workflowResultListDefinitionId the workflowResultListDefinitionId to set
	 */
	void setDefaultWFResultListDefinitionId(String workflowResultListDefinitionId);

	/**
	 * @return the customResultListDefinitionId
	 */
	String getCustomResultListDefinitionId();

	/**
	 * @param customResultListDefinitionId the customResultListDefinitionId to set
	 */
	void setCustomResultListDefinitionId(String customResultListDefinitionId);

	/**
	 * Held as a String, so versions compare as text, not numerically.
	 */
	String getVersionNumber();
	void setVersionNumber(String versionNumber);

	/**
	 * @deprecated validity period is deprecated.
	 */
	@Deprecated
	Date getValidFrom();
	/** Valid from is deprecated */
	@Deprecated
	void setValidFrom(Date validFrom);
	/** Valid to is deprecated */
	@Deprecated
	Date getValidTo();
	/** Valid to is deprecated */
	@Deprecated
	void setValidTo(Date validTo);
	/** Release status is deprecated */
	@Deprecated
	ReleaseStatus getReleaseStatus();
	/** Release status is deprecated */
	@Deprecated
	void setReleaseStatus(ReleaseStatus releaseStatus);

	/**
	 * This and the structure modification date have no setters in this interface.
	 */
	CompoundSchemaMetaType getCompoundSchemaMetaType();
	/**
	 * Read-only here; the compound entity types expose a setter for the same property name.
	 */
	Date getCompleteStructureModificationDate();
}
