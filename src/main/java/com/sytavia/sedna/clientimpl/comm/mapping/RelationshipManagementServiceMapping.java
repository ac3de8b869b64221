/*
 * Defines one public static final ServiceMethod per operation of the relationship management
 * service, each built from the shared NAME and an operation string. The objects are created once,
 * when the class is initialized, so every caller using a constant gets the same instance. The
 * groups follow what is managed: global folder nodes, compound structure definitions, relationship
 * definitions, compound entity types, folder node information object types, then a mixed group.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class RelationshipManagementServiceMapping
{

	/**
	 * Written as a literal rather than taken from a class name, so it does not change if any
	 * interface is renamed; every constant below passes it as the first constructor argument.
	 */
	final static public String NAME = "RelationshipServiceManagement";

	// Global folder node
	final public static ServiceMethod CREATEGLOBALFOLDERNODE = new ServiceMethod(NAME, "createGlobalFolderNode");
	final public static ServiceMethod UPDATEGLOBALFOLDERNODE = new ServiceMethod(NAME, "updateGlobalFolderNode");
	/**
	 * The operation string puts "changeOwner" first while the constant name puts OWNER last, so a
	 * search by one will not find the other.
	 */
	final public static ServiceMethod CHANGEGLOBALFOLDERNODEOWNER = new ServiceMethod(NAME, "changeOwnerGlobalFolderNode");

	// Compound structure definition
	final public static ServiceMethod CHANGECOMPOUNDSTRUCTUREDEFINITIONOWNER = new ServiceMethod(NAME, "changeOwnerCompoundStructureDefinition");
	final public static ServiceMethod CREATECOMPOUNDSTRUCTUREDEFINITION = new ServiceMethod(NAME, "createCompoundStructureDefinition");
	final public static ServiceMethod UPDATECOMPOUNDSTRUCTUREDEFINITION = new ServiceMethod(NAME, "updateCompoundStructureDefinition");
	final public static ServiceMethod DELETECOMPOUNDSTRUCTUREDEFINITIONS = new ServiceMethod(NAME, "deleteCompoundStructureDefinitions");

	// Relationship definition
	final public static ServiceMethod CREATERELATIONSHIPDEFINITION = new ServiceMethod(NAME, "createRelationshipDefinition");
	final public static ServiceMethod UPDATERELATIONSHIPDEFINITION = new ServiceMethod(NAME, "updateRelationshipDefinition");
	final public static ServiceMethod DELETERELATIONSHIPDEFINITIONS = new ServiceMethod(NAME, "deleteRelationshipDefinitions");

	// Compound entity type definition
	final public static ServiceMethod CREATECOMPOUNDENTITYTYPE = new ServiceMethod(NAME, "createCompoundEntityType");
	final public static ServiceMethod UPDATECOMPOUNDENTITYTYPE = new ServiceMethod(NAME, "updateCompoundEntityType");
	final public static ServiceMethod DELETECOMPOUNDENTITYTYPES = new ServiceMethod(NAME, "deleteCompoundEntityTypes");

	// Folder node information object type definition
	final public static ServiceMethod CREATEFOLDERNODEINFORMATIONOBJECTTYPE = new ServiceMethod(NAME, "createFolderNodeInformationObjectType");
	final public static ServiceMethod UPDATEFOLDERNODEINFORMATIONOBJECTYPE = new ServiceMethod(NAME, "updateFolderNodeInformationObjectType");
	final public static ServiceMethod DELETEFOLDERNODEINFORMATIONOBJECTTYPES = new ServiceMethod(NAME, "deleteFolderNodeInformationObjectTypes");

	// other
	final public static ServiceMethod DELETE_GLOBAL_FOLDER_NODE_PHYSICAL = new ServiceMethod(NAME, "deleteGlobalFolderNodePhysical");
	final public static ServiceMethod DELETE_GLOBAL_FOLDER_NODE_LOGICAL = new ServiceMethod(NAME, "deleteGlobalFolderNodeLogical");
	/**
	 * Has the same operation string as RESTORE_LOGICAL_DELETED_FOLDER_NODE in
	 * RelationshipServiceMapping; only NAME tells the two ServiceMethod values apart.
	 */
	final public static ServiceMethod RESTORE_LOGICAL_DELETED_FOLDER_NODE = new ServiceMethod(NAME, "restoreLogicalDeletedFolderNode");
	final public static ServiceMethod ANALYZE_AND_UPDATE_FILTER_MAPPING = new ServiceMethod(NAME, "analyzeAndUpdateFilterMapping");
	/**
	 * The "2" entries are separate operation strings from createCompoundEntityType and
	 * updateCompoundEntityType above, so moving a caller between them changes which operation
	 * ServiceMethod names.
	 */
	final public static ServiceMethod CREATECOMPOUNDENTITYTYPE2 = new ServiceMethod(NAME, "createCompoundEntityType2");
	final public static ServiceMethod UPDATECOMPOUNDENTITYTYPE2 = new ServiceMethod(NAME, "updateCompoundEntityType2");

}
