/*
 * Declares the remote service contract for compound entities, their local and global folder-node
 * trees, relationships between objects, and the type, structure and relationship definitions that
 * classify them. Every operation takes a session or login token string as its first argument and
 * declares SednaWSException, so a caller needs a token before any call and must handle that
 * exception on each one. Data moves in and out only as the imported transfer types. Many calls
 * also take a CompoundSchemaMetaType and a schema-version Date to pick the schema variant and
 * point in time. Several methods exist in pairs that differ by deprecation or by one added
 * argument.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.schema.LifecycleState;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityWithRelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CopyRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.FindMatchingObjectsResultData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.FreezableCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.FreezeRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionFolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchBySourceTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchByTargetsTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounter2Data;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounterData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Extends SednaWS, so an implementation must also provide whatever that parent interface declares.
 */
public interface RelationshipServiceWS extends SednaWS {
	/**
	 * Identifies the entity by an InformationObjectReferenceData and the new owner by a plain id
	 * string.
	 */
	public CompoundEntityData changeOwnerCompoundEntity(String sessionToken,InformationObjectReferenceData ref,String ownerId) throws SednaWSException; 
	
	/**
	 * Unlike the entity variant, the folder node is not given as a reference object but through a
	 * schema id, a schema-version Date and a meta type, with the parent passed as a bare object
	 * id.
	 */
	public FolderNodeData changeOwnerLocalFolderNode(String sessionToken,String schemaID,java.util.Date schemaVersion ,CompoundSchemaMetaType metaType,String parentObjectId) throws SednaWSException; 
	
	/**
	 * Takes no CompoundSchemaMetaType; createCompoundEntityWithMetaType takes the same entity plus
	 * that meta type and returns the same type.
	 */
	@Deprecated
	public CompoundEntityData createCompoundEntity(String sessionToken,CompoundEntityData compound) throws SednaWSException;

	/**
	 * Sends and returns the entity together with its additional items in one
	 * CompoundEntityWithAdditionalItemsData; getAdditionalItems below reads such items separately
	 * as AdditionalItemData.
	 */
	public CompoundEntityWithAdditionalItemsData createCompoundEntityWithMetaTypeAndAddtionalItems(String sessionToken, CompoundEntityWithAdditionalItemsData compound, CompoundSchemaMetaType metaType) throws SednaWSException;

	public CompoundEntityData createCompoundEntityWithMetaType(String sessionToken, CompoundEntityData compound, CompoundSchemaMetaType metaType) throws SednaWSException;

	/**
	 * Local nodes are placed relative to a versioned parentRef; findLocalFolderNode,
	 * findLocalFolderNodeWithChildren, findDirectLocalChildren and updateLocalFolderNode take the
	 * same parent reference type.
	 */
	public FolderNodeData createLocalFolderNode(String sessionToken,FolderNodeData folderNode,CompoundSchemaMetaType metaType,VersionedInformationObjectReferenceData parentRef) throws SednaWSException; 

	/**
	 * Returns RelationshipData, the same type that updateRelationship and deleteRelationships
	 * accept.
	 */
	public RelationshipData createRelationship(String sessionToken,RelationshipData relationship) throws SednaWSException;

	/**
	 * Takes full entity data in an array, whereas deleteCompoundEntities2 takes only references in
	 * a Set, where equal references collapse into one element.
	 */
	public void deleteCompoundEntities(String sessionToken,CompoundEntityData[] compounds) throws SednaWSException;
	
	public void deleteCompoundEntities2(String sessionToken,Set<InformationObjectReferenceData> compounds) throws SednaWSException;
	
	/**
	 * Paired with restoreLogicalDeletedCompoundEntities, which takes the same list of references
	 * and returns the same list type.
	 */
	public  List<CompoundEntityData> deleteCompoundEntitiesLogicalByIds(String sessionToken,List<InformationObjectReferenceData> refs) throws SednaWSException;

	public  List<CompoundEntityData> restoreLogicalDeletedCompoundEntities(String sessionToken,List<InformationObjectReferenceData> refs) throws SednaWSException;

	/**
	 * One meta type applies to every reference in the array.
	 */
	public void deleteLocalFolderNodes(String sessionToken,InformationObjectReferenceData[] refs,CompoundSchemaMetaType metaType) throws SednaWSException;
	
	/**
	 * Takes the same parameters as restoreLogicalDeletedFolderNode (object id, effective Date,
	 * meta type), and both return the affected FolderNodeData.
	 */
	public  FolderNodeData deleteLocalFolderNodeLogical(String sessionToken,String objectId, Date effectiveDate,CompoundSchemaMetaType metaType) throws SednaWSException;
	
	public FolderNodeData restoreLogicalDeletedFolderNode(String sessionToken,String objectId, Date effectiveDate,CompoundSchemaMetaType metaType) throws SednaWSException;

	/**
	 * Takes full RelationshipData objects rather than ids or references.
	 */
	public void deleteRelationships(String sessionToken,RelationshipData[] relationships) throws SednaWSException;

	/**
	 * 
	 * @param sessionToken
	 * @return all known compound entity types at the time of invocation  
	 * @throws SednaWSException
	 */
	public CompoundEntityTypeData[] findAllCompoundEntityTypes(String sessionToken) throws SednaWSException;

	/**
	 * Find all updates of compound entity types in relation to a given date. 
	 * 
	 * @param sessionToken
	 * @param since - if null, then all existing compound entity types will be returned 
	 * @return compound entity types up to now newer than given date  
	 * @throws SednaWSException
	 */
	public LastDeletionCompoundEntityTypeData findNewerCompoundEntityTypes (String sessionToken, Date since) throws SednaWSException;

	/** id list of compound entity types */ 
	public String[] findAllCompoundEntityTypeIds(String sessionToken) throws SednaWSException;
	/**
	 * Structure definitions, like entity types and relationship definitions, come with a findAll
	 * returning full data, a findNewer taking a since Date, and a findAll...Ids returning only
	 * identifiers.
	 */
	public CompoundStructureDefinitionData[] findAllCompoundStructureDefinitions(String sessionToken) throws SednaWSException;
	public LastDeletionCompoundStructureDefinitionData findNewerCompoundStructureDefinitions(String loginToken, Date since) throws SednaWSException;
	public String[] findAllCompoundStructureDefinitionIds(String sessionToken) throws SednaWSException;
	/**
	 * Each returned type can be read on its own through findFolderNodeInformationObjectType.
	 */
	public InformationObjectTypeData[] findAllFolderNodeInformationObjectTypes(String sessionToken) throws SednaWSException;
	public RelationshipDefinitionData[] findAllRelationshipDefinitions(String sessionToken) throws SednaWSException;
	public LastDeletionRelationshipDefinitionData findNewerRelationshipDefinitions(String loginToken, Date since) throws SednaWSException;
	public String[] findAllRelationshipDefinitionIds(String sessionToken) throws SednaWSException;
	/**
	 * Filters only by source id; findRelationship takes both a source and a target id and returns
	 * a single relationship.
	 */
	public RelationshipData[] findAllRelationships(String sessionToken,String sourceId) throws SednaWSException;
	/**
	 * Takes the entity id and owner id, two flags for schema classification and owner inclusion,
	 * and an activeFrom/activeTo Date range.
	 */
	public CompoundEntityData findCompoundEntity(String sessionToken,String entityId,String ownerId, boolean classifiedWithSchema,boolean withOwner,Date activeFrom,Date activeTo) throws SednaWSException;
	public CompoundEntityTypeData findCompoundEntityType(String sessionToken,String typeId) throws SednaWSException;
	
	/**
	 * convenience function
	 * 
	 * @param sessionToken
	 * @param name
	 * @param namespace
	 * @return does not load included structures
	 * @throws SednaWSException
	 */
	public CompoundEntityTypeData findCompoundEntityTypeByNameNamespace(String sessionToken, String name, String namespace) throws SednaWSException;
	
	/**
	 * The includedStructures flag recurs on every structure-definition lookup from here to
	 * findCompoundStructureDefinitionVersion.
	 */
	public CompoundStructureDefinitionData findCompoundStructureDefinition(String sessionToken,
												String compoundId, 
												boolean includedStructures) throws SednaWSException;
	
	/**
	 * Same arguments as findCompoundStructureDefinition plus a modified Date.
	 */
	public CompoundStructureDefinitionData findCompoundStructureDefinitionIfNewer(String sessionToken, String compoundId,
			Date modified, boolean includedStructures) throws SednaWSException;
	
	/**
	 * @deprecated use findCompoundStructureDefinitionByNameNamespaceAndMetaType instead 
	 */
	@Deprecated
	public CompoundStructureDefinitionData findCompoundStructureDefinitionByNameNamespace(String sessionToken,
			String name,String namespace, boolean includedStructures) throws SednaWSException;
	
	/**
	 * Same as the deprecated name-and-namespace lookup, with a CompoundSchemaMetaType added.
	 */
	public CompoundStructureDefinitionData findCompoundStructureDefinitionByNameNamespaceAndMetaType(String sessionToken,
			String name,String namespace,CompoundSchemaMetaType metaType, boolean includedStructures) throws SednaWSException;
	
	/**
	 * Looks up by name alone, without namespace or meta type, and returns an array rather than one
	 * definition.
	 */
	public CompoundStructureDefinitionData[] findCompoundStructureDefinitionsByName(String sessionToken,String name,boolean includedStructures) throws SednaWSException;
			
	/**
	 * The version is passed as a String here, while other lookups in this interface pass schema
	 * versions as Date.
	 */
	public CompoundStructureDefinitionVersionData findCompoundStructureDefinitionVersion(String sessionToken,
									String compoundId, 
									String version,
									boolean includedStructures) throws SednaWSException;

	/**
	 * Returns only the direct children as an array, identified by parent object id, meta type and
	 * the versioned parent reference.
	 */
	public FolderNodeData[] findDirectLocalChildren(String sessionToken,String parentObjectId,CompoundSchemaMetaType metaType,VersionedInformationObjectReferenceData ref) throws SednaWSException; 

	/**
	 * read an information object type
	 * 
	 * @param sessionToken
	 * @param id
	 * @return
	 * @throws SednaWSException
	 */
	public InformationObjectTypeData findFolderNodeInformationObjectType(String sessionToken,String id) throws SednaWSException;

	/**
	 * Global folder-node lookups take no parentRef, unlike findLocalFolderNode and the other local
	 * counterparts.
	 */
	public FolderNodeData findGlobalFolderNode(String sessionToken,String ID,java.util.Date schemaVersion,CompoundSchemaMetaType metaType) throws SednaWSException; 
	
	/**
	 * access global folder tree
	 * 
	 * @param sessionToken
	 * @param objectId - if null, then we assume a root node 
	 * @param schemaVersion - if null, then we take now
	 * @return
	 * @throws SednaWSException
	 */
	public FolderNodeData[] findGlobalFolderNodeWithChildren(String sessionToken,String objectId,java.util.Date schemaVersion,CompoundSchemaMetaType metaType) throws SednaWSException; 
	
	/**
	 * Same arguments as findGlobalFolderNode plus the versioned parentRef that scopes the local
	 * tree.
	 */
	public FolderNodeData findLocalFolderNode(String sessionToken,String ID,java.util.Date schemaVersion,CompoundSchemaMetaType metaType,VersionedInformationObjectReferenceData parentRef) throws SednaWSException; 

	/**
	 * access local folder tree (all connected subnodes belonging to the same parent node)
	 * 
	 * @param sessionToken
	 * @param objectId - if null, then root 
	 * @param schemaVersion - if null, then now 
	 * @return
	 * @throws SednaWSException
	 */
	public FolderNodeData[] findLocalFolderNodeWithChildren(String sessionToken,String objectId,java.util.Date schemaVersion,CompoundSchemaMetaType metaType,VersionedInformationObjectReferenceData parentRef) throws SednaWSException; 
	
	/** 
	 * find locally changed subtree if modification date has been changed.
	 * 
	 * @param sessionToken
	 * @param objectId
	 * @param schemaVersion
	 * @param metaType
	 * @param parentRef
	 * @param folderChangedSince
	 * @return
	 * @throws SednaWSException
	 */
	public FolderNodeData[] findLocalFolderNodeWithChildrenIfModified(String sessionToken,String objectId,java.util.Date schemaVersion,CompoundSchemaMetaType metaType,VersionedInformationObjectReferenceData parentRef, Date folderChangedSince) throws SednaWSException;

	/**
	 * Takes the same parameters as findGlobalFolderNode.
	 */
	public FolderNodeData findParentNode(String sessionToken,String ID,java.util.Date schemaVersion,CompoundSchemaMetaType metaType) throws SednaWSException; 

	/** 
	 * 
	 * @param sessionToken
	 * @param sourceId
	 * @param targetId
	 * @return a relationship
	 * @throws SednaWSException
	 */
	public RelationshipData findRelationship(String sessionToken,String sourceId,String targetId) throws SednaWSException;

	/**
	 * read a relationship definition
	 * 
	 * @param sessionToken
	 * @param typeID
	 * @return
	 * @throws SednaWSException
	 */
	public RelationshipDefinitionData findRelationshipDefinition(String sessionToken,String typeID) throws SednaWSException;
	
	/**
	 * 
	 * @param sessionToken
	 * @param whereClause - a caluse of reference ids (sourceId, targetId or subNodeId) - target types (targetObjectType) or types (type)
	 * @param orderByClause - use  sourceId, targetId, or type 
	 * @return a list of relationships
	 * @throws SednaWSException
	 */
	public RelationshipData[] findRelationshipsByWhereClause(String sessionToken,String whereClause,String orderByClause) throws SednaWSException;
	
	/**
	 * The deprecated lookups each take a single source or target reference with a relationship
	 * type, sub node or target; findRelationshipsBySourceAndTargets and findRelationshipsByTargets
	 * take sets of types and references plus a filter object.
	 */
	@Deprecated
	public RelationshipData[] findRelationshipsBySource(String sessionID,VersionedInformationObjectReferenceData sourceRef,String relType) throws SednaWSException;
	
	/**
	 * Identifies the target by id string, while the next variant takes references for sub node and
	 * target.
	 */
	@Deprecated
	public RelationshipData[] findRelationshipsBySourceSubNodeAndTargetId(String sessionID, InformationObjectReferenceData sourceRef, String subNodeId,String targetId) throws SednaWSException;
	
	@Deprecated
	public RelationshipData[] findRelationshipsBySourceSubNodeAndTarget(String sessionID, InformationObjectReferenceData sourceRef, InformationObjectReferenceData subNodeRef, InformationObjectReferenceData targetRef) throws SednaWSException;
	
	@Deprecated
	public RelationshipData[] findRelationshipsBySourceSubNode(String sessionID,InformationObjectReferenceData sourceRef,InformationObjectReferenceData subNodeRef,String relType) throws SednaWSException;
	
	@Deprecated
	public RelationshipData[] findRelationshipsByTarget(String sessionID,VersionedInformationObjectReferenceData targetRef,String relType) throws SednaWSException;

	/**
	 * Returns a Set, so equal relationships in the result appear once.
	 */
	@Deprecated
	public Set<RelationshipData> findRelationshipsByTargetAndSourceContentRepositories(String sessionID,
			Set<String> sourceContentRepositoryIds, VersionedInformationObjectReferenceData targetRef, String relType) throws SednaWSException;
	
	/**
	 * Find all relationships between a source and all targets of a given
	 * relationship type. The search can be configured by filtering the targets
	 * by folder and type.
	 * 
	 * @param sessionID
	 * @param sourceRef
	 * @param relTypes
	 * @param targetRefs
	 * @param filter
	 * @return
	 * @throws SednaWSException
	 */
	public Set<RelationshipData> findRelationshipsBySourceAndTargets(String sessionID,
			VersionedInformationObjectReferenceData sourceRef, Set<String> relTypes, Set<VersionedInformationObjectReferenceData> targetRefs, RelaSearchBySourceTermsData filter) throws SednaWSException;
	
	/**
	 * Target-side counterpart of findRelationshipsBySourceAndTargets, using
	 * RelaSearchByTargetsTermsData as its filter.
	 */
	public Set<RelationshipData> findRelationshipsByTargets(String sessionID,
			Set<VersionedInformationObjectReferenceData> targetRefs, Set<String> relTypes, RelaSearchByTargetsTermsData filter) throws SednaWSException;

	/**
	 * @param sessionToken
	 * @param entity
	 * @return
	 * @throws SednaWSException
	 */
	@Deprecated
	public CompoundEntityData updateCompoundEntity(String sessionToken,CompoundEntityData entity) throws SednaWSException;
	
	/**
	 * Relates to the deprecated updateCompoundEntity as createCompoundEntityWithMetaType relates
	 * to createCompoundEntity, by adding the meta type.
	 */
	public CompoundEntityData updateCompoundEntityWithMetaType(String sessionToken,CompoundEntityData entity, CompoundSchemaMetaType metaType) throws SednaWSException;

	/**
	 * Takes the same parameter list as createLocalFolderNode.
	 */
	public FolderNodeData updateLocalFolderNode(String sessionToken,FolderNodeData folderNode,CompoundSchemaMetaType metaType,VersionedInformationObjectReferenceData parentRef) throws SednaWSException; 

	/**
	 * Update counterpart of createCompoundEntityWithMetaTypeAndAddtionalItems, with identical
	 * parameter and return types.
	 */
	public CompoundEntityWithAdditionalItemsData updateCompoundEntityWithMetaTypeAndAddtionalItems(String sessionToken,CompoundEntityWithAdditionalItemsData entity, CompoundSchemaMetaType metaType) throws SednaWSException;

	/**
	 * @param sessionToken
	 * @param relationship
	 * @return
	 * @throws SednaWSException
	 */
	public RelationshipData updateRelationship(String sessionToken,RelationshipData relationship) throws SednaWSException;
		
	/**
	 * Two counters work per folder-node reference, this one returning RelationshipCounterData and
	 * the next RelationshipCounter2Data keyed by target type; countRelationshipsPerSource takes an
	 * array of source references.
	 */
	public Set<RelationshipCounterData> countRelationshipsPerFolderNode(String sessionToken,VersionedInformationObjectReferenceData folderNodeRef) throws SednaWSException; 
	
	public Set<RelationshipCounter2Data> countRelationshipsPerFolderNodeAndTargetType(String sessionId, VersionedInformationObjectReferenceData folderNodeRef) throws SednaWSException;
	
	public Set<RelationshipCounterData> countRelationshipsPerSource(String sessionToken,InformationObjectReferenceData[] sourceRef) throws SednaWSException;
	
	/** 
	 * find all compound entities which can be modified for a given type and range of dates  
	 */
	public LastDeletionCompoundEntityData findNewerMyCompoundEntities(String loginToken, CompoundSchemaMetaType metaType, String sessionToken, Date since) throws SednaWSException;

	/**
	 * Same signature as findNewerMyCompoundEntities: a login token first, the meta type, a
	 * separate session token third and a since Date.
	 */
	public LastDeletionCompoundEntityData findNewerCompoundEntities(String loginToken, CompoundSchemaMetaType metaType, String sessionToken, Date since) throws SednaWSException;

	/**
	 * Takes a parent id string, a lastModified Date and a validDate.
	 */
	public LastDeletionFolderNodeData findNewerGlobalFolderNodes(String loginToken, CompoundSchemaMetaType metaType, String parent, Date lastModified, Date validDate) throws SednaWSException; 

	/**
	 * Identifies the relationship by id and supplies a schema id, source id and schema-version
	 * Date for the move.
	 */
	public RelationshipData moveRelationship(String sessionToken, String relationshipId, String schemaId, String sourceId, Date schemaVersion) throws SednaWSException;
	
	/**
	 * Takes the node's old schema version plus the new schema id and version, and an int position.
	 */
	public FolderNodeData moveLocalFolderNode(String sessionToken,String folderNodeId,java.util.Date oldSchemaVersion,CompoundSchemaMetaType metaType,String schemaId,java.util.Date schemaVersion,int position) throws SednaWSException;
	
	/**
	 * All four filters (id, entity type id, relationship type id, security level) are plain
	 * strings.
	 */
	public AdditionalItemData[] getAdditionalItems(String sessionToken, String id,String entityTypeId, String relTypeId, String securityLevel) throws SednaWSException;
	
	/**
	 * Returns the entity together with relationship data in one
	 * CompoundEntityWithRelationshipData.
	 */
	public CompoundEntityWithRelationshipData establishAutomaticLink(String sessionToken, InformationObjectReferenceData entityRef) throws SednaWSException;

	/**
	 * The next method takes the same arguments except that a table name string replaces the
	 * CompoundSchemaMetaType; both return a boolean.
	 */
	public boolean analyzeAndUpdateUsedContentRepositories(String sessionToken, String recordClassificationID, java.util.Date structureVersion, CompoundSchemaMetaType metaType) throws SednaWSException;
	
	public boolean analyzeAndUpdateUsedContentRepositories1(String sessionID, String recordClassificationID, java.util.Date structureVersion, String tableName) throws SednaWSException;

	/**
	 * Takes the target LifecycleState, a set of content repository ids and FreezeRecordParamsData,
	 * and returns a FreezableCompoundEntityData.
	 */
	public FreezableCompoundEntityData changeLifecycleState(String sessionToken, VersionedInformationObjectReferenceData compEntityRef, Set<String> phLocContRepIds, LifecycleState destLifecycleState, FreezeRecordParamsData params) throws SednaWSException;

	/**
	 * The source record is given as a versioned reference, with options in CopyRecordParamsData.
	 */
	public CompoundEntityData copyRecord(String sessionToken, VersionedInformationObjectReferenceData originCompoundId, CopyRecordParamsData params) throws SednaWSException;

	/**
	 * The meta type is passed here as a String id rather than as a CompoundSchemaMetaType.
	 */
	public FindMatchingObjectsResultData findMatchingFolderNodeInCompoundEntity(String sessionToken,	VersionedInformationObjectReferenceData folderId, String schemaId, String metaTypeId,
																				AttributeData[] attributes) throws SednaWSException;

	/**
	 * Type and lifecycle are Strings here, unlike the LifecycleState that changeLifecycleState
	 * takes.
	 */
	public FindMatchingObjectsResultData findMatchingCompoundEntities(String sessionToken, String type,	String lifecycle, AttributeData[] attributes, boolean sourceTypeSearch) throws SednaWSException;

	/**
	 * Makes the object with the given id the primary parent of the referenced compound entity and
	 * returns the updated entity.
	 */
	public CompoundEntityData updatePrimaryParentObject(String sessionToken, InformationObjectReferenceData compoundEntityReference, String primaryParentObjectId) throws SednaWSException;
}
