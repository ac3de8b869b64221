package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Extends EntityVersionData with the compound structure reference, folder nodes, root folder node
 * and result list definition ids. Setters keep arrays and Date objects as given, with no copies.
 */
public class CompoundEntityVersionData extends EntityVersionData
{

	private static final long serialVersionUID = 478965717830084397L;
	private String compoundStructureDefinitionId;
	/**
	 * Held as a String. Sorted as text, "10" comes before "9".
	 */
	private String compoundStructureDefinitionVersionNumber;
	/**
	 * Date is mutable, and the getter returns this same object. Changing it through the getter
	 * changes this version too.
	 */
	private Date completeStructureModificationDate;
	private FolderNodeData[] folderNodes;
	private String defaultDMSResultListDefinitionId;
	private String defaultWFResultListDefinitionId;
	private String customResultListDefinitionId;
	/**
	 * The field is named rootFolderNodeReferencedId, but its accessors are
	 * get/setRootFolderNodeReferenceId. Bean-based mapping follows the accessor names, so renaming
	 * only the field leaves the property name unchanged.
	 */
	private String rootFolderNodeReferencedId;
	private Date rootFolderNodeInstanceDate;
	/**
	 * Kept apart from folderNodes. setFolderNodes never sets this flag, and
	 * setFolderNodesInitialized never touches the array, so callers must keep the two in step.
	 */
	private boolean folderNodesInitialized;

	/**
	 * Setter for the value of {@link #compoundStructureDefinitionId}.
	 *
	 * @param compoundStructureDefinitionId
	 *            the compoundStructureDefinitionId to set
	 */
	public void setCompoundStructureDefinitionId(String compoundStructureDefinitionId)
	{
		this.compoundStructureDefinitionId = compoundStructureDefinitionId;
	}

	/**
	 * Setter for the value of {@link #compoundStructureDefinitionVersionNumber}.
	 *
	 * @param compoundStructureDefinitionVersionNumber
	 *            the compoundStructureDefinitionVersionNumber to set
	 */
	public void setCompoundStructureDefinitionVersionNumber(String compoundStructureDefinitionVersionNumber)
	{
		this.compoundStructureDefinitionVersionNumber = compoundStructureDefinitionVersionNumber;
	}

	/**
	 * Setter for the value of {@link #completeStructureModificationDate}.
	 *
	 * @param completeStructureModificationDate
	 *            the completeStructureModificationDate to set
	 */
	public void setCompleteStructureModificationDate(Date completeStructureModificationDate)
	{
		this.completeStructureModificationDate = completeStructureModificationDate;
	}

	/**
	 * Getter for the value of {@link #compoundStructureDefinitionId}.
	 *
	 * @return the compoundStructureDefinitionId
	 */
	public String getCompoundStructureDefinitionId()
	{
		return compoundStructureDefinitionId;
	}

	/**
	 * Getter for the value of {@link #compoundStructureDefinitionVersionNumber}.
	 *
	 * @return the compoundStructureDefinitionVersionNumber
	 */
	public String getCompoundStructureDefinitionVersionNumber()
	{
		return compoundStructureDefinitionVersionNumber;
	}

	/**
	 * Getter for the value of {@link #completeStructureModificationDate}.
	 *
	 * @return the completeStructureModificationDate
	 */
	public Date getCompleteStructureModificationDate()
	{
		return completeStructureModificationDate;
	}

	/**
	 * @return the defaultDMSResultListDefinitionId
	 */
	public String getDefaultDMSResultListDefinitionId()
	{
		return this.defaultDMSResultListDefinitionId;
	}

	/**
	 * @return the defaultWFResultListDefinitionId
	 */
	public String getDefaultWFResultListDefinitionId()
	{
		return this.defaultWFResultListDefinitionId;
	}

	/**
	 * Getter for the value of {@link #customResultListDefinitionId}.
	 *
	 * @return the {@link #customResultListDefinitionId}
	 */
	public String getCustomResultListDefinitionId()
	{
		return this.customResultListDefinitionId;
	}

	/**
	 * @param defaultDMSResultListDefinitionId
	 *            the defaultDMSResultListDefinitionId to set
	 */
	public void setDefaultDMSResultListDefinitionId(String defaultDMSResultListDefinitionId)
	{
		this.defaultDMSResultListDefinitionId = defaultDMSResultListDefinitionId;
	}

	/**
	 * @param defaultWFResultListDefinitionId
	 *            the defaultWFResultListDefinitionId to set
	 */
	public void setDefaultWFResultListDefinitionId(String defaultWFResultListDefinitionId)
	{
		this.defaultWFResultListDefinitionId = defaultWFResultListDefinitionId;
	}

	/**
	 * Setter for the value of {@link #customResultListDefinitionId}.
	 *
	 * @param customResultListDefinitionId
	 *            the {@link #customResultListDefinitionId} to set
	 */
	public void setCustomResultListDefinitionId(String customResultListDefinitionId)
	{
		this.customResultListDefinitionId = customResultListDefinitionId;
	}

	/**
	 * Getter for the value of {@link #folderNodes}.
	 *
	 * @return the {@link #folderNodes}
	 */
	public FolderNodeData[] getFolderNodes()
	{
		return folderNodes;
	}

	/**
	 * Setter for the value of {@link #folderNodes}.
	 *
	 * @param folderNodes
	 *            the {@link #folderNodes} to set
	 */
	public void setFolderNodes(FolderNodeData[] folderNodes)
	{
		this.folderNodes = folderNodes;
	}

	/**
	 * @return the {@link #rootFolderNodeReferencedId}
	 */
	public String getRootFolderNodeReferenceId()
	{
		return rootFolderNodeReferencedId;
	}

	/**
	 * Sets {@link #rootFolderNodeReferencedId}.
	 *
	 * @param referenceId
	 *            id to be assigned to {@link #rootFolderNodeReferencedId}
	 */
	public void setRootFolderNodeReferenceId(String referenceId)
	{
		this.rootFolderNodeReferencedId = referenceId;
	}

	/**
	 * @return the initialization status of the folderNodes
	 */
	public boolean isFolderNodesInitialized()
	{
		return folderNodesInitialized;
	}

	/**
	 * Setter for the folder nodes initialization status.
	 *
	 * @param folderNodesInitialized
	 *            initialization status of the folderNodes-list.
	 */
	public void setFolderNodesInitialized(boolean folderNodesInitialized)
	{
		this.folderNodesInitialized = folderNodesInitialized;
	}

	/**
	 * @return the {@link #rootFolderNodeInstanceDate}
	 */
	public Date getRootFolderNodeInstanceDate()
	{
		return rootFolderNodeInstanceDate;
	}

	/**
	 * Sets {@link #rootFolderNodeInstanceDate}.
	 *
	 * @param instanceDate
	 *            instanceData to be assigned to {@link #rootFolderNodeInstanceDate}
	 */
	public void setRootFolderNodeInstanceDate(Date instanceDate)
	{
		this.rootFolderNodeInstanceDate = instanceDate;
	}

}
