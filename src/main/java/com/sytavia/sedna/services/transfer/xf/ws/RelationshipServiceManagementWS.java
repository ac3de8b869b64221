/*
 * Declares a remote contract for administering compound entity types, compound structure
 * definitions, folder-node information object types, relationship definitions and global folder
 * nodes. Each method takes a session identifier string first and declares SednaWSException. Create
 * methods take a data object plus a parent identifier or parent reference and return the same data
 * type. Update methods take the data object and return it. Most delete methods take an array of
 * ids and return nothing. Global folder node operations instead take a single node id, a validity
 * date and a CompoundSchemaMetaType.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.relationship.FolderNodeDeletionMode;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;

public interface RelationshipServiceManagementWS extends SednaWS
{
   
  /**
   * Like other global folder node operations, changing a folder node owner needs a validity date
   * and meta type, with the new owner given as a principal name. The structure-definition variant
   * needs only a UUID and a new owner id.
   */
  FolderNodeData changeOwnerGlobalFolderNode(String theSessionId, String theFolderNodeId, Date theValidityDate, CompoundSchemaMetaType theCompoundSchemaMetaType, String thePrincipalName) throws SednaWSException;
  
  CompoundStructureDefinitionData changeOwnerCompoundStructureDefinition(String theSessionId, String theDefinitionUUID, String theNewOwnerId) throws SednaWSException;
  
  /**
   * This deprecated method has exactly the same parameter and return types as
   * createCompoundEntityType2.
   */
  @Deprecated
  CompoundEntityTypeData createCompoundEntityType(String pSessionID, CompoundEntityTypeData compoundEntityTypeData, String parentUUID) throws SednaWSException;
  
  CompoundEntityTypeData createCompoundEntityType2(String theSessionId, CompoundEntityTypeData theCompoundEntityType, String theParentuuID) throws SednaWSException;
  
  CompoundStructureDefinitionData createCompoundStructureDefinition(String theSessionId, CompoundStructureDefinitionData theDefinitionData, String theParentUUID) throws SednaWSException;
  
  InformationObjectTypeData createFolderNodeInformationObjectType(String theSessionId, InformationObjectTypeData theInformationObjectType, String theParentUUID) throws SednaWSException;
  
  
  /**
   * The parent is passed as a VersionedInformationObjectReferenceData rather than as a UUID
   * string, which differs from the other create methods.
   */
  FolderNodeData createGlobalFolderNode(String theSessionId, FolderNodeData theGlobalFolderNode, CompoundSchemaMetaType theCompoundSchemaMetaType, VersionedInformationObjectReferenceData theNewParentReference) throws SednaWSException;
  
  RelationshipDefinitionData createRelationshipDefinition(String theSessionId, RelationshipDefinitionData theDefinitionData, String theParentDefinitionId) throws SednaWSException;
  
  void deleteCompoundEntityTypes(String theSessionId, String[] theCompoundEntityTypeIds) throws SednaWSException;
  
  void deleteCompoundStructureDefinitions(String theSessionId, String[] theDefinitionIds) throws SednaWSException;
  
  void deleteFolderNodeInformationObjectTypes(String theSessionId, String[] theInformationObjectTypeIds) throws SednaWSException;
  
  /**
   * Relationship definitions are deleted by id array with no result, like the other batch deletes
   * above.
   */
  void deleteRelationshipDefinitions(String pSessionID, String[] theRelDefinitionIds) throws SednaWSException;
  
  /**
   * This deprecated method has the same parameters and return type as updateCompoundEntityType2.
   */
  @Deprecated
  CompoundEntityTypeData updateCompoundEntityType(String pSessionID, CompoundEntityTypeData compoundEntityData) throws SednaWSException;
  
  CompoundEntityTypeData updateCompoundEntityType2(String pSessionID, CompoundEntityTypeData compoundEntityData) throws SednaWSException;
  
  CompoundStructureDefinitionData updateCompoundStructureDefinition(String theSessionId, CompoundStructureDefinitionData theStructureDefinitionData) throws SednaWSException;
  
  InformationObjectTypeData updateFolderNodeInformationObjectType(String theSessionId, InformationObjectTypeData theInformationObjectType) throws SednaWSException;
  
  /**
   * Also takes a parent reference, matching createGlobalFolderNode, as well as the meta type.
   */
  FolderNodeData updateGlobalFolderNode(String theSessionId, FolderNodeData theGlobalFolderNodeChild, CompoundSchemaMetaType theCompoundSchemaMetaType, VersionedInformationObjectReferenceData theNewParentRef) throws SednaWSException;
  
  /**
   * The deprecated delete returns a boolean. The logical variant returns FolderNodeData and adds a
   * FolderNodeDeletionMode. The physical variant drops the session key and deletion date
   * arguments.
   */
  @Deprecated
  boolean deleteGlobalFolderNode(String theSessionId, String theFolderNodeId, Date theValidityDate, CompoundSchemaMetaType theCompoundSchemaMetaType, String theUserSessionKey, Date theDateOfDeletion) throws SednaWSException;

  FolderNodeData deleteGlobalFolderNodeLogical(String theSessionId, String theFolderNodeId, Date theValidityDate, CompoundSchemaMetaType theCompoundSchemaMetaType, FolderNodeDeletionMode theDeletionMode, String theUserSessionKey, Date theDateOfDeletion) throws SednaWSException;
  
  boolean deleteGlobalFolderNodePhysical(String theSessionId, String theFolderNodeId, Date theValidityDate, CompoundSchemaMetaType theCompoundSchemaMetaType) throws SednaWSException;
  
  /**
   * Takes the same four arguments as deleteGlobalFolderNodePhysical and returns the folder node
   * data.
   */
  FolderNodeData restoreLogicalDeletedFolderNode(String sessionId, String theFolderNodeId, Date theValidityDate, CompoundSchemaMetaType theCompoundSchemaMetaType) throws SednaWSException;
  
  RelationshipDefinitionData updateRelationshipDefinition(String theSessionId, RelationshipDefinitionData theDefinitionData) throws SednaWSException;

  /**
   * Takes one filter id and returns void, so nothing about the updated mapping comes back to the
   * caller.
   */
  void analyzeAndUpdateFilterMapping(String theSessionId, String theFilterId) throws SednaWSException;
  
}
