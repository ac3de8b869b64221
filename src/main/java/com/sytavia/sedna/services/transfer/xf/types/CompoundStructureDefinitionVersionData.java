/*
 * Describes one version of a compound structure definition: its version number, its folder nodes
 * with a root reference id and instance date, and the ids of the default DMS, default WF and
 * custom result list definitions. Validity dates and release status are still stored but are
 * reachable only through deprecated accessors. Every accessor reads or writes its field directly,
 * with no checks or copying. The folder-node and result-list accessors have the same names as
 * those on CompoundEntityVersionData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.version.ReleaseStatus;

import java.util.Date;

public class CompoundStructureDefinitionVersionData extends IdentifiableData
{

	private static final long serialVersionUID = 1968124759763145034L;
	private String versionNumber;
	private Date validFrom;
	private Date validTo;
	private ReleaseStatus releaseStatus;
	private FolderNodeData[] folderNodes;
	private String rootFolderNodeReferenceId;
	private Date rootFolderNodeInstanceDate;
	/**
	 * setFolderNodes leaves this flag untouched, so whoever fills folderNodes has to set it
	 * separately. It starts as false, whatever the array holds.
	 */
	private boolean folderNodesInitialized;
	private String defaultDMSResultListDefinitionId;
	private String defaultWFResultListDefinitionId;
	private String customResultListDefinitionId;

	public String getVersionNumber()
	{
		return versionNumber;
	}

	/**
	 * Deprecated together with the matching setter and the release status accessors. The field is
	 * still kept and is returned exactly as stored.
	 */
	@Deprecated
	public Date getValidFrom()
	{
		return validFrom;
	}

	@Deprecated
	public Date getValidTo()
	{
		return validTo;
	}

	@Deprecated
	public ReleaseStatus getReleaseStatus()
	{
		return releaseStatus;
	}

	public void setVersionNumber(String versionNumber)
	{
		this.versionNumber = versionNumber;
	}

	/**
	 * Deprecated setters still assign their fields, so values written here come back unchanged
	 * from the deprecated getters.
	 */
	@Deprecated
	public void setValidFrom(Date validFrom)
	{
		this.validFrom = validFrom;
	}

	@Deprecated
	public void setValidTo(Date validTo)
	{
		this.validTo = validTo;
	}

	@Deprecated
	public void setReleaseStatus(ReleaseStatus releaseStatus)
	{
		this.releaseStatus = releaseStatus;
	}

	public String getDefaultDMSResultListDefinitionId()
	{
		return this.defaultDMSResultListDefinitionId;
	}

	public String getDefaultWFResultListDefinitionId()
	{
		return this.defaultWFResultListDefinitionId;
	}

	/**
	 * Getter for the value of {@link #customResultListDefinitionId}.
	 *
	 * @return the customResultListDefinitionId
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
	 *            the customResultListDefinitionId to set
	 */
	public void setCustomResultListDefinitionId(String customResultListDefinitionId)
	{
		this.customResultListDefinitionId = customResultListDefinitionId;
	}

	/**
	 * @return the folderNodes
	 */
	public FolderNodeData[] getFolderNodes()
	{
		return folderNodes;
	}

	/**
	 * @param folderNodes
	 *            the folderNodes to set
	 */
	public void setFolderNodes(FolderNodeData[] folderNodes)
	{
		// The array reference is kept as given, so changes the caller makes to that array later
		// show through getFolderNodes.
		this.folderNodes = folderNodes;
	}

	public String getRootFolderNodeReferenceId()
	{
		return rootFolderNodeReferenceId;
	}

	public void setRootFolderNodeReferenceId(String rootFolderNodeReferenceId)
	{
		// A plain string with no check that it matches any entry in folderNodes.
		this.rootFolderNodeReferenceId = rootFolderNodeReferenceId;
	}

	public Date getRootFolderNodeInstanceDate()
	{
		return rootFolderNodeInstanceDate;
	}

	public void setRootFolderNodeInstanceDate(Date rootFolderNodeInstanceDate)
	{
		this.rootFolderNodeInstanceDate = rootFolderNodeInstanceDate;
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
}
