package com.sytavia.sedna.client.relationshipservice;

import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CopyRecordParams;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.FindMatchingObjectsResult;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.FreezableCompoundEntity;
import com.sytavia.sedna.client.model.FreezeRecordParams;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.RelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.RelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipCounter;
import com.sytavia.sedna.client.model.RelationshipCounter2;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Provides all necessary methods to handle data/objects from the relational package that are persisted in the system.
 * It's also used for managing compound structures and relationships.
 * This interface’s methods operate in the scope of the logged-on user.
 */
public interface RelationshipService {
	
	/**
	 * Create valid compound entity.
	 * Note: You must set child contexts and attributes.
	 * <li> Unique Ids of passed {@link AdditionalItem AdditionalItems} are ignored, because ids from send {@link InformationObjectReference}s are used instead.
	 * <li> All {@link AdditionalItem AdditionalItems} in {@link CompoundEntity#getAdditionalItems} that are located in content repositories must be registered within the system for this operation to be successful.
	 * Otherwise, you get a {@link RelationshipServiceException}.
	 * All information objects from {@link AdditionalItem#informationObjectReference AdditionalItem.informationObjectReference} must be created before, e.g. by {@link DocumentService#createInformationObject} or else an {@link RelationshipServiceException} is thrown.
	 * All master documents from {@link AdditionalItem#getContentSourceInfo() AdditionalItem.getContentSourceInfo} must be created before, e.g. by {@link DocumentService#createInformationObject} and available as a file resource or else an {@link RelationshipServiceException} is thrown.
	 * 
	 * @param compoundEntity
	 * @param metaType meta type object of the primary parent folder node.
	 * @return Returns the newly created compound entity from the system.
	 * @throws RelationshipServiceException 
	 */
	public CompoundEntity createCompoundEntity(CompoundEntity compoundEntity, CompoundSchemaMetaType metaType) 
		throws RelationshipServiceException;

	/**
	 * Updates a compound entity.
	 * If planned, old compound entities from server will be conserved.
	 * Read comments carefully:
	 * <li> Passed {@link FolderNode FolderNodes} will be considered complete and valid and their {@link FolderNode#referencedVersionId} must match the {@link FolderNode#versionId} from their definition of the parent {@link CompoundStructureDefinition}.
	 * <li> All {@link FolderNode FolderNodes} are supposed to be part of same {@link CompoundStructureDefinition}.
	 * <li> Not necessary changed {@link RelationshipVersion RelationshipVersions} in are ignored.
	 * <li> Unique Ids of passed {@link AdditionalItem AdditionalItems} are ignored, because ids from send {@link InformationObjectReference}s are used instead.
	 * <li> All {@link AdditionalItem AdditionalItems} in {@link CompoundEntity#getAdditionalItems() CompoundEntity.additionalItems} that are located in content repositories must be registered within the system for this operation to be successful.
	 * Otherwise, you get a {@link RelationshipServiceException}.
	 * All information objects from {@link AdditionalItem#getInformationObjectReference() AdditionalItem.informationObjectReference} must be created before, e.g. by {@link DocumentService#createInformationObject} or else an {@link RelationshipServiceException} is thrown.
	 * All master documents from {@link AdditionalItem#getContentSourceInfo() AdditionalItem.getContentSourceInfo} must be created before, e.g. by {@link DocumentService#createInformationObject} and available as a file resource or else an {@link RelationshipServiceException} is thrown.
	 * 
	 * @param compoundEntity the changed {@link CompoundEntity} located in the system.
	 * @param metaType meta type object of the primary parent folder node.
	 * @return the updated {@link CompoundEntity}.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public CompoundEntity updateCompoundEntity(CompoundEntity compoundEntity, CompoundSchemaMetaType metaType)
		throws RelationshipServiceException;
	
	/**
	 * Delete CompoundEntities for specified {@link CompoundEntity}s.
	 * note: If available, all subfolder are deleted either.
	 * @param compundEntities
	 * @throws RelationshipServiceException
	 */
	public void deleteCompoundEntities(CompoundEntity... compundEntities) throws RelationshipServiceException;
	
	/**
	 * Delete CompoundEntities for specified references.
	 * note: If available, all subfolder are deleted either.
	 * @param compoundEntityReferences
	 * @throws RelationshipServiceException
	 */
	public void deleteCompoundEntities2(InformationObjectReference... compoundEntityReferences) throws RelationshipServiceException;

	/**
	 * Deletes compound entities logically.<br>
	 * <li>The server differentiate between logical recycle bin deleted objects
	 * (i.e. 'recycled') compound entities and 'regular' compound entities by
	 * setting the corresponding 'recycled' flag of the compound entity to true.
	 * <li>If available, all subfolder are handled either.
	 * <li>The client can send version or root version reference of compound entity, any other version of an compound entity
	 * within the version history will end in an error.
	 * <li>If a compound entity is already marked as deleted by the system, the compound entity will not change.
	 *
	 * @param compoundEntityReferences versioned compound entity references
	 * @return the 'newest' version of logical deleted compound entities in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case any version within the version history of a compound entity is used as parameter, the server
	 *             fails with an ERROR_INVALID_REFERENCE fault.
	 */
	public List<CompoundEntity> deleteCompoundEntitiesLogicalByIds(InformationObjectReference... compoundEntityReferences)
			throws RelationshipServiceException;

	/**
	 * Deletes compound entities logically.
	 * <li>The server differentiate between logical recycle bin deleted objects (i.e. 'recycled') compound entities and 'regular'
	 * compound entities by setting the corresponding 'recycled' flag of the compound entity to true.
	 * <li>If available, all subfolder are handled either.
	 * <li>The client can send version or root version reference of compound entities, any other version of compound entities
	 * within the version history will end in an error.
	 * <li>If a compound entity is already marked as deleted by the system, the compound entity will not change.
	 *
	 * @param compoundEntityReferences versioned compound entity references
	 * @return the 'newest' version of logical deleted compound entities in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case any version within the version history of a compound entity is used as parameter, the server
	 *             fails with an ERROR_INVALID_REFERENCE fault.
	 */
	public List<CompoundEntity> deleteCompoundEntitiesLogical(CompoundEntity... compoundEntityReferences)
			throws RelationshipServiceException;
	
	/**
	 * Restores logical deleted compound entities.<br>
	 * <li>The server differentiate between logical recycle bin deleted objects
	 * (i.e. 'recycled') compound entities and 'regular' compound entities by
	 * setting the corresponding 'recycled' flag of the compound entity to true.
	 * <li>If available, all subfolder are handled either.
	 * <li>The client can send version or root version reference of a compound entity, any other version of a compound entity
	 * within the version history will result in an error state.
	 * <li>If a compound entity is already marked as deleted by the system, the CompoundEntity object will not change and the
	 * return value is a list of nested List<CompoundEntity> objects holding a versioned reference of the CompoundEntity object
	 * in the system.
	 *
	 * @param compoundEntityReferences versioned compound entity references
	 * @return the 'newest' versions of the compound entities in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case any version within the version history of a compound entity is used as parameter, the server
	 *             fails with an ERROR_INVALID_REFERENCE fault.
	 */
	public List<CompoundEntity> restoreLogicalDeletedCompoundEntities(InformationObjectReference... compoundEntityReferences)
			throws RelationshipServiceException;

	/**
	 * This operation changes the owner of a compound entity.
	 * The master document will not be altered by this call.
	 * 
	 * @param compoundEntityReference the object id of an information object.
	 * @param targetOwnerUserId the user id of the target owner.
	 * @return owner changed compound entity in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case targetOwnerUserId is the current owner or unknown an ERROR_INVALID_DATA is returned.
	 *             <li>When the user has not enough rights to change owner in the system an ERROR_NOT_AUTHORIZED is returned.
	 */
	public CompoundEntity changeOwnerCompoundEntity(InformationObjectReference compoundEntityReference, String targetOwnerUserId)
			throws RelationshipServiceException;

	/**
	 * Create {@link FolderNode}.
	 * You must set name, information object id of {@link FolderNode} and primary reference.
	 * If planned, old compound entities from server will be conserved.
	 * @param newFolderNode the information for the new folder node.
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @param parentFolderNode the parent folder node of the new folder node
	 * @return the newly created folder node
	 * 
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public FolderNode createLocalFolderNode(FolderNode newFolderNode, CompoundSchemaMetaType compoundEntityMetaType, VersionedInformationObjectReference parentFolderNode)
			throws RelationshipServiceException;

	/**
	 * Updates a folder node.
	 * Read comments carefully:
	 * <li> The name cannot be changed.
	 * <li> Not necessary changed {@link RelationshipVersion RelationshipVersions} are ignored.
	 * 
	 * @param folderNode the changed folder node located in the system.
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @param parentFolderNode parent folder node of the folder node, must be part of the same compound structure.
	 * @return the updated {@link FolderNode}.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public FolderNode updateLocalFolderNode(FolderNode folderNode, CompoundSchemaMetaType compoundEntityMetaType, VersionedInformationObjectReference parentFolderNode)
			throws RelationshipServiceException;
	
	/**
	 * Delete FolderNodes for given Ids.
	 * @param folderNodeInformationObjectReferences to delete
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @throws RelationshipServiceException
	 */
	public void deleteLocalFolderNodes(InformationObjectReference[] folderNodeInformationObjectReferences, CompoundSchemaMetaType compoundEntityMetaType) throws RelationshipServiceException;
	

	/**
	 * Deletes a folder node including its sub nodes logically from a compound entity.
	 * The complete compound entity in the system will be changed.
	 *
	 * @param folderNodeId the object id of an folder node.
	 * @param folderNodeLastModified the last modified date of the folder node.
	 * @param folderNodeMetaType meta type object of the folder node.
	 * @return the 'newest' version of logical deleted folder nodes in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case any version within the version history of a compound entity is used as parameter, the server
	 *             fails with an ERROR_INVALID_REFERENCE fault.
	 */
	public FolderNode deleteLocalFolderNodeLogical(String folderNodeId, Date folderNodeLastModified,
			CompoundSchemaMetaType folderNodeMetaType) throws RelationshipServiceException;

	/**
	 * Restores logical deleted folder nodes of a compound entity.<br>
	 * Only restored compound entities are changed.
	 *
	 * @param folderNodeId the object id of an folder node.
	 * @param folderNodeLastModified the last modified date of the folder node.
	 * @param folderNodeMetaType meta type object of the folder node.
	 * @return the 'newest' versions of the folder nodes in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case any version within the version history of a compound entity is used as parameter, the server
	 *             fails with an ERROR_INVALID_REFERENCE fault.
	 */
	public FolderNode restoreLogicalDeletedFolderNode(String folderNodeId, Date folderNodeLastModified,
			CompoundSchemaMetaType folderNodeMetaType) throws RelationshipServiceException;

	/**
	 * This operation changes the owner of a folder node.
	 * Other parts and {@link CompoundEntity}s will not be altered by this call.
	 * 
	 * @param folderNodeId the object id of an folder node.
	 * @param folderNodeLastModified last modified of the folder node.
	 * @param folderNodeMetaType meta type object of the folder node.
	 * @param targetOwnerUserId the user id of the target owner or <code>null</code>.
	 * @return the changed folder node in the system.
	 * @throws a {@link RelationshipServiceException}
	 *             <li>If an invalid reference is send an ERROR_INVALID_DATA is returned.
	 *             <li>In case targetOwnerUserId is the current owner or unknown an ERROR_INVALID_DATA is returned.
	 *             <li>When the user has not enough rights to change owner in the system an ERROR_NOT_AUTHORIZED is returned.
	 */
	public FolderNode changeOwnerLocalFolderNode(String folderNodeId, Date folderNodeLastModified,
			CompoundSchemaMetaType folderNodeMetaType, String targetOwnerUserId) throws RelationshipServiceException;
	
	/**
	 * Create relationship in the system.
	 * You must set name of {@link RelationshipDefinition} and information object ids of source and target.
	 * @param newRelationship the information for the new relationship
	 * @return the newly created relationship in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Relationship createRelationship(Relationship newRelationship)
		throws RelationshipServiceException;
	
	
	/**
	 * Updates a relationship.
	 * Read comments carefully:
	 * <li> The name cannot be changed.
	 * <li> Not necessary changed {@link RelationshipVersion RelationshipVersions} are ignored.
	 *
	 * @param relationship the changed {@link Relationship} located in the system.
	 * @return the updated relationship.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Relationship updateRelationship(Relationship relationship)
		throws RelationshipServiceException;
	
	/**
	 * Move {@link Relationship} from source to target {@link InformationObject} while handle
	 * system specific processes in terms of versioning, last modified and permissions.
	 * No {@link FolderNode} are moved into compound entity.
	 * Moving of {@link Relationship} is only allowed in the same process row.
	 * @param relationshipId to move
	 * @param lastsourceInformationObjectId of rela
	 * @param newTargetInformationObjectId of rela
	 * @param lastRelationshipLastModified of rela
	 * @return moved relationship in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Relationship moveRelationship(String relationshipId, String lastsourceInformationObjectId, String newTargetInformationObjectId, Date lastRelationshipLastModified)
			throws RelationshipServiceException;

	/**
	 * Delete Relationships for given Ids.
	 * @param relationships to delete
	 * @throws RelationshipServiceException
	 */
	public void deleteRelationships(Relationship... relationships) throws RelationshipServiceException;
	
	/**
	 * Counts the number of outgoing relations at each {@link FolderNode} in one compound structure.
	 * Read comments carefully:
	 * <li> Only {@link FolderNode#lastRelationshipChange} and {@link FolderNode#relationshipCount} of corresponding {@link FolderNode} are set for counted {@link FolderNode}s.
	 * <li> Limitation of counting is internally the maximum allowed with the {@link RelationshipSearchTerm}.
	 * <li> The result is associated via the information object id of the given {@link FolderNode}s.
	 * 
	 * @param compoundEntityReference of {@link CompoundEntity} to count {@link Relationship}s.
	 * @return List of the counted relations.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<RelationshipCounter> countRelationshipsPerFolderNode(VersionedInformationObjectReference compoundEntityReference)
			throws RelationshipServiceException;
	
	/**
	 * Counts the relationships per target type at each {@link FolderNode} in one compound structure.
	 * Read comments carefully:
	 *  <li> Limitation of counting is internally the maximum allowed with the {@link RelationshipSearchTerm}.
	 * <li> The result is associated via the information object id of the given {@link FolderNode}s as well as by the metatype.
	 *
	 * @param compoundEntityReference of {@link CompoundEntity} to count {@link Relationship}s.
	 * @return {@link RelationshipCounter2} with counted {@link Relationship}s per source and target.
	 * @throws RelationshipServiceException
	 */
	public Set<RelationshipCounter2> countRelationshipsPerFolderNodeAndTargetType(VersionedInformationObjectReference compoundEntityReference)
			throws RelationshipServiceException;
	
	
	/**
	 * Counts the number of links at each {@link InformationObject} of source references.
	 * Only links that the current user is allowed to read are counted.
	 * @param sourceObjects which should be counted
	 * @return amount of links for source objects.
	 * @throws RelationshipServiceException
	 */
	public Set<RelationshipCounter> countRelationshipsPerSource(List<InformationObjectReference> sourceObjects)
			throws RelationshipServiceException;
	
	
	/**
	 * Gets the definition of a compound structure that matches the given ID.<br>
	 * The result of the operation may be limited to the highest version or a complete list of all version of the found compound structure definition.
	 * If no compound structure definition could be retrieved, null will be returned.
	 * 
	 * @param compoundStructureDefinitionId the ID of the compound structure definition that should be retrieved.
	 * @param requestAllVersions if set, the result will contain all versions of the matching compound structure definition starting from newest to oldest.
	 * @see ProcessEngineConstants#PROPERTY_COMPOUND_STRUCTURE_ID
	 * @return the matching compound structure definition or null if no matching compound structure definition was found.	
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public CompoundStructureDefinition findCompoundStructureDefinition(String compoundStructureDefinitionId, boolean requestAllVersions)
		throws RelationshipServiceException;
	
	/**
	 * Gets all compound structure definitions that can be retrieved by the logged on user.
	 * Note: Returned {@link CompoundStructureDefinition CompoundStructureDefinitions} do not hold any richTechnicalFields.<br>
	 * Note: For technical reasons, the last version of a compound structure definition is returned. i.e. old compound structure definitions cause this operation to fail.  
	 * @return a set of {@link CompoundStructureDefinition} with the minimum amount of data to define compound structure definitions.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<CompoundStructureDefinition> findAllCompoundStructureDefinitions()
		throws RelationshipServiceException;
	
	
	/**
	 * Find all compound structure definitions that matches the given name.<br>
	 *
	 * @param compoundStructureDefinitionName - the name of the compound structure definitions.
	 * @param requestAllVersions - if set, the result will contain all versions of the matching compound structure definitions starting from newest to oldest.
	 * @return the matching compound structure definitions or an empty set, if no matching compound structure definition was found.
	 * @throws an {@link RelationshipServiceException}
	 * 		<li>If at least one argument is null or empty, an ERROR_INVALID_ARG_VALUE is returned.
	 */
	public Set<CompoundStructureDefinition> findCompoundStructureDefinitionsByName(String compoundStructureDefinitionName, boolean requestAllVersions)
			throws RelationshipServiceException;
	
	/**
	 * Gets all compound structure definitions that matches the given name.<br>
	 * Additionally "technical" rules regarding to the true type of the compound structure definition are applied.
	 *
	 * @param compoundStructureDefinitionName name of the required compound structure definition
	 * @param owningContentRepository the name of the content repository to which the true type(!) of the compound structure definition should belong to.
	 * This name must not be null or empty.
	 * @param owningCompoundEntityMetaType the meta type object to which the true type(!) of the compound structure definition should belong to.
	 * This object must not be null or {@link CompoundSchemaMetaType#UNKNOWN}.
	 * @param requestAllVersions - If set, the result will contain all versions of the matching compound structure definitions starting from newest to oldest.
	 * @return the matching compound structure definition or null if no matching compound structure definition was found.
	 * @throws an {@link RelationshipServiceException}
	 * 		<li>If at least the compound structure definition name or the content repository is null or empty, an ERROR_INVALID_ARG_VALUE is returned.
	 *      <li>If content repository name is wrong, an ERROR_INVALID_CONTENT_REPOSITORY is returned.
	 * 		<li>If {@link CompoundSchemaMetaType#UNKNOWN} is used as meta type, an ERROR_INVALID_ARG_VALUE is returned.
	 * 		<li>An ERROR_CUSTOM is returned, if the specified compound structure definition could not be searched because of whatever reason.  
	 */
	public CompoundStructureDefinition findCompoundStructureDefinitionByNameNamespace(String compoundStructureDefinitionName, String owningContentRepository, CompoundSchemaMetaType owningCompoundEntityMetaType, boolean requestAllVersions)
		throws RelationshipServiceException;

	
	/**
	 * <b>Recommendation </b>: Use this operation to refresh CompoundStructureDefinitions.<br>
	 * This operation returns a new (mirrored) version of the persisted compound structure definition objects if these have been changed since the lastSeen date.
	 * This determination is made based on the last modified date. All date-type parameters have a 'maximum' date of yyyy-12-31 23:59:59:999
	 * <li> If null as lastSeen date time object is provided, all compound structure definitions are returned. 
	 *
	 * @param lastSeen date time object after which the last modified date must be considered
	 * @return Returns a container with the servers access timestamp and a filled list of all objects that have changed since the <code>lastSeen</code> date.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public LastDeletionDateContainer<CompoundStructureDefinition> findNewerCompoundStructureDefinitions(Date lastSeen)
		throws RelationshipServiceException;
	
	/**
	 * Gets all compound structure definition ids that can be retrieved by the logged on user.
	 * @return a set of {@link CompoundStructureDefinition} ids.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<String> findAllCompoundStructureDefinitionIdsV2() 
		throws RelationshipServiceException;

	/**
	 * Restores a detailed compound entity from its reference.
	 * @param compoundEntityId
	 * @param compoundEntityVersionId
	 * @param fetchFolderNodes
	 * @param fetchVersions
	 * @param startFolderNodeLastModified
	 * @param paraStartFolderNodeInformationObjectId
	 * @throws RelationshipServiceException
	 */
	public CompoundEntity findCompoundEntity(String compoundEntityId, String compoundEntityVersionId, boolean fetchFolderNodes, boolean fetchVersions, Date startFolderNodeLastModified, Date paraStartFolderNodeInformationObjectId)
			throws RelationshipServiceException;

	/**
	 * Restores a {@link FolderNode} which is within a {@link CompoundEntity}.
	 * @param folderNodeInformationObjectId with the object id of an folder node
	 * @param folderNodeLastModified with last modified date of the folder node
	 * @param compoundEntityMetaType in which the folder node is included
	 * @param parentFolderNode versioned reference of parent folder node of the folder node
	 * @return folder node in the system
	 * @throws RelationshipServiceException  RelationshipServiceException wraps Exception.
	 */
	public FolderNode findLocalFolderNode(String folderNodeInformationObjectId, Date folderNodeLastModified, CompoundSchemaMetaType compoundEntityMetaType, VersionedInformationObjectReference parentFolderNode)
			throws RelationshipServiceException;

	/**
	 * Restores a detailed {@link FolderNode} within a {@link CompoundEntity} that can be seen by the current user.
	 * Note: only folder nodes from resolved compound schema meta type are returned!
	 * 
	 * @param folderNodeInformationObjectId with the object id of an folder node
	 * @param folderNodeLastModified with last modified date of the folder node
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @param parentFolderNode versioned reference of parent folder node of the folder node
	 * @return folder node with children in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<FolderNode> findLocalFolderNodeWithChildren(String folderNodeInformationObjectId, Date folderNodeLastModified, CompoundSchemaMetaType compoundEntityMetaType, VersionedInformationObjectReference parentFolderNode)
			throws RelationshipServiceException;
	
	/**
	 * Restores a detailed global {@link FolderNode}.
	 * Global folder nodes stand for its own and are not connected to any compound entity. Global folder nodes are rooting compound entity structures.
	 * Find global folder nodes is the same as finding stand-alone compound entities.
	 * @param folderNodeInformationObjectId with the object id of an folder node.
	 * @param folderNodeLastModified with last modified date of the folder node.
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included.
	 * @return global folder node in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public FolderNode findGlobalFolderNode(String folderNodeInformationObjectId, Date folderNodeLastModified, CompoundSchemaMetaType compoundEntityMetaType)
			throws RelationshipServiceException;
	
	/**
	 * Restores a global {@link FolderNode} within a {@link CompoundEntity} that can be seen by the current user.
	 * Note: only folder nodes from resolved compound schema meta type are returned!
	 * 
	 * @param folderNodeInformationObjectId with the object id of an folder node
	 * @param folderNodeLastModified with last modified date of the folder node
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @return global folder node with children in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<FolderNode> findGlobalFolderNodeWithChildren(String folderNodeInformationObjectId, Date folderNodeLastModified, CompoundSchemaMetaType compoundEntityMetaType)
			throws RelationshipServiceException;
	
	/**
	 * Restores a global {@link FolderNode} within a {@link CompoundEntity} that can be seen by the current user.
	 * Note: only folder nodes from resolved compound schema meta type are returned!
	 * 
	 * @param folderNodeInformationObjectId with the object id of an folder node
	 * @param folderNodeLastModified with last modified date of the folder node
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @param fetchLastRelationshipChangeDate if set, the last change date for relationships will be fetched.
	 * !ATTENTION: This method is quite expensive as it fetches all relationships of the source object!!!
	 * @return global folder node with children in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<FolderNode> findGlobalFolderNodeWithChildren(String folderNodeInformationObjectId, Date folderNodeLastModified, CompoundSchemaMetaType compoundEntityMetaType, boolean fetchLastRelationshipChangeDate)
			throws RelationshipServiceException;

	
	/**
	 * Restores the direct children of a given folder node in a {@link CompoundEntity}.<br>
	 * <li> If no matching folder node object is found, result set contains no objects.
	 * <li> If no direct children to the folder node are available, result set contains no objects.
	 * Note 2: Very similar operation  {@link #findGlobalFolderNode} with children='1', excludeParent='1' returns the 'folderNodes' attribute only.
	 * There are no 'referencedContexts' attributes within these folder nodes. This operation returns only references in the context of the parent folder node.
	 * Note: only folder nodes from resolved compound schema meta type are returned!
	 * Note: Direct children of a given folder node are always the folder nodes of the highest version of the specified folder node.
	 *  
	 * @param parentLvl1FolderNodeInformationObjectId with the object id of an folder node
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included
	 * @param parentLvl0FolderNode another parent folder node of the folder node
	 * @return direct existing children folder node based on the parent folder node in the system.
	 * @see #findGlobalFolderNodeWithChildren(String folderNodeInformationObjectId, Date folderNodeLastModified, CompoundSchemaMetaType compoundEntityMetaType)
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<FolderNode> findDirectLocalChildren(String parentLvl1FolderNodeInformationObjectId, CompoundSchemaMetaType compoundEntityMetaType, VersionedInformationObjectReference parentLvl0FolderNode)
			throws RelationshipServiceException;
	

	/**
	 * Finds the parent folder node of the given information object.
	 */
	public FolderNode findParentNode(String informationObjectId, Date lastModifiedDate, CompoundSchemaMetaType compoundEntityMetaType)
			throws RelationshipServiceException;
	
	
	/**
	 * Restores a detailed {@link Relationship} from the system.
	 * @param sourceInformationObjectId 	information object id of the source object
	 * @param targetInformationObjectId  	information object id of the target object
	 * @return relationship in the system.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Relationship findRelationship(String sourceInformationObjectId, String targetInformationObjectId)
			throws RelationshipServiceException;
	

	/**
	 * Gets all relationships including the source or the target object for a specified information object id.<br>
	 * Note: For each relationship, the source or the target object is the latest version at the time of retrieval within the system.
	 * For retrieving objects in their requested versions use {@link #findRelationshipsByWhereClause(String, String)}.
	 *
	 * @param informationObjectId - the information object Id that relationships are associated with.
	 * @return Returns a set with all relationships matching the search term send.
	 * @throws RelationshipServiceException - if and error occurs.
	 */
	public Set<Relationship> findAllRelationships(String informationObjectId)
			throws RelationshipServiceException;
	
	/**
	 * Gets all relationships matching the constraints of a given similar 'WHERE'-clause in an SQL select statements,
	 * including operators as AND/OR/NOT combinations and using SQL wildcards (up to 3). For example:<br>
	 * <code>WHERE (.#TM_SOURCE_ID=.#TM_TARGET_ID AND #TM_SOURCE_VERSION_ID!='123').</code><br>
	 * Possible operators: '[wildcard]!=', '=[wildcard]', '>', '<', '>=', '<=', LIKE, STARTSWITH, ENDSWITH, CONTAINS [not case sensitive.]<br>
	 * 
	 * Parameters:
	 * #TM_SOURCE_ID, #TM_SOURCE_VERSION_ID, #TM_TARGET_ID, #TM_TARGET_VERSION_ID, #TM_TYPE_ID.
	 *
	 * @param whereTerm - an SQL like 'WHERE'-clause to constraint the statement by a single relationship:<br>
	 * @param orderByTerm - empty or any of these SQL parameters: #TM_SOURCE_ID, #TM_SOURCE_VERSION_ID, #TM_TARGET_ID, #TM_TARGET_VERSION_ID, #TM_TYPE_ID.<br>
	 * If not empty, sort is ascending.
	 * @return Returns a set with all relationships matching the search terms send.
	 * @throws RelationshipServiceException - if an error occurs.
	 */
	public Set<Relationship> findRelationshipsByWhereClause(String whereTerm, String orderByTerm)
			throws RelationshipServiceException;
	
	/**
	 * Retrieve all relationships, which connect the source object to one of the target objects in the system.
	 * The relationship operation does not filter the objects to which access is denied.
	 * Hence, the calling user should check if the 'readable' access level attribute of the relationship into any of the returned
	 * source or target objects is set to true.
	 *
	 * @param searchSource - the source reference for the relationship search. The version ID can be null! In this case, the latest version of the
	 * object will be considered in the search.
	 * @param searchRelationshipTypeIds - the relationship definition type ID(s) to constraint the search. If this list remains empty, all relationship
	 * types are considered in the search.
	 * @param searchTargets - a list of reference IDs, where each ID can be an information object or a version reference in the system. A version reference
	 * as well as the information object reference can be added to this search list. But only a single instance per source id can be added.
	 * @param searchTermAdditions - the search terms to narrow down the number of search hits
	 * @return Returns a set with all relationships matching the search terms send.
	 * @throws RelationshipServiceException - if an error occurs.
	 */
	public Set<Relationship> findRelationshipsBySourceAndTargets(VersionedInformationObjectReference searchSource, Set<String> searchRelationshipTypeIds, Set<VersionedInformationObjectReference> searchTargets, RelaSearchBySourceTerms searchTermAdditions)
			throws RelationshipServiceException;
	
	/**
	 * Retrieve all relationships pointing to the given targets in the system which source fits to the type constraints.
	 * The relationship operation does not filter the objects to which access is denied.
	 * Hence, the calling user should check if the 'readable' access level attribute of the relationship into any of the returned
	 * source or target objects is set to true.
	 *
	 * @param searchTargets - a list of reference IDs, where each ID can be an information object or a version reference in the system. A version reference
	 * as well as the information object reference can be added to this search list. But only a single instance per source id can be added.
	 * @param searchRelationshipTypeIds - the relationship definition type ID(s) to constraint the search. If this list remains empty, all relationship
	 * types are considered in the search.
	 * @param searchTermAdditions - the search terms to narrow down the number of search hits
	 * @return Returns a set with all relationships matching the search term send.
	 * @throws RelationshipServiceException - if an error occurs.
	 */
	public Set<Relationship> findRelationshipsByTargets(Set<VersionedInformationObjectReference> searchTargets, Set<String> searchRelationshipTypeIds, RelaSearchByTargetsTerms searchTermAdditions)
			throws RelationshipServiceException;
	

	
	
	/**
	 * Restores a compound entity type.
	 * @param compoundEntityTypeId
	 * @throws RelationshipServiceException
	 */
	public CompoundEntityType findCompoundEntityType(String compoundEntityTypeId)
			throws RelationshipServiceException;

	/**
	 * Restores a {@link CompoundEntityType} by name and namespaceId
	 * Note: In the name of a {@link CompoundEntityType} no leading and tailing spaces are allowed.
	 * 		 Each other throws an {@link IllegalArgumentException}
	 * @param compoundEntityName
	 * @throws RelationshipServiceException
	 */
	public CompoundEntityType findCompoundEntityTypeByNameAndNamespaceId(String compoundEntityName, String compoundEntityNamespaceId)
			throws RelationshipServiceException;
	
	/**
	 * Restores a compound entity type.
	 * Note: Returned {@link CompoundEntityType CompoundEntityType } do not hold any richTechnicalFields.
	 * @throws RelationshipServiceException
	 */
	public Set<CompoundEntityType> findAllCompoundEntityTypes()
					throws RelationshipServiceException;
	
	/**
	 * <b>Recommendation </b>: Use this operation to refresh CompoundEntityTypes.<br>
	 *
	 * This operation returns a new (mirrored) version of the persisted compound structure definition objects if these have been changed since the lastSeen date.
	 * This determination is made based on the last modified date. All date-type parameters have a 'maximum' date of yyyy-12-31 23:59:59:999
	 * <li> If null as lastSeen date time object is provided, all compound structure definitions are returned.
	 *
	 * @param lastSeen date time object after which the last modified date must be considered
	 * @return Returns a container with the servers access timestamp and a filled list of all objects that have changed since the <code>lastSeen</code> date.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public LastDeletionDateContainer<CompoundEntityType> findNewerCompoundEntityTypes(Date lastSeen)
		throws RelationshipServiceException;
	
	/**
	 * Gets all compound entity type ids that can be retrieved by the logged on user.
	 * @return a set of {@link CompoundEntityType} ids.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<String> findAllCompoundEntityTypeIdsV2()
					throws RelationshipServiceException;
	
	/**
	 * Restores a folder node information object type.
	 * @param folderNodeInformationObjectTypeId
	 * @throws RelationshipServiceException
	 */
	public InformationObjectType findFolderNodeInformationObjectType(String folderNodeInformationObjectTypeId)
			throws RelationshipServiceException;

	/**
	 * Restores a set of all folder node information object types.
	 * Note: Returned {@link InformationObjectType InformationObjectType } do not hold any richTechnicalFields.
	 * @throws RelationshipServiceException
	 */
	public Set<InformationObjectType> findAllFolderNodeInformationObjectTypes()
			throws RelationshipServiceException;

	/**
	 * Restores a relationship definition.
	 * @param relationshipTypeId
	 * @throws RelationshipServiceException
	 */
	public RelationshipDefinition findRelationshipDefinition(String relationshipTypeId)
			throws RelationshipServiceException;
	
	
	/**
	 * Restores a set of all relationship definitions.<br>
	 * Note: Returned {@link RelationshipDefinition RelationshipDefinition} do not hold any richTechnicalFields.
	 * @throws RelationshipServiceException
	 */
	public Set<RelationshipDefinition> findAllRelationshipDefinitions()
					throws RelationshipServiceException;
	
	/**
	 * <b>Recommendation </b>: Use this operation to refresh RelationshipDefinitions.<br>
	 *
	 * This operation returns a new (mirrored) version of the persisted compound structure definition objects if these have been changed since the lastSeen date.
	 * This determination is made based on the last modified date. All date-type parameters have a 'maximum' date of yyyy-12-31 23:59:59:999
	 * <li> If null as lastSeen date time object is provided, all compound structure definitions are returned.
	 *
	 * @param lastSeen date time object after which the last modified date must be considered
	 * @return Returns a container with the servers access timestamp and a filled list of all objects that have changed since the <code>lastSeen</code> date.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public LastDeletionDateContainer<RelationshipDefinition> findNewerRelationshipDefinitions(Date lastSeen)
		throws RelationshipServiceException;

	/**
	 * Restores relationship definitions.
	 * Note: Returned {@link RelationshipDefinition RelationshipDefinition} do not hold any richTechnicalFields.
	 * @throws RelationshipServiceException
	 */
	public Set<String> findAllRelationshipDefinitionIdsV2()
			throws RelationshipServiceException;

	/**
	 * Restores compound entities owned by the current user that have folder nodes whose compound schema meta type
	 * matches the given type.<br>
	 *
	 * Only folder nodes from resolved compound schema meta type are returned.<br>
	 * The result only contains the root version of a compound entity if there is any version of a compound entity within the version history.
	 *
	 * @param compundSchemaMetaType - compound schema meta type to resolve folder nodes.
	 * @param compoundEntityTypeId - optional(!) ID of the compound's compound entity type; if set, only matching compound entities will be retrieved.
	 * Please note: If available,the compound entity ID has priority over a given compound entity type ID. This means, the given
	 * compound entity type ID will simply be ignored if the ID of a {@link CompoundEntity} is already known.
	 * @return Returns a Set with compound entities assigned to the current user.
	 * @throws a {@link RelationshipServiceException} if any error occurs.
	 */
	public Set<CompoundEntity> findMyCompoundEntities(CompoundSchemaMetaType compundSchemaMetaType, String compoundEntityTypeId) 
			throws RelationshipServiceException;
	
	
	/**
	 * Restores all compound entities that are new to this user's server session.<br>
	 *
	 * <li> Returns only compound entity 'context' entries where either of the following criteria is true: compound entity contains one folder node that:
	 *  <ul> <li>contains at least one additional item that is newer than the specified <code>lastSeen</code> date.</li>
	 *  	 <li>contains at least one folder node with a newer last modified date than <code>lastSeen</code>.</li>
	 *       <li>has obtained a newer <code>lastRelationshipChange</code> date than <code>lastSeen</code>.</li>
	 *       <li>had an integer marked as 'deleted' beyond the specified <code>lastSeen</code> date in the specified <code>folderNodes</code> set.</li>
	 *       <li>or has a newer last modified date than <code>lastSeen</code>.</li>
	 *  </ul>
	 * <li> This operation returns only CompoundEntityContexts of the 'newest' versions of the compound entities in the system.
	 *
	 * @param compundSchemaMetaTypes - compound schema meta type to resolve folder nodes.
	 * @param compoundEntityTypeId - optional(!) ID of the compound's compound entity type; if set, only matching compound entities will be retrieved.
	 * @param currentServerTime - the server's access timestamp where a further search is supposed to start
	 * @return Returns a Set with compound entities assigned to the current user.
	 * @throws a {@link RelationshipServiceException} if any error occurs.
	 */
	public Set<CompoundEntity> findNewerCompoundEntities(CompoundSchemaMetaType compundSchemaMetaTypes, String compoundEntityTypeId, Date currentServerTime)
			throws RelationshipServiceException;
	
	/**
	 * Restores all global folder nodes within the compound schema meta type, that are new to this user's server session.<br>
	 *
	 * <li> The set of folder nodes returned contain only folder nodes from resolved compound schema meta type.<br>
	 * If the number of their children (found) exceed the size of the 'limit', Null is returned instead of a set that holds all folder nodes.
	 * <li>Filters non-root folder nodes and compound structure root folder nodes from their parents (only the latter ones).<br>
	 * <li>The <code>relationshipsCount</code> in the returned folder node objects is not set.<br>
	 * <li>The <code>lastRelationshipChange</code>in the returned folder node objects is <b>not</b> set!<br>
	 * <li>Note: This operation returns only folder nodes of the 'newest' versions of the compound entities in the system.
	 *
	 * @param compundSchemaMetaTypes - compound schema meta type to resolve folder nodes.
	 * @param compoundEntityTypeId - optional(!) ID of the compound's compound entity type; if set, only matching compound entities will be retrieved.
	 * @param currentServerTime - the server's access timestamp where a further search is supposed to start
	 * @param limitedFolderNodes - if empty or null, possible folder nodes will not be limited to a specific amount. If greater zero, this number
	 * limits the number of newer folder nodes that will be retrieved. If there are more than that limit, this operation returns a null-result.
	 * @return Returns a container with the servers access timestamp and a filled set of modified folder nodes.<br>
	 * If the number of newer folder nodes that could be found are greater than the <code>limitedFolderNodes</code>-parameter, the returned list of folder nodes is null.
	 * @throws a {@link RelationshipServiceException} if any error occurs, including invalid options.
	 */
	public LastDeletionDateContainer<FolderNode> findNewerGlobalFolderNodes(CompoundSchemaMetaType compundSchemaMetaTypes, String compoundEntityTypeId, Date currentServerTime, Date limitedFolderNodes)
			throws RelationshipServiceException;

	/**
	 * Create a folder node in authenticated users context and re-sort all alike folder nodes that are children of the
	 * given parent folder node in the system. Any folder node in context will be filtered out. In result folder node will
	 * be moved to target position in folder node list of its parent folder node.
	 * <li> Caution: Missing folder nodes in context have no permission to "write". Therefore such folder nodes are filtered out.
	 * <li> Integer sub folder nodes of parent folder node in the system will be on top of the re-sorted list of returned folder nodes.
	 * <li> Sort position 0 moves folder node to top position. If position < 0 the operation has no effect and the folder node parameter is returned.
	 * <li> Throws: ERROR_INVALID_DATA means that only the information object id and last modified date of both passed {@link FolderNode} objects are
	 * needed. With these values system is able to handle all permission checks.
	 *
	 * @param folderNode the folder node to move.
	 * @param compoundEntityMetaType meta type object of the compound entity in which the folder node is included.
	 * @param parentFolderNodeId the id of the parent folder node in the system in which the folder node will be inserted.
	 * @param existingParentFolderNodeLastModified the last modified of the parent folder node in the system.
	 * @param targetPosition the target sort position in list of its parent folder node.
	 * @return the moved {@link FolderNode} or <code>null</code> if the moved {@link FolderNode} cannot be identified.
	 * @throws a {@link RelationshipServiceException} if any error occurs, including invalid options.
	 */
	public FolderNode moveLocalFolderNode(FolderNode folderNode, CompoundSchemaMetaType compoundEntityMetaType, String parentFolderNodeId, Date existingParentFolderNodeLastModified, int targetPosition)
			throws RelationshipServiceException;
	
	/**
	 * Gets additional information objects for specific version of information objects within compound entity context.
	 * 
	 * @param title optional name of an additional item
	 * @param compoundStructureId the id of compound structure
	 * @param date date of time of processtypeInstances
	 * @param informationObjectId information object id of the object
	 * @return additional information objects for specific version of information objects within compound entity context.
	 */
	public List<AdditionalItem> getAdditionalItems(String title, String compoundStructureId, String date, String informationObjectId) 
		throws DocumentServiceException;
	
	/**
	 * Gets all additional information objects for information object and version within a compound entity context on their position in a compound entity structure.
	 * 
	 * @param compoundStructureId the id of compound structure
	 * @param versionedInformationObjectReferences list of versioned information object references
	 * @return additional information objects for information object and version within a compound entity context.
	 * @throws DocumentServiceException
	 */
	public List<AdditionalItem> getAdditionalItems(String compoundStructureId, Collection<? extends EntityVersion> versionedInformationObjectReferences) 
			throws DocumentServiceException;
	
	/**
	 * <b>Attention:</b> This operation is only implemented for COSERVER databases.
	 * <p/>
	 * Updates the principle parent information object of the given {@link InformationObject}.
	 * You need read access to the given {@link InformationObject} and write/link access to the database of the principal parent data object. 
	 * 
	 * @param lastInformationObjectReference information object reference of an {@link InformationObject}.
	 * @param newPrincipleParentInformationObjectId object id of the parent {@link InformationObject}.
	 * @return the {@link InformationObject} with changed principle parent id.
	 * @throws RelationshipServiceException
	 */
	public CompoundEntity updatePrimaryParentObject(InformationObjectReference lastInformationObjectReference, String newPrincipleParentInformationObjectId)
		throws RelationshipServiceException;

	/**
	 * Analyzes the given {@link EntityVersion} and updates their used content repositories.<br>
	 * Each content source info can pre-initialize its used content repository, but only if the corresponding information object
	 * is already part of a {@link CompoundEntity}.<br>
	 * In particular, this means: the {@link EntityVersion} holds no new compound entity, no new 
	 * information object, no new parent id, and no new created date. In other words: the {@link EntityVersion} must hold a valid object id.<br>
	 * The corresponding information object's content source info's must not have a pre-initialized a used content repository already.
	 * <br>
	 * 
	 * @return Returns true, if a repository name has been detected and updated, false otherwise.
	 * @throws RelationshipServiceException
	 */
	public boolean analyzeAndUpdateUsedContentRepositories(FolderNode folderNode) 
			throws RelationshipServiceException;
	

	/**
	 * Analyzes the {@link EntityVersion} specified by the given object id, date at given meta type and updates its used content repositories.<br>
	 * Each content source info can pre-initialize its used content repository, but only if the corresponding information object
	 * is already part of a {@link CompoundEntity}.<br>
	 * In particular, this means: the {@link EntityVersion} holds no new compound entity, no new 
	 * information object, no new parent id, and no new created date. In other words: the {@link EntityVersion} must hold a valid object id.<br>
	 * The corresponding information object's content source info's must not have a pre-initialized a used content repository already.
	 * 
	 * @return Returns true, if a repository name has been detected and updated, false otherwise.
	 * @throws RelationshipServiceException
	 */
	public boolean analyzeAndUpdateUsedContentRepositories(String objectId, Date lastModified, CompoundSchemaMetaType metaType) 
			throws RelationshipServiceException;

	/**
	 * This operation performs freeze operations specified by the given freeze parameters.<br>
	 * <li> Before such operations is executed, any pre- and post- events are considered in the change transaction.<br>
	 * <li> The given {@link EntityVersion} to be frozen must either by the version within the primary data object or within any attached compound entity.
	 *
	 * @param entityVersion - an entity version of the instance to be changed.<br>
	 *  * If the instance is within a compound entity, this method will yield the root version of that compound entity (and refresh all object in this entity:
	 * information objects, relationships, compound entities) and return it. <br>
	 *
	 * @param preEntityVersionIds - if not empty, all newest predecessor instances of the process are considered as preceding entities.<br>
	 * Whereas parameter <code>versionHierarchy</code> with a value of 1 uses all versions of the process instances.
	 * @param targetLifecycle - if greater zero, this lifecycle state will be set in <code>record</code> while copying.
	 * @param freezeRecordParams - the parameters to freezeTheItem the copy operations.
	 *
	 * @return Returns the altered freezed item in the context of the {@link CompoundEntity}.<br>
	 * If no compound entity was found in the history of the altered version, the return value is the same item with version UID at the given position in the version hierarchy.
	 * @throws a {@link RelationshipServiceException} if any error occurs, including invalid options.
	 */
	public FreezableCompoundEntity changeLifecycleState(VersionedInformationObjectReference entityVersion, Set<String> preEntityVersionIds, LifecycleState targetLifecycle, FreezeRecordParams freezeRecordParams)
			throws RelationshipServiceException;

	/**
	 * This operation performs a copy operation with in parameter specified copy parameters.<br>
	 * <li> Before such operations is executed, any pre- and post- events are considered in the change transaction.<br>
	 * <li> The given {@link EntityVersion} to be copied must either by the version within the primary data object or within any attached compound entity.
	 *
	 * @param entityVersion - an entity version of the instance to be copied.<br>
	 * 	If the instance is within a compound entity, this method will yield the root version of that compound entity and return it.
	 * Additionally, all object in this entity: information objects, relationships, compound entities will be refreshed.<br>
	 * <li>If the specified entity version is within a task, please note that all information objects of the flow instance must be
	 * selected by the task instance's application operation in the server object ORGAREFERENCES before the copy operation yields an
	 * successful result.
	 *
	 * @param copyRecordParams - the parameters to fine-tune the copy operations and its pre- and post-event configuration.
	 *
	 * @return Returns the altered copy of the stored object in the context of the {@link CompoundEntity}.
	 * @throws a {@link RelationshipServiceException} if any error occurs, including invalid options.
	 */
	public CompoundEntity copyRecord(VersionedInformationObjectReference entityVersion, CopyRecordParams copyRecordParams)
			throws RelationshipServiceException;
	
	
	/**
	 * Tries to establish a automatic-link for specified InformationObjectReference.
	 * 
	 * @param informationReference
	 *            to establish automatic-link for
	 * @return the established automatic-link as a {@link CompoundEntityWithRelationship}, otherwise <code>null</code>
	 *         if no link was established
	 * @throws RelationshipServiceException
	 */
	public CompoundEntityWithRelationship establishAutomaticLink(InformationObjectReference informationReference)
			throws RelationshipServiceException;
	

	/**
	 * Restores a {@link FolderNode} with children which is within a {@link CompoundEntity} and have been modified after the specified date.<br>
	 * Note: As the last modified date of the folder node, the last modified date of the children and the last relationship change date of the children will be respected.
	 * @param id with the object id of an folder node
	 * @param folderNodeLastModified with last modified date of the folder node
	 * @param schemaMetaType meta type object of the compound entity in which the folder node is included
	 * @param parentFolderNode versioned reference of parent folder node of the folder node
	 * @param modifiedDate with the compare date for the last modified date of the folder node, its children and the last relationship change date.
	 * @return folder node with children in the system of they have been changed since modifiedDate.
	 * @throws RelationshipServiceException RelationshipServiceException wraps Exception.
	 */
	public Set<FolderNode> findLocalFolderNodeWithChildrenIfModified(String id, Date folderNodeLastModified, CompoundSchemaMetaType schemaMetaType, VersionedInformationObjectReference parentFolderNode, Date modifiedDate) 
		throws RelationshipServiceException;
	
	/**
	 * Searches for children in folder node and return the first best match in Compound Entity.
	 * 
	 * @param compoundEntityReference VersionedInformationObjectReference
	 * @param folderNodeInformationObjectId inforamtionObjectId of folder node to search in
	 * @param fieldName number of field with string value to search in context folder node
	 * @param fieldValue string value to search
	 * @return List of FindMatchingObjectsResult
	 * @throws RelationshipServiceException if an error occurs within the process
	 */
	public FindMatchingObjectsResult findMatchingFolderNodeInCompoundEntity(
			VersionedInformationObjectReference compoundEntityReference,
			String folderNodeInformationObjectId,
			String fieldName,
			List<Attribute> fieldValue) 
		throws RelationshipServiceException;
	
	/**
	 * Searches for compound entity, whose content matches the given search terms. For the search all information objects within the compound entity have to match.
	 * To set a search dialog, filter or a condition for structured attributes use this operation.
	 * 
	 * @param schemaMetaTypes The search result is limited to these compound schema meta types, if none is set, all are considered.
	 * @param conditionalExpression A search statement according to SQL statements for content search.
	 * @return find result without attributes.
	 * @throws RelationshipServiceException
	 */
	public FindMatchingObjectsResult findMatchingCompoundEntities(String schemaMetaTypes, String conditionalExpression, List<Attribute> attributes, boolean metaTypeViaLike)
			throws RelationshipServiceException;
	
}
