/*
 * Common contract for versions of compound entities. It narrows the information object type to
 * CompoundEntityType. It also carries the version's structure definition id and version number,
 * its folder nodes with an initialized flag, and its root folder node reference and date. The
 * default and custom result list definition ids are kept here too.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;

public interface CompoundEntityVersionBase extends EntityVersion, StorableObject {
	@Override
	CompoundEntityType getInformationObjectType() throws InvalidSessionException;
	/** the date the record is filed */
	void setInstanceDate(Date instanceDate);
	Date getCompleteStructureModificationDate();
	void setCompleteStructureModificationDate(Date completeStructureModificationDate);
	TOState getState();
	void setState(TOState state);

	String getCompoundStructureDefinitionId();
	void setCompoundStructureDefinitionId(String compoundStructureDefinitionId);

	String getCompoundStructureDefinitionVersionNumber();
	void setCompoundStructureDefinitionVersionNumber(String compoundStructureDefinitionVersionNumber);

	FolderNode[] getFolderNodes();
	void setFolderNodes(FolderNode[] folderNodes);

	/**
	 * The flag is kept apart from the array, so check it before relying on getFolderNodes.
	 */
	boolean areFolderNodesInitialized();
	void setFolderNodesInitialized(boolean folderNodesInitialized);

	Date getRootFolderNodeInstanceDate();
	/**
	 * A setter is declared only for the root date, not for this reference id.
	 */
	String getRootFolderNodeReferenceId();
	void setRootFolderNodeInstanceDate(Date rootFolderNodeInstanceDate);

	String getDefaultDMSResultListDefinitionId();
	void setDefaultDMSResultListDefinitionId(String defaultDMSResultListDefinitionId);

	String getDefaultWFResultListDefinitionId();
	void setDefaultWFResultListDefinitionId(String defaultWFResultListDefinitionId);

	String getCustomResultListDefinitionId();
	void setCustomResultListDefinitionId(String baseDefinition);

	/**
	 * Read-only; this interface declares no setter for it.
	 */
	String getAutomaticallyCreatedRelationshipId();
}
