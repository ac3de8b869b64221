package com.sytavia.sedna.client.bluelineimpl.util;

/**
 * Deprecated holder of static constants that extends the base SystemIDs, so base-class constants
 * can also be reached through this class name. A field declared here with the same name as one in
 * the base class hides it for code that names this class. Every field is a compile-time constant,
 * so its value is copied into the classes that use it, and a changed value only reaches them once
 * they are recompiled.
 */
@Deprecated
public class SystemIDs extends com.sytavia.sedna.base.SystemIDs {
	
	/**
	 * The class holds no state, so instances carry nothing. The implicit super() call requires the
	 * base class to keep an accessible no-argument constructor.
	 */
	public SystemIDs () {
	}
	
	
	//
	// GENERAL DESCRIPTORS AND PERMISSIONS	
	//	
	
	/**
	 * descriptor for nameables
	 */
	public static final String PERM_CHANGEOWNER_DESCRIPTION 	= "corresponds to the changeOwner permission known from ITA";
	
	/**
	 * If a user is NOT allowed to discover an object even metadata would be hidden<br>
	 * Additional user rights are needed to read the name, uid and descriptor<br>
	 * The user rights for delete and update are checked as well
	 */
	public static final String PERM_DISCOVER_DESCRIPTION 	= "if discover is enabled users which do not have the discover permission will not even see an element in the search result";
	
    /**
     * Human-readable text describing a permission. The checks tied to the permission itself are
     * not expressed in these strings.
     */
    public static final String PERM_READ_DESCRIPTION          = "if someone is allowed to read an element";
    /**
     * The three read, update and delete texts follow one pattern and differ only in the action
     * named.
     */
    public static final String PERM_UPDATE_DESCRIPTION        = "if someone is allowed to update an element";
    public static final String PERM_DELETE_DESCRIPTION        = "if someone is allowed to delete an element";

    /**
     * Describes visibility in the client, while the discover description above covers visibility
     * in search results.
     */
    public static final String PERM_SHOW_DESCRIPTION          = "describes which caller is allowed to see an access controlled object in the client";
    
	
	//
	// ORGA DESCRIPTORS AND PERMISSIONS
	//

	
    // permissions for an organizational structure
    public static final String PERM_LOCK_DESCRIPTION = "describes which caller is allowed to lock an object";
    /**
     * Revoking a lock is a permission of its own, apart from taking a lock.
     */
    public static final String PERM_REVOKELOCK_DESCRIPTION = "describes which caller is allowed to revoke an object lock";
    /**
     * Descriptions for the create permissions on repository, storage and schema elements, one text
     * per permission.
     */
    public static final String PERM_CREATE_CONTENT_REPOSITORY_DESCRIPTION  		= "describes which caller is allowed to create a content repository object";
    /**
     * Data store and storage system creation have separate descriptions from content repository
     * creation, and so separate permissions.
     */
    public static final String PERM_CREATE_DATA_STORE_DESCRIPTION               = "describes which caller is allowed to create a data store object";
    public static final String PERM_CREATE_STORAGE_SYSTEM_DESCRIPTION           = "describes which caller is allowed to create a storage system object";
    /**
     * Replication policies get their own create permission, apart from the storage elements above.
     */
    public static final String PERM_CREATE_REPLICATION_POLICY_DESCRIPTION 		= "describes which caller is allowed to create a replication policy";
    public static final String PERM_CREATE_ATTRIBUTE_DEFINITION_DESCRIPTION 	= "describes which caller is allowed to create an AttributeDefinition";
    public static final String PERM_CREATE_ATTRIBUTE_PROFILE_DESCRIPTION 		= "describes which caller is allowed to create an AttributeProfile";
    public static final String PERM_CREATE_INFORMATION_OBJECT_TYPE_DESCRIPTION 	= "describes which caller is allowed to create an InformationObjectType";
    public static final String PERM_CREATE_ENTITY_TYPE_DESCRIPTION 		        = "describes which caller is allowed to create an EntityType";
    public static final String PERM_CREATE_DOCUMENT_TYPE_DESCRIPTION 		    = "describes which caller is allowed to create an DocumentType";
    public static final String PERM_CREATE_ENUMERATION_DESCRIPTION 				= "describes which caller is allowed to create an Enumeration";
    /**
     * Namespace creation is described on its own, separate from the type and enumeration
     * permissions.
     */
    public static final String PERM_CREATE_NAMESPACE_DESCRIPTION 				= "describes which caller is allowed to create a namespace";
    public static final String PERM_CREATE_INFORMATION_OBJECT_DESCRIPTION 		= "describes which caller is allowed to create an informationObject";
    public static final String PERM_CREATE_ENTITY_DESCRIPTION 					= "describes which caller is allowed to create an Entity";
    public static final String PERM_CREATE_DOCUMENT_DESCRIPTION                 = "describes which caller is allowed to create an Entity";
    /**
     * ApplicationMetadata creation closes the group of create permissions for orga elements.
     */
    public static final String PERM_CREATE_APPLICATION_METADATA_DESCRIPTION 	= "describes which caller is allowed to create ApplicationMetadata";  
    
	/**
	 * Description for creating a FulltextServer.
	 */
	public static final String PERM_CREATE_FULLTEXT_SERVER_DESCRIPTION          = "describes which caller is allowed to create FulltextServer";
	
	/**
	 * The three secondary-server descriptions build on one another: read, then read and write,
	 * then read, write and administration.
	 */
	public static final String PERM_SECONDARY_SERVER_READ_DESCRIPTION          = "describes which caller is allowed to read elements from a secondary server";
	/**
	 * Adds write access to what the read permission describes.
	 */
	public static final String PERM_SECONDARY_SERVER_READWRITE_DESCRIPTION          = "describes which caller is allowed to read and write elements to/from a secondary server";
	/**
	 * Adds administration on top of read and write.
	 */
	public static final String PERM_SECONDARY_SERVER_ADMIN_DESCRIPTION          = "describes which caller is allowed to read and write elements to/from a secondary server and to administrate him";
	

    /**
     * One declaration introduces several constants. Adding one means a comma after the previous
     * entry, with the closing semicolon staying last.
     */
    public final static String
        PERM_CONTENT_REP_READ_IN_DESCRIPTION = "describes which caller is allowed to read element from the content repository",
        PERM_CONTENT_REP_WRITE_UPDATE_IN_DESCRIPTION = "describes which caller is allowed to write elements to the content repository or update them",
        PERM_CONTENT_REP_SEARCH_IN_DESCRIPTION = "describes which caller is allowed to search elements within content repository"
    ;
    
    /* Permission UpdateAttributes for InformationObject */
    public final static String
        PERM_INFOBJ_UPDATE_ATTRIBUTES_DESCRIPTION = "describes which caller is allowed to update attribute values of an information object"
    ;

    /* Permission UpdateRetentionProperties for EntityObject */
    public final static String
        PERM_ENTITY_UPDATE_RETENTION_PROPERTIES_DESCRIPTION = "describes which caller is allowed to update the retention policy of an information object"
    ;

    /* Permission ReassignInfobjType for InformationObject */
    public final static String
        PERM_INFOBJ_REASSIGN_INFOBJTYPE_DESCRIPTION = "describes which caller is allowed to reassign the information object to a new InformationObjectType"
    ;
    
    /* Descriptor and permission to authenticate major versioning and freezing documents */
    public final static String
        PERM_ENTITY_CREATE_VERSION_DESCRIPTION = "enables to create a major version, set to current version, read working versions and freeze documents"
    ;
    
    /* Permissions for Annotation Layer */
    public final static String
    	PERM_DOC_ADD_ANNOLAYER_DESCRIPTION = "describes which caller is allowed to add a new annotation layer to a document",
    	PERM_DOC_UPDATE_ANNOLAYER_DESCRIPTION = "describes which caller is allowed to update an annotation layer of a document",
    	PERM_DOC_DELETE_ANNOLAYER_DESCRIPTION = "describes which caller is allowed to delete an annotation layer of a document"
    ;
    
    /* Permissions for Digital Signatures */
    public final static String
    	PERM_DOC_ADD_SIGNATURE_DESCRIPTION = "describes which caller is allowed to add a new signature to a document",
    	PERM_DOC_UPDATE_SIGNATURE_DESCRIPTION = "describes which caller is allowed to update a signature of a document",
    	PERM_DOC_DELETE_SIGNATURE_DESCRIPTION = "describes which caller is allowed to delete a signature of a document"
    ;
    
    /* Permissions for Representations */
    public final static String
    	PERM_DOC_CREATE_REPRESENTATION_DESCRIPTION = "describes which caller is allowed to create a representation on a document",
    	PERM_DOC_ADD_CONTENT_DESCRIPTION = "describes which caller is allowed to add a new content object to a document"
    ;

    /* Permissions for TimeSlice */
    public final static String
        PERM_CREATE_TIMESLICE_DESCRIPTION = "describes which caller is allowed to create a TimeSlice"
    ;
    
    /* Permissions for StorageProfile */
    public final static String
        PERM_CREATE_STORAGE_PROFILE_DESCRIPTION = "describes which caller is allowed to create a StorageProfile"
    ;
    /* Permissions for RetrievalProfile */
    public final static String
        PERM_CREATE_RETRIEVAL_PROFILE_DESCRIPTION = "describes which caller is allowed to create a RetrievalProfile"
    ;

    
    /* Permission for Use and Version type */
    public final static String
    PERM_USE_DESCRIPTION = "if someone is allowed to use an element"
    ;
    
    /* Permission for Unfreeze a document */
    public final static String
    PERM_UNFREEZE_DESCRIPTION = "allow to change the lifecycle state from a frozen to a non frozen state"
    ;

    /* Permission for Working Version */
    public final static String
    PERM_ENTITY_CREATE_WORKING_VERSION_DESCRIPTION = "authenticates reading and creating working versions"
    ;
    /**
     * Kept separate from the create-working-version permission, whose description covers both
     * reading and creating. This one covers reading only.
     */
    public final static String
    PERM_ENTITY_READ_WORKING_VERSION_DESCRIPTION = "allow to read a working version"
    ;

    /* Permission for ChangeTHClassificationSchemeEntry */
    public final static String
    PERM_ENTITY_CHANGE_CLASSIFICATION_SCHEME_ENTRY_DESCRIPTION = "describes which th caller is allowed to change the classification scheme entry of the entity"
    ;

    /* Permissions for Compound Entity Object */
    public final static String
        PERM_CREATE_COMPOUND_ENTITY_DESCRIPTION = "describes which caller is allowed to create a compound entity"
    ;

    /* Permissions for Relationship Object */
    public final static String
        PERM_CREATE_RELATIONSHIP_DESCRIPTION = "describes which caller is allowed to create a relationship"
    ;

    /* Permissions for Folder Node */
    public final static String
        PERM_ADD_FOLDER_NODE_CHILD_DESCRIPTION = "describes which caller is allowed to add a child node to a folder node",
        PERM_ADD_FOLDER_NODE_RELATIONSHIP_DESCRIPTION = "describes which caller is allowed to add a relationship to a folder node",
        PERM_REMOVE_FOLDER_NODE_RELATIONSHIP_DESCRIPTION = "describes which caller is allowed to remove a relationship from a folder node",
        PERM_MOVE_FOLDER_NODE_RELATIONSHIP_DESCRIPTION = "describes which caller is allowed to move a relationship from a folder node to a new one"
    ;

    /* Permissions for Relationship Definition */
    public final static String
        PERM_CREATE_RELATIONSHIP_DEFINITION_DESCRIPTION = "describes which caller is allowed to create a relationship definition"  
    ;

    /* Permissions for Compound Structure Definition */
    public final static String
        PERM_CREATE_COMPOUND_STRUCTURE_DEFINITION_DESCRIPTION = "describes which caller is allowed to create a compound structure definition"
    ;

    /* Permissions for FolderNode */
    public final static String 
        PERM_MOVE_FOLDER_NODE_DESCRIPTION = "describes which caller is allowed to move a folder node from one parent to another"
    ;

    /* Permissions for auditing */
    public final static String
        PERM_ARCHIVE_AUDIT_TRAIL_ENTRIES_DESCRIPTION = "describes which caller is allowed to archive audit trail entries",
        PERM_DELETE_AUDIT_TRAIL_ENTRIES_DESCRIPTION = "describes which caller is allowed to delete audit trail entries",
        PERM_EDIT_EXTERNAL_OPERATION_TYPES_DESCRIPTION = "describes which caller is allowed to create, modify and delete an external operation type",
        PERM_CONFIGURE_AUDIT_TRAIL_DESCRIPTION = "describes which caller is allowed to (de)activated an audit trail category",
        PERM_ACCESS_AUDIT_TRAIL_BY_OBJECT_DESCRIPTION = "describes which caller is allowed to read the audit trail entries for an certain object",
        PERM_SEARCH_AUDIT_TRAIL_DESCRIPTION = "describes which caller is allowed to read all the audit trail entries"
    ;

    /* Permission for Foreign Annotation */
    public final static String
    PERM_DOC_VIEW_FOREIGN_ANNOTATION_DESCRIPTION = "describes which caller is allowed to view foreign annotations. This permission is NOT checked by the server"
    ;
    /**
     * Like the view permission above, the description states the server does not check this
     * permission, so any enforcement of it rests with the caller side.
     */
    public final static String
    PERM_DOC_ADD_FOREIGN_ANNOTATION_DESCRIPTION = "describes which caller is allowed to add foreign annotations. This permission is NOT checked by the server"
    ;
    /**
     * Also described as not checked by the server, the same as the view and add permissions.
     */
    public final static String
    PERM_DOC_EDIT_FOREIGN_ANNOTATION_DESCRIPTION = "describes which caller is allowed to edit foreign annotations. This permission is NOT checked by the server"
    ;
    /**
     * Also described as not checked by the server. All four foreign-annotation texts share this
     * statement.
     */
    public final static String
    PERM_DOC_DELETE_FOREIGN_ANNOTATION_DESCRIPTION = "describes which caller is allowed to delete foreign annotations. This permission is NOT checked by the server"
    ;

    /* Permission for Non-Default Representations */
    public final static String
        PERM_DOC_ACCESS_NON_DEFAULT_REP_DESCRIPTION = "if a user is allowed to access other representations than the default one"
    ;
    
    /* Permission for MIME types */
    public final static String
    	PERM_CREATE_MIMETYPE_DESCRIPTION = "describes which caller is allowed to create a MimeType"
    ;

    /* Permissions for transport */
    public final static String
    	PERM_TRANSPORT_IMPORT_DESCRIPTION = "describes which caller is allowed to import a transport package",
    	PERM_TRANSPORT_EXPORT_DESCRIPTION = "describes which caller is allowed to export a transport package"
    ;

    /* Permission for Retention */
    public final static String
    	PERM_CREATE_RETENTION_RULE_DESCRIPTION = "describes which caller is allowed to create retention rules", 
    	PERM_LOGICAL_DELETE_DESCRIPTION = "describes which caller is allowed to logical delete information objects",
    	PERM_RESTORE_DESCRIPTION = "describes which caller is allowed to restore logical delete information objects",
    	PERM_PHYSICAL_DELETE_DESCRIPTION = "describes which caller is allowed to physical delete information objects",
    	PERM_SEARCH_FOR_LOGICAL_DELETED_OBJECTS_DESCRIPTION = "describes which caller is allowed to search for logical deleted objects"
    ;
    
    /* Permissions for the Agents*/
    public final static String
    	PERM_CREATE_AGENT_SERVER_DESCRIPTION = "describes which caller is allowed to create an agent server object", 
    	PERM_EXECUTE_AGENT_DESCRIPTION = "describes which caller is allowed to execute an agent", 
    	PERM_CREATE_AGENT_DEFINITION_DESCRIPTION = "describes which caller is allowed to create an agent definition",
    	PERM_CREATE_AGENT_TRIGGER_DESCRIPTION = "describes which caller is allowed to create an agent trigger object",
    	PERM_UPDATE_AGENT_TRIGGER_DESCRIPTION = "describes which caller is allowed to update an agent trigger object",
    	PERM_DELETE_AGENT_TRIGGER_DESCRIPTION = "describes which caller is allowed to delete an agent trigger object",
    	PERM_DELETE_AGENT_JOB_DESCRIPTION = "describes which caller is allowed to delete an agent-job",
    	PERM_UPDATE_AGENT_JOB_DESCRIPTION = "describes which caller is allowed to update an agent-job"
    ;
    
    /* Permissions for subscriptions */
    public final static String
    	PERM_CREATE_PUBLIC_SUBSCRIPTION_DESCRIPTION = "describes which caller is allowed to create a public subscription",
    	PERM_CREATE_PERSONAL_SUBSCRIPTION_DESCRIPTION = "describes which caller is allowed to create a personal subscription",
    	PERM_USE_SUBSCRIPTION_DESCRIPTION = "describes which caller is allowed to use subscriptions"
    ;
    
    /* Permission for Velocity Templates */
    public final static String
    	PERM_CREATE_VELOCITY_TEMPLATE_DESCRIPTION = "describes which caller is allowed to create a velocity template definition"
    ;
    
    /* Permission for Process Types for the Planning Component*/
    public final static String
    	PERM_CREATE_PROCESS_TYPE_DESCRIPTION = "describes which caller is allowed to create process types"
    ;
	
    // used for orga elements only 
    public static final int    CATEGORY_NR_AUDIT_TRAIL                              = 1010;
    /**
     * Main categories step by 10, and values such as 1025, 1045, 1065, 1085, 1092, 1095 and 1105
     * fall inside a gap next to their main entry. A new number must not repeat an existing one,
     * since two names with one number cannot be told apart by value.
     */
    public static final int    CATEGORY_NR_SESSION_SERVICE                          = 1020;
    public static final int    CATEGORY_NR_SESSION_LOGIN_FAILURE                    = 1025;
    /**
     * These numbers also serve as the leading part of permission ids (see
     * OPERATION_TYPE_CATEGORY_FACTOR), so renumbering a category moves every permission id built
     * from it.
     */
    public static final int    CATEGORY_NR_ORGA_SERVICE                             = 1030;
    public static final int    CATEGORY_NR_SECURITY_SERVICE                         = 1040;
    public static final int    CATEGORY_NR_SECURITY_FAILED                          = 1045;
    public static final int    CATEGORY_NR_SCHEMA_SERVICE                           = 1050;
    public static final int    CATEGORY_NR_RETENTION_SERVICE                        = 1060;
    public static final int    CATEGORY_NR_RETENTION_SERVICE_ENTITY                 = 1065;
    // used for documents as well
    public static final int    CATEGORY_NR_DOCUMENT_SERVICE                         = 1080;
    public static final int    CATEGORY_NR_RETRIEVE_DOCUMENT_CONTENT                = 1085;
    public static final int    CATEGORY_NR_RELATIONSHIP_SERVICE                     = 1090;
    /**
     * Separate from 1090 so that read access can be categorised apart from the general
     * relationship service.
     */
    public static final int    CATEGORY_NR_RELATIONSHIP_SERVICE_READ_ACCES          = 1092;
    public static final int    CATEGORY_NR_RELATIONSHIP_SERVICE_NON_INF_OBJ         = 1095;
    public static final int    CATEGORY_NR_FULLTEXT_SERVICE                         = 1100;
    public static final int    CATEGORY_NR_FULLTEXT_SERVICE_NON_INF_OBJ             = 1105;
    public static final int    CATEGORY_NR_LICENSE_SERVICE                          = 1110;
    /**
     * Tab-aligned like its neighbours. The layout has no effect on the value.
     */
    public static final int	CATEGORY_NR_INSTANCE_SERVICE							= 1120;	
    public static final int	CATEGORY_NR_WORKBASKET_SERVICE						= 1130;
    public static final int CATEGORY_NR_APP_META_DATA_SERVICE					= 1140;
    public static final int CATEGORY_NR_AGENT_EXECUTION_SERVICE					= 1150;
    /**
     * OPERATION_TYPE_CATEGORY_FACTOR builds a permission id as category times factor plus the
     * permission number. For example, 1040 * 10000 + 5 = 10400005. The number must stay below
     * 10000, because 1040 * 10000 + 10000 equals 1041 * 10000 and would overlap the next category.
     * The largest category here gives 9000 * 10000 + 9999 = 90009999, well within the int range.
     */
    public final static int CATEGORY_NR_EXTERNAL 								= 9000;
    

    
    
    
    /**
     * WorkflowlInstance: Short text field describing agent server object
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_CODE              = "00000029-0002-9000-0000-00000000000d";
    
    /**
     * WorkflowInstance: Short text field describing task object
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_NAME              = "00000029-0002-9000-0000-00000000000e";
    
    /**
     * WorkflowInstance: Descriptor field for the field description of task obejct
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_INFO              = "00000029-0002-9000-0000-00000000002e";
    
    /**
     * WorkflowInstance: attribute field for the date where the task instance is ready to execute
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_READY_AT               = "00000029-0002-9000-0000-000000000035";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_ACCEPTED_AT            = "00000029-0002-9000-0000-000000000036";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_FINISHED_AT            = "00000029-0002-9000-0000-000000000037";
    
    /**
     * WorkflowInstance:
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_REMINDER_AT            = "00000029-0002-9000-0000-000000000038";

    /**
     * WorkflowInstance: reminder status only used in client;
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_REMINDER_STATUS        = "00000029-0002-9000-0000-000000000039";
    
    /**
     * WorkflowInstance: reminder info only used in client;
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_REMINDER_INFO          = "00000029-0002-9000-0000-00000000003a";

    /**
     * WorkflowInstance: The rule where the repository manager has to check the correctness of the attribute values is: ruleTypeCodeWFL Server Name & ruleTypeCodeWorkflowScheduledDates & ruleTypeCodeWflScheduledStartEndDate & The repository manager shall validate that this value is previous or equal to {000000df-0002-9000-0000-000000002002}<br>
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_SCHEDULED_END_DATE     = "00000029-0002-9000-0000-00000000003b";
    
    /**
     * WorkflowInstance: The rule where the repository manager has to check the correctness of the attribute values is: ruleTypeCodeWFL Server Name & ruleTypeCodeWorkflowScheduledDates & ruleTypeCodeWflScheduledStartEndDate & The repository manager shall validate that this value is previous or equal to {000000df-0002-9000-0000-00000000003b}
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_SCHEDULED_START_DATE   = "00000029-0002-9000-0000-00000000003d";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id (Workflow Agent)
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_SUB_TASK_EXECUTED_AS   = "00000029-0002-9000-0000-00000000000c";

    /**
     * WorkflowInstance
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : bool
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_SKIP_SUBTASKS_ON       = "00000029-0002-9000-0000-000000000018";
    
    /**
     * WorkflowInstance: 
     * Technical information attached to information in case of inconsistency<br>
     * The rule where the repository manager has to check the correctness of the attribute values is: ruleTypeCodeWFL Server Name & ruleTypeCodeWflProcessInstanceSpecialUserFields<br>
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_USER_INFO              = "00000029-0002-9000-0000-000000000043";
    
    /**
     * WorkflowInstance: ID of the workflow instance lock owner
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PI_LOCK_OWNER_ID       = "00000029-0002-9000-0000-000000000044";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PI_SUBJECT             = "00000029-0002-9000-0000-00000000004a";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PI_RELA_COUNT          = "00000029-0002-9000-0000-00000000004b";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_EXECUTION_TIME_ID       = "00000029-0002-9000-0000-00000000003e";
    
    /**
     * WorkflowInstance: Short text field describing task object
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_SUBJECT           = "00000029-0002-9000-0000-000000000007";
    
    /**
     * WorkflowInstance: Status information for working on this task
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_STATUS            = "00000029-0002-9000-0000-000000000008";
    
    /**
     * WorkflowInstance: ID of parent process type
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_WORKFLOW_TYPE          = "00000029-0002-9000-0000-00000000000b";
    
    /**
     * WorkflowInstance: ID's of potential receivers
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PREDEFINED_RECEIVER_IDS         = "00000029-0002-9000-0000-000000000012";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PROCESS_DEFINITION_IDS_FOR_REFINEMENT  = "00000029-0002-9000-0000-000000000013";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PREV_WORKBASKET_ID     = "00000029-0002-9000-0000-000000000016";
    
    /**
     * Internal process definition status flag value for visibility within the graphical process editor<br>
     * 		-1 : draft (draft process only visible within process editor)<br>
     * 		1 : released (access by name is possible either or by QR with new depending ProcessDefintion)<br>
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : integer
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PROCESS_DEFINITION_STATUS       = "00000029-0002-9000-0000-000000000003";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : date
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PROCESS_DEFINITION_ACTIVATION_DATE   = "00000029-0002-9000-0000-000000000004";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 8000
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_PROCESS_DEFINITION_DESCRIPTION       = "00000029-0002-9000-0000-000000000005";
    
    /**
     * WorkflowInstance: Possible outcomes of this task
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_POSSIBLE_DECISIONS              = "00000029-0002-9000-0000-00000000000a";
    
    /**
     * WorkflowInstance: limit the scope of possible refinement
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : bool
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_ALLOWED_REFINEMENT              = "00000029-0002-9000-0000-000000000010";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_ACCEPTED_BY_USER_ID             = "00000029-0002-9000-0000-000000000014";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id (Workflow Agents)
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_AGENT_DEF_REF_ID                = "00000029-0002-9000-0000-000000000019";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : integer
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_BUILDTIME_TASK_NUMBER           = "00000029-0002-9000-0000-00000000000f";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_CURRENT_WORKBASKET_ID          = "00000029-0002-9000-0000-000000000011";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : bool
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_COMPLETE_TASK_ON                = "00000029-0002-9000-0000-000000000017";
    
    /**
     * WorkflowInstance: Selected outcome of this task
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : max. 1024
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_DECISION                       = "00000029-0002-9000-0000-000000000009";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_FINISHED_BY_USER_ID           = "00000029-0002-9000-0000-000000000015";
    
    /**
     * WorkflowInstance: reference to process definition if assigned via surrogate
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : id (Workflow Agents)
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_ORIGINAL_WORKBASKET_ID         = "00000029-0002-9000-0000-000000000025";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : string Enum
     *  <ul>
     *   <li>{@code 0}: PARALLEL</li>
     *   <li>{@code 1}: ALTERNATIVE</li>
     *  </ul>
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_HIERARCHY                 = "00000029-0002-9000-0000-000000000002";
    
    /**
     * WorkflowInstance: 
     * validation changes done on this permission attribute:<br>
     * permission attribute has to be a child of  14.0009 OPERATION TYPE :ORGANIZATIONAL & WFL
     * <pre>
     * Value : integer
     * Level : wflInstance 
     * </pre>
     */
    public static final String ATTDEF_WFL_TASK_PRIORITY                  = "00000029-0002-9000-0000-000000000006";
    
    /**
     * used in shortnames for repository content repository<br>
     * it is an descriptor
     */
    public static final String FOLDER_NODE_REPOSITORY_WORK_BASKET_SHORTNAME = "FOLDER_REP_WORKBASKET";
    
 
    /**
     * Held as a 36-character UID string, the size given by ID_LENGTH, in the same form as the
     * ATTDEF ids above.
     */
    public static final String PERM_CREATE_NON_EXECUTABLE_TASK_ID = "00000029-0008-9000-0000-00000000000e";
    /**
     * The string value, not the field name, is what a shortname lookup sees, and the two differ
     * here.
     */
    public static final String ORGA_ELEMENT_DESCRIPT_SHORTNAME = "ORGA_ELEMENT_DESCRIPTION";
    
    /**
     * maximum length of the condensed description of a document type
     */
    public final static int DOCUMENT_TYPE_FULLTEXT_DESCRIPTOR_LENGTH = 256;
    
    /** 
     * maximum possible size of the name of a document, also constrained by the restriction applied at ISerClient level.
     */
    public final static int NAMEABLE_NAME_LENGTH = 215;
    
    /**
     * the categoryId of a OperationType is used as its permissionId`s category and set as the first 5<bR>
     * digits of the permission id.<br><br>
     * 
     * <b>Example</b>: if @param: categoryId IS 1040<br>
     * then the last 5 digits are reserved for the unique id of its permission (1-10000)<br>
     * 
     */
	public static final int OPERATION_TYPE_CATEGORY_FACTOR = 10000;
    
	/**
	 * MBEAN NAME for getting instance management configuration
	 */
	public static final String INSTANCE_MANAGEMENT_MBEAN_NAME = "Sedna:type=Configuration,name=InstanceManagement";
	
	
	/**
	 * Length limit for fulltext hit information, the same value as
	 * DOCUMENT_TYPE_FULLTEXT_DESCRIPTOR_LENGTH.
	 */
	public static final int FULLTEXT_HITINFORMATION_LENGTH = 256;
	/**
	 * Length limit for a fulltext summary. It is a separate, larger bound than the hit-information
	 * limit above.
	 */
	public static final int FULLTEXT_SUMMARY_LENGTH = 1023;
	
	/**
	 * size of UIDs
	 */
	public static final int ID_LENGTH = 36;
	
	/**
	 * Size of External IDs
	 */
	public static final int EXTERNAL_ID_LENGTH = 64;
	
	
	/**
	 * Security type id for operation types, in the same 36-character form as ID_LENGTH. The
	 * workbasket security type below is its counterpart for workbasket permissions.
	 */
	public final static String SECURITY_TYPE_OPERATION_TYPE_ID = "00000014-0009-9000-0000-000000000001";
	
	/**
	 * permissions for workbaskets are based .. shortname
	 */
	public final static String SECURITY_TYPE_WORKBASKET_TYPE_ID = "00000029-0009-9000-0000-000000000002";
	
	
	/**
	 * title repository name of workbaskets<br>
	 * the UID of the workbasket is equal to this of the corresponding permission context<br>
	 * it is an descriptor, shortname
	 */
	public static final String WORKBASKET_REPOSITORY_SHORTNAME = "WFL_WORKBASKET_REP";
	
	
	/**
	 * the title repository UID the workbaskets have been created in
	 */
	public static final String WORKBASKET_REPOSITORY_ID = "00000029-0004-9000-0000-000000000002";

	
}
