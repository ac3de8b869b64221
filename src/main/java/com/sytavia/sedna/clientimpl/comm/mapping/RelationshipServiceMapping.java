/*
 * Defines one public static final ServiceMethod per operation of the relationship service, each
 * pairing NAME with an operation string. The groups cover compound entity types, folder node
 * information object types, relationship definitions, compound structure definitions, compound
 * entities, relationships, folder nodes and a miscellaneous group. Most constants use the
 * two-argument constructor. Two pass TimeoutType.LONG as a third argument. All are created once,
 * when the class is initialized, and are shared by every caller. The constant names often differ
 * from their operation strings, and only the string is given to ServiceMethod. Look up the string,
 * not the constant name, when tracing an operation.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

public class RelationshipServiceMapping
{

   /**
    * Taken from the simple name of the RelationshipService interface, so renaming that interface
    * changes this string and every ServiceMethod below. For example, the current name gives the
    * value "RelationshipService". RelationshipManagementServiceMapping uses a fixed literal
    * instead.
    */
   final public static String NAME = RelationshipService.class.getSimpleName();

   // Compound entity type definition
   final public static ServiceMethod FINDCOMPOUNDENTITYTYPE = new ServiceMethod(NAME, "findCompoundEntityType");
   /**
    * The operation string ends in "ByNameNamespace"; the words in the constant name after that are
    * not part of what ServiceMethod receives.
    */
   final public static ServiceMethod FINDCOMPOUNDENTITYTYPEBYNAMEANDNAMESPACEID = new ServiceMethod(NAME, "findCompoundEntityTypeByNameNamespace");
   final public static ServiceMethod FINDALLCOMPOUNDENTITYTYPES = new ServiceMethod(NAME, "findAllCompoundEntityTypes");
   final public static ServiceMethod FINDNEWERCOMPOUNDENTITYTYPES = new ServiceMethod(NAME, "findNewerCompoundEntityTypes");
   final public static ServiceMethod FINDALLCOMPOUNDENTITYTYPEIDS = new ServiceMethod(NAME, "findAllCompoundEntityTypeIds");

   // Folder node information object type definition
   final public static ServiceMethod FINDFOLDERNODEINFORMATIONOBJECTTYPE = new ServiceMethod(NAME, "findFolderNodeInformationObjectType");
   final public static ServiceMethod FINDALLFOLDERNODEINFORMATIONOBJECTYPES = new ServiceMethod(NAME, "findAllFolderNodeInformationObjectTypes");

   // Relationship definition
   final public static ServiceMethod FINDRELATIONSHIPDEFINITION = new ServiceMethod(NAME, "findRelationshipDefinition");
   final public static ServiceMethod FINDALLRELATIONSHIPDEFINITIONS = new ServiceMethod(NAME, "findAllRelationshipDefinitions");
   final public static ServiceMethod FINDNEWERRELATIONSHIPDEFINITIONS = new ServiceMethod(NAME, "findNewerRelationshipDefinitions");
   final public static ServiceMethod FINDALLRELATIONSHIPDEFINITIONIDS = new ServiceMethod(NAME, "findAllRelationshipDefinitionIds");

   // Compound structure definition
   final public static ServiceMethod FINDCOMPOUNDSTRUCTUREDEFINITION = new ServiceMethod(NAME, "findCompoundStructureDefinition");
   final public static ServiceMethod FINDALLCOMPOUNDSTRUCTUREDEFINITIONS = new ServiceMethod(NAME, "findAllCompoundStructureDefinitions");
   final public static ServiceMethod FINDCOMPOUNDSTRUCTUREDEFINITIONSBYNAME = new ServiceMethod(NAME, "findCompoundStructureDefinitionsByName");
   final public static ServiceMethod FINDCOMPOUNDSTRUCTUREDEFINITIONBYNAMENAMESPACE = new ServiceMethod(NAME, "findCompoundStructureDefinitionByNameNamespace");
   /**
    * The constant name says SCHEMAMETATYPE, but the operation string ends in "AndMetaType".
    */
   final public static ServiceMethod FINDCOMPOUNDSTRUCTUREDEFINITIONBYNAMENAMESPACEANDSCHEMAMETATYPE = new ServiceMethod(NAME, "findCompoundStructureDefinitionByNameNamespaceAndMetaType");
   final public static ServiceMethod FINDCOMPOUNDSTRUCTUREDEFINITIONVERSION = new ServiceMethod(NAME,"findCompoundStructureDefinitionVersion");
   final public static ServiceMethod FINDNEWERCOMPOUNDSTRUCTUREDEFINITIONS = new ServiceMethod(NAME, "findNewerCompoundStructureDefinitions");
   final public static ServiceMethod FINDALLCOMPOUNDSTRUCTUREDEFINITIONIDS = new ServiceMethod(NAME, "findAllCompoundStructureDefinitionIds");

   // Compound entity
   final public static ServiceMethod FIND_NEWER_MY_COMPOUND_ENTITIES = new ServiceMethod(NAME, "findNewerMyCompoundEntities");
   /**
    * Its operation string differs from FIND_NEWER_MY_COMPOUND_ENTITIES only by the missing "My",
    * so the two are easy to mix up when editing.
    */
   final public static ServiceMethod FIND_NEWER_COMPOUND_ENTITIES = new ServiceMethod(NAME, "findNewerCompoundEntities");

   // Relationship
   final public static ServiceMethod CREATERELATIONSHIP = new ServiceMethod(NAME, "createRelationship");
   final public static ServiceMethod UPDATERELATIONSHIP = new ServiceMethod(NAME, "updateRelationship");
   final public static ServiceMethod MOVE_RELATIONSHIP = new ServiceMethod(NAME, "moveRelationship");
   final public static ServiceMethod DELETERELATIONSHIPS = new ServiceMethod(NAME, "deleteRelationships");
   final public static ServiceMethod COUNT_RELATIONSHIPS_PER_FOLDER_NODE = new ServiceMethod(NAME, "countRelationshipsPerFolderNode");
   final public static ServiceMethod COUNT_RELATIONSHIPS_PER_SOURCE = new ServiceMethod(NAME, "countRelationshipsPerSource");
   final public static ServiceMethod COUNT_RELATIONSHIPS_PER_FOLDER_NODE_AND_TARGET_TYPE = new ServiceMethod(NAME, "countRelationshipsPerFolderNodeAndTargetType");
   final public static ServiceMethod FINDRELATIONSHIP = new ServiceMethod(NAME, "findRelationship");
   final public static ServiceMethod FINDALLRELATIONSHIPS = new ServiceMethod(NAME, "findAllRelationships");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_SOURCE = new ServiceMethod(NAME, "findRelationshipsBySource");
   /**
    * Each FIND_RELATIONSHIPS_BY_* entry has its own operation string. Choosing a constant picks
    * the operation; no shared method is parameterized here.
    */
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_SOURCE_AND_DEF_IDS = new ServiceMethod(NAME, "findRelationshipsBySourceAndDefIds");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_SOURCE_AND_TYPE = new ServiceMethod(NAME, "findRelationshipsBySourceAndType");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_WHERE_CLAUSE = new ServiceMethod(NAME, "findRelationshipsByWhereClause");
   final public static ServiceMethod FINDRELATIONSHIPSBYSOURCESUBNODE = new ServiceMethod(NAME, "findRelationshipsBySourceSubNode");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_SOURCE_SUBNODE_AND_TARGET_ID = new ServiceMethod(NAME, "findRelationshipsBySourceSubNodeAndTargetId");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_TARGET = new ServiceMethod(NAME, "findRelationshipsByTarget");
   /**
    * "CRS" in the constant name stands for "SourceContentRepositories" in the operation string.
    */
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_TARGET_AND_SOURCE_CRS = new ServiceMethod(NAME, "findRelationshipsByTargetAndSourceContentRepositories");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_TARGETS = new ServiceMethod(NAME, "findRelationshipsByTargets");
   final public static ServiceMethod FIND_RELATIONSHIPS_BY_SOURCE_AND_TARGETS = new ServiceMethod(NAME, "findRelationshipsBySourceAndTargets");

   // Compound entity
   final public static ServiceMethod CREATECOMPOUNDENTITY = new ServiceMethod(NAME, "createCompoundEntityWithMetaType");
   /**
    * Like CREATECOMPOUNDENTITY above, this maps to the "WithMetaType" operation string, not to a
    * plain updateCompoundEntity. The variants with additional items are separate entries in the
    * miscellaneous group.
    */
   final public static ServiceMethod UPDATECOMPOUNDENTITY = new ServiceMethod(NAME, "updateCompoundEntityWithMetaType");
   final public static ServiceMethod DELETE_COMPOUND_ENTITIES = new ServiceMethod(NAME, "deleteCompoundEntities");
   /**
    * A separate operation string, "deleteCompoundEntities2", not an alias of
    * DELETE_COMPOUND_ENTITIES.
    */
   final public static ServiceMethod DELETE_COMPOUND_ENTITIES2 = new ServiceMethod(NAME, "deleteCompoundEntities2");
   final public static ServiceMethod DELETE_COMPOUND_ENTITIES_LOGICAL_BY_IDS = new ServiceMethod(NAME, "deleteCompoundEntitiesLogicalByIds");
   /**
    * Paired by name with DELETE_COMPOUND_ENTITIES_LOGICAL_BY_IDS above. Each is its own operation
    * string.
    */
   final public static ServiceMethod RESTORE_LOGICAL_DELETED_COMPOUND_ENTITIES = new ServiceMethod(NAME, "restoreLogicalDeletedCompoundEntities");
   final public static ServiceMethod FINDCOMPOUNDENTITY = new ServiceMethod(NAME, "findCompoundEntity");

   // Folder a.k.a. folder node
   final public static ServiceMethod FINDLOCALFOLDERNODE = new ServiceMethod(NAME, "findLocalFolderNode");
   final public static ServiceMethod FINDLOCALFOLDERNODEWITHCHILDREN = new ServiceMethod(NAME, "findLocalFolderNodeWithChildren");
   final public static ServiceMethod FINDGLOBALFOLDERNODE = new ServiceMethod(NAME, "findGlobalFolderNode");
   final public static ServiceMethod FINDGLOBALFOLDERNODEWITHCHILDREN = new ServiceMethod(NAME, "findGlobalFolderNodeWithChildren");
   /**
    * Local and global folder node lookups are distinct operation strings. The WithChildren forms
    * are further separate entries, not flags on the plain lookups.
    */
   final public static ServiceMethod FINDDIRECTLOCALCHILDREN = new ServiceMethod(NAME, "findDirectLocalChildren");
   final public static ServiceMethod FINDPARENTNODE = new ServiceMethod(NAME, "findParentNode");
   final public static ServiceMethod CREATELOCALFOLDERNODE = new ServiceMethod(NAME, "createLocalFolderNode");
   final public static ServiceMethod UPDATELOCALFOLDERNODE = new ServiceMethod(NAME, "updateLocalFolderNode");
   final public static ServiceMethod MOVE_LOCAL_FOLDER_NODE = new ServiceMethod(NAME, "moveLocalFolderNode");
   final public static ServiceMethod DELETE_LOCAL_FOLDER_NODES = new ServiceMethod(NAME, "deleteLocalFolderNodes");
   final public static ServiceMethod DELETE_LOCAL_FOLDER_NODE_LOGICAL = new ServiceMethod(NAME, "deleteLocalFolderNodeLogical");
   /**
    * The same operation string appears under RelationshipManagementServiceMapping. Because NAME
    * differs, the two constants name different services and cannot be swapped.
    */
   final public static ServiceMethod RESTORE_LOGICAL_DELETED_FOLDER_NODE = new ServiceMethod(NAME, "restoreLogicalDeletedFolderNode");
   /**
    * The only global folder node entry in this class. Creating, updating and deleting global
    * folder nodes is in RelationshipManagementServiceMapping.
    */
   final public static ServiceMethod FIND_NEWER_GLOBAL_FOLDER_NODES = new ServiceMethod(NAME, "findNewerGlobalFolderNodes");

   // Miscellaneous
   final public static ServiceMethod CHANGEOWNERCOMPOUNDENTITY = new ServiceMethod(NAME, "changeOwnerCompoundEntity");
   final public static ServiceMethod CHANGEOWNERLOCALFOLDERNODE = new ServiceMethod(NAME, "changeOwnerLocalFolderNode");
   /**
    * This entry and the next are their own operation strings, apart from CREATECOMPOUNDENTITY and
    * UPDATECOMPOUNDENTITY. Only the "WithMetaType" stem is shared. Copy the strings exactly when
    * adding a similar entry.
    */
   final public static ServiceMethod CREATECOMPOUNDENTITYWITHADDITIONALITEMS = new ServiceMethod(NAME, "createCompoundEntityWithMetaTypeAndAddtionalItems");
   final public static ServiceMethod UPDATECOMPOUNDENTITYWITHADDITIONALITEMS = new ServiceMethod(NAME, "updateCompoundEntityWithMetaTypeAndAddtionalItems");
   final public static ServiceMethod UPDATE_PRIMARY_PARENT_OBJECT = new ServiceMethod(NAME, "updatePrimaryParentObject");
   final public static ServiceMethod ANALYZE_AND_UPDATE_USED_CONTENT_REPOSITORIES = new ServiceMethod(NAME, "analyzeAndUpdateUsedContentRepositories");
   /**
    * Differs from the entry above only by the trailing "1" in the operation string.
    */
   final public static ServiceMethod ANALYZE_AND_UPDATE_USED_CONTENT_REPOSITORIES_1 = new ServiceMethod(NAME, "analyzeAndUpdateUsedContentRepositories1");
   final public static ServiceMethod CHANGE_LIFECYCLE_STATE = new ServiceMethod(NAME, "changeLifecycleState");
   /**
    * Only this entry and ESTABLISH_AUTOMATIC_LINK use the three-argument constructor with
    * TimeoutType.LONG. Every other entry here uses the two-argument form and gets whatever timeout
    * ServiceMethod sets by default.
    */
   final public static ServiceMethod COPY_RECORD = new ServiceMethod(NAME, "copyRecord", TimeoutType.LONG);
   final public static ServiceMethod ESTABLISH_AUTOMATIC_LINK = new ServiceMethod(NAME, "establishAutomaticLink", TimeoutType.LONG);
   /**
    * A separate operation from FINDLOCALFOLDERNODEWITHCHILDREN, with "IfModified" added to the
    * string.
    */
   final public static ServiceMethod FINDLOCALFOLDERNODEWITHCHILDRENIFMODIFIED = new ServiceMethod(NAME, "findLocalFolderNodeWithChildrenIfModified");
   final public static ServiceMethod FIND_MATCHING_COMPOUND_ENTITIES = new ServiceMethod(NAME, "findMatchingCompoundEntities");
   /**
    * The operation string adds "InCompoundEntity", which the constant name leaves out.
    */
   final public static ServiceMethod FIND_MATCHING_FOLDER_NODE = new ServiceMethod(NAME, "findMatchingFolderNodeInCompoundEntity");

}
