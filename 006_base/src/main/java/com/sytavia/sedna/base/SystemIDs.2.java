package com.sytavia.sedna.base;

/**
 * This class contains IDs from systems
 */

public class SystemIDs {
	
	/// Application Metadata
	
	/**
	 *	Application identifier ({@value}) for variable objects of Application Metadata of XML 
	 */
	public static final String APPLICATION_METADATA_XML_SHORTNAME = "XML";
	/**
	 *	ID ({@value}) for variable objects of Application Metadata of XML 
	 */
	public static final String APPLICATION_METADATA_XML_ID = "00000013-0002-9000-0000-000000000005";
	/**
	 *	Application identifier ({@value}) for variable objects of Application Metadata Namespace 
	 */
	public static final String APPLICATION_METADATA_NAMESPACE_SHORTNAME = "NAMESPACE";
	/**
	 *	Length ({@value}) of the values for variable objects of Application Metadata Namespace 
	 */
	public static final int APPLICATION_METADATA_NAMESPACE_LENGTH = 36;
	/**
	 *	ID ({@value}) for variable objects of Application Metadata Namespace 
	 */
	public static final String APPLICATION_METADATA_NAMESPACE_ID = "00000013-0002-9000-0000-000000000006";
	/**
	 *	Application identifier ({@value}) for variable objects of Application Metadata Parent ID 
	 */
	public static final String APPLICATION_METADATA_PARENT_ID_SHORTNAME = "PARENT_ID";
	/**
	 *	Length ({@value}) of the values for variable objects of Application Metadata Parent ID 
	 */
	public static final int APPLICATION_METADATA_PARENT_ID_LENGTH = 64;
	/**
	 *	ID ({@value}) for variable objects of Application Metadata Parent ID 
	 */
	public static final String APPLICATION_METADATA_PARENT_ID_ID = "00000013-0002-9000-0000-000000000007";
	/**
	 * Short name ({@value}) of application meta data for Groovy scripts.
	 */
	public static final String APPLICATION_METADATA_GROOVYSCRIPTS = "GROOVYSCRIPTS";
	/**
	 * Short name ({@value}) of application meta data for Ruby scripts.
	 */
	public static final String APPLICATION_METADATA_RUBYSCRIPTS = "RUBYSCRIPTS";
	/**
	 * Short name ({@value}) of application meta data for JavaScripts.
	 */
	public static final String APPLICATION_METADATA_JAVASCRIPTS = "JAVASCRIPTS";
	
	
	/// Instances

	/**
	 * Short name ({@value}) of the variable object indicating whether an instance has additional rights
	 */
	public static final String INSTANCE_HAS_ADDITIONAL_RIGHTS_SHORTNAME = "HAS_ADDITIONAL_RIGHTS";
	/**
	 * ID ({@value}) of the variable object indicating whether an instance has additional rights
	 */
	public static final String INSTANCE_HAS_ADDITIONAL_RIGHTS_ID = "00000003-0002-9000-0000-000000000009";

	/// Scheduling

	/**
	 * ID of time slice for system maintenance.
	 */
	public static final String SCHEDULING_SYSTEMMAINTENANCE_TIMESCLICE_ID = "00000016-0011-9000-0000-000000000001";
	
	/**
	 * ID of timeslice for document deletion
	 */
	public static final String SCHEDULING_DOCUMENT_DELETE_TIMESLICE_ID = "00000007-0011-9000-0000-000000000001";
	
	/**
	 * ID of timeslice for the calculation of the used storage space
	 */
	public static final String SCHEDULING_UPDATE_USED_STORAGE_TIMESLICE_ID = "00000007-0011-9000-0000-000000000002";
	
	/**
	 * ID of timeslice to create Fulltext indexes
	 */
	public static final String SCHEDULING_FULLTEXT_INDEXATION_TIMESLICE_ID = "00000015-0011-9000-0000-000000000001";
	
	/**
	 * ID of timeslice to save Fulltext indexes
	 */
	public static final String SCHEDULING_FULLTEXT_SAVE_TIMESLICE_ID = "00000015-0011-9000-0000-000000000002";
	
	/**
	 * ID of timeslice for Retention Management Processing
	 */
	public static final String SCHEDULING_RETENTION_MANAGEMENT_TIMESLICE_ID = "00000023-0011-9000-0000-000000000001";
	
	/**
	 * ID of time slice for agent job deletion
	 */
	public static final String SCHEDULING_AGENT_JOB_DELETION_TIMESLICE_ID = "00000025-0011-9000-0000-000000000001";
	
	/**
	 * ID of time slice for BPM task deletion
	 */
	public static final String SCHEDULING_BPM_TASK_DELETION_TIMESLICE_ID = "00000029-0011-9000-0000-000000000001";
	
	
	/**
	 * ID of time slice to notify subscribers about changes
	 */
	public static final String NOTIFY_OBJECT_SUBSCRIPTIONS_TIME_SLICE_ID = "00000028-0011-9000-0000-000000000001";
	
	/**
	 * ID of time slice for scheduled search subscriptions
	 */
	public static final String NOTIFY_SEARCH_ENTITY_SUBSCRIPTIONS_TIME_SLICE_ID = "00000028-0011-9000-0000-000000000002";
	
	/**
	 * ID of timeslice for relationship clean up
	 */
	public static final String RELATIONSHIP_CLEAN_UP_TIME_SLICE_ID = "00000018-0011-9000-0000-000000000001";
	
	/**
	 * ID of time slice for cleaning up replicated objects
	 */
	public static final String SCHEDULING_REPLICATION_CLEANUP_TIMESLICE_ID = "00000008-0011-9000-0000-000000000001";
	
	/**
	 * ID of time slice for cleaning up deletion logs
	 */
	public static final String SCHEDULING_DELETION_CLEANUP_TIMESLICE_ID = "00000008-0011-9000-0000-000000000002";
	
	/**
	 * ID of time slice for restarting replication to last position
	 */
	public static final String SCHEDULING_REPLICATION_RESTART_TIMESLICE_ID = "00000008-0011-9000-0000-000000000003";
	
	/**
	 * ID of time slice for restarting deletion cleanup to last position
	 */
	public static final String SCHEDULING_DELETION_RESTART_TIMESLICE_ID = "00000008-0011-9000-0000-000000000004";

	
/// Information object models

	/**
	 * ID of the InformationObjectType for Transport Package Metadata
	 */
	public static final String APPMD_TRANSPORTPACKAGEMETADATA_INFORMATIONOBJTYPE_ID = "00000019-0003-9000-0000-000000000002";

	
	/// Inbuilt Relationship definitions
	
	/**
	 * ID of the record type
	 */
	public static final String RECORD_TYPE_ID = "00000018-0003-9000-0000-000000000004";
	
	/**
	 * ID of the relationship type for any relationship
	 */
	public static final String RELATIONSHIP_DEFINITION_ANY_ID = "00000018-0014-9000-0000-000000000001";
	
	/**
	 * ID of the relationship type, pointing to a record element from a record or folder
	 */
	public static final String RELATIONSHIP_DEFINITION_RECORD_ELEMENTS_ID = "00000018-0014-9000-0000-000000000004";

	/**
	 * ID of the relationship type, pointing to a directory entry from a directory
	 */
	public static final String RELATIONSHIP_DEFINITION_DIRECTORY_ELEMENTS_ID = "00000018-0014-9000-0000-000000000003";

	/**
	 * ID of the relationship type, pointing to a favorite element from a favorites folder
	 */
	public static final String RELATIONSHIP_DEFINITION_FAVORITE_ELEMENTS_ID = "00000018-0014-9000-0000-000000000005";
	
	/**
	 * ID of the relationship type, pointing to a process element
	 */
	public static final String RELATIONSHIP_DEFINITION_PROCESS_ELEMENTS_ID = "00000018-0014-9000-0000-000000000006";
	
	
	/**
	 * ID of the folder node type
	 */
	public static final String FOLDER_NODE_TYPE_ID = "00000018-0003-9000-0000-000000000008";

	/// Audit Categories and Operation Types

	/**
	 * ID prefix of audit operation types
	 */
	public static final String AUDIT_OPERATION_TYPE_CONF_ID_PREFIX = "00000014-0015-9000-0000-0000";

	/**
	 * ID prefix of audit categories 
	 */
	public static final String AUDIT_CATEGORY_ID_PREFIX = "00000014-0016-9000-0000-00000000";
	
	/**
	 * Number ({@value}) of the audit operation type for retrieves of Document Content
	 */
	public static final int AUDIT_OPERATION_TYPE_NUMBER_RETRIEVE_DOCUMENT_CONTENT = 10850001;
	
	/**
	 * ID ({@value}) of the audit operation type for retrieves of Document Content
	 */
	public static final String AUDIT_OPERATION_TYPE_RETRIEVE_DOCUMENT_CONTENT_ID = "00000014-0015-9000-0000-000010850001";

	/**
	 * ID of the audit category for audit trail operations
	 */
	public static final String AUDIT_CATEGORY_AUDIT_TRAIL_ID = "00000014-0016-9000-0000-000000001010";
	
	/**
	 * ID of the audit category for maintenance operations
	 */
	public static final String AUDIT_CATEGORY_MAINTENANCE_ID = "00000014-0016-9000-0000-000000001011";
	
	/**
	 * ID of the audit category for organizational processes
	 */
	public static final String AUDIT_CATEGORY_ORGA_ID = "00000014-0016-9000-0000-000000001030";

	/**
	 * ID of the audit category for session operations
	 */
	public static final String AUDIT_CATEGORY_SESSION_SERVICE_ID = "00000014-0016-9000-0000-000000001020";

	/**
	 * ID of the audit category for failed login attempts
	 */
	public static final String AUDIT_CATEGORY_SESSION_LOGIN_FAILURE_ID = "00000014-0016-9000-0000-000000001025";
	
	/**
	 * ID of the audit category for security operations
	 */
	public static final String AUDIT_CATEGORY_SECURITY_ID = "00000014-0016-9000-0000-000000001040";
	
	/**
	 * ID of the audit category for security filter rules
	 */
	public static final String AUDIT_CATEGORY_SECURITY_FILTERRULE_ID = "00000014-0016-9000-0000-000000001041";
	
	/**
	 * ID of the audit category for failed security operations
	 */
	public static final String AUDIT_CATEGORY_SECURITY_FAILURE_ID = "00000014-0016-9000-0000-000000001045";

	/**
	 * ID of the audit category for application meta data operations
	 */
	public static final String AUDIT_CATEGORY_APP_META_DATA_ID = "00000014-0016-9000-0000-000000001140";
	
	/**
	 * ID of the audit category for external operations
	 */
	public static final String AUDIT_CATEGORY_EXTERNAL_ID = "00000014-0016-9000-0000-000000009000";
	
	/**
	 * ID of the audit category for global external operations
	 */
	public static final String AUDIT_CATEGORY_EXTERNAL_GLOBAL_ID = "00000014-0016-9000-0000-000000008000";
	
	/**
	 * ID of the audit category for schema operations
	 */
	public static final String AUDIT_CATEGORY_SCHEMA_ID = "00000014-0016-9000-0000-000000001050";

	/**
	 * ID of the audit category for relationship operations
	 */
	public static final String AUDIT_CATEGORY_RELATIONSHIP_ID = "00000014-0016-9000-0000-000000001090";

	/**
	 * ID of the audit category for relationship read access operations
	 */
	public static final String AUDIT_CATEGORY_RELATIONSHIP_READ_ACCESS_ID = "00000014-0016-9000-0000-000000001092";

	/**
	 * ID of the audit category for relationship non information object operations
	 */
	public static final String AUDIT_CATEGORY_RELATIONSHIP_NON_INF_OBJ_ID = "00000014-0016-9000-0000-000000001095";
	
	/**
	 * ID of the audit category for retention operations
	 */
	public static final String AUDIT_CATEGORY_RETENTION_ID = "00000014-0016-9000-0000-000000001060";

	/**
	 * ID of the audit category for retention entity operations
	 */
	public static final String AUDIT_CATEGORY_RETENTION_ENTITY_ID = "00000014-0016-9000-0000-000000001065";

	/**
	 * ID of the audit category for document operations
	 */
	public static final String AUDIT_CATEGORY_DOCUMENT_ID = "00000014-0016-9000-0000-000000001080";

	/**
	 * ID of the audit category for document retrieve content operations
	 */
	public static final String AUDIT_CATEGORY_RETRIEVE_CONTENT_ID = "00000014-0016-9000-0000-000000001085";
	
	/**
	 * ID of the audit category for fulltext operations on non information objects
	 */
	public static final String AUDIT_CATEGORY_FULLTEXT_NON_INF_OBJ_ID = "00000014-0016-9000-0000-000000001105";

	/**
	 * ID of the audit category for fulltext operations on information objects
	 */
	public static final String AUDIT_CATEGORY_FULLTEXT_ID = "00000014-0016-9000-0000-000000001100";

	/**
	 * ID of the audit category for license operations
	 */
	public static final String AUDIT_CATEGORY_LICENSE_ID = "00000014-0016-9000-0000-000000001110";

	/**
	 * ID of the audit category for instance operations
	 */
	public static final String AUDIT_CATEGORY_INSTANCE_ID = "00000014-0016-9000-0000-000000001120";
	
	/**
	 * ID of the audit category for additional items operations
	 */
	public static final String AUDIT_CATEGORY_ADDITIONAL_ITEMS_ID = "00000014-0016-9000-0000-000000001125";

	/**
	 * ID of the audit category for workbasket operations
	 */
	public static final String AUDIT_CATEGORY_WORKBASKET_ID = "00000014-0016-9000-0000-000000001130";

	/**
	 * ID of the audit category for agent execution operations
	 */
	public static final String AUDIT_CATEGORY_AGENTEXECUTION_ID = "00000014-0016-9000-0000-000000001150";

	/**
	 * ID of the audit category used to log WPF BPM process instance operations
	 */
	public static final String AUDIT_CATEGORY_BPM_PROCESS_INSTANCES_ID = "00000014-0016-9000-0000-000000001160";

	/**
	 * ID of the audit category used to log WPF BPM core task actions
	 */
	public static final String AUDIT_CATEGORY_BPM_CORE_TASK_ACTIONS_ID = "00000014-0016-9000-0000-000000001170";

	/**
	 * ID of the audit category used to log WPF BPM additional task actions
	 */
	public static final String AUDIT_CATEGORY_BPM_ADDITIONAL_TASK_ACTIONS_ID = "00000014-0016-9000-0000-000000001180";

	/**
	 * ID of the audit category for BPM operations which consist of a creation and/or updates of reminders and deadlines
	 */
	public static final String AUDIT_CATEGORY_BPM_REMINDER_AND_DEADLINE_ACTIONS_ID = "00000014-0016-9000-0000-000000001190";

	/**
	 * ID of the audit category for BPM operations which trigger a change of tasks receiver rules
	 */
	public static final String AUDIT_CATEGORY_BPM_RECEIVER_RULE_CHANGED_ID = "00000014-0016-9000-0000-000000001200";

	/**
	 * ID of the audit category for BPM marked as seen operations
	 */
	public static final String AUDIT_CATEGORY_BPM_MARKED_AS_SEEN_ACTIONS_ID = "00000014-0016-9000-0000-000000001210";

	/**
	 * ID of the audit category for searches
	 */
	public static final String AUDIT_CATEGORY_SEARCHES_ID = "00000014-0016-9000-0000-000000001400";

	/**
	 * ID of the audit operation type for audit category update
	 */
	public static final String AUDIT_OPERATION_TYPE_AUDIT_UPDATE_CATEGORY_ID = "00000014-0015-9000-0000-000010100001";
	
	/**
	 * ID of the audit operation type for failed check permission 
	 */
	public static final String AUDIT_OPERATION_TYPE_SECURITY_FAILED_CHECK_PERMISSION_ID = "00000014-0015-9000-0000-000010450001";
	
	/**
	 * ID of the audit operation type for failed create permission 
	 */
	public static final String AUDIT_OPERATION_TYPE_SECURITY_FAILED_CHECK_CREATE_PERMISSION_ID = "00000014-0015-9000-0000-000010450002";

	/**
	 * ID of the audit operation type for a customer creation
	 */
	public static final String AUDIT_OPERATION_TYPE_MAINTENANCE_CUSTOMER_CREATED_ID = "00000014-0015-9000-0000-000010110001";

	/**
	 * ID of the audit operation type for a customer validation
	 */
	public static final String AUDIT_OPERATION_TYPE_MAINTENANCE_CUSTOMER_VALIDATED_ID = "00000014-0015-9000-0000-000010110002";

	/**
	 * ID of the audit operation type for a customer's update
	 */
	public static final String AUDIT_OPERATION_TYPE_MAINTENANCE_CUSTOMER_UPDATED_ID = "00000014-0015-9000-0000-000010110003";

	/**
	 * ID of the audit operation type for a modification of a customer's login restrictions
	 */
	public static final String AUDIT_OPERATION_TYPE_MAINTENANCE_LOGIN_RESTRICTIONS_UPDATED_ID = "00000014-0015-9000-0000-000010110004";
	
	/**
	 * ID of the audit operation type for relationship CE update
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_UPDATE_CE_ID = "00000014-0015-9000-0000-000010900002";

	/**
	 * ID of the audit operation type for relationship create relationship
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_CREATE_RELATIONSHIP_ID = "00000014-0015-9000-0000-000010900008";

	/**
	 * ID of the audit operation type for schema update att def
	 */
	public static final String AUDIT_OPERATION_TYPE_SCHEMA_UPDATE_ATT_DEF_ID = "00000014-0015-9000-0000-000010500005";

	/**
	 * ID of the audit operation type for document create doc
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CREATE_DOC_ID = "00000014-0015-9000-0000-000010800001";

	/**
	 * ID of the audit operation type for document update doc
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_UPDATE_DOC_ID = "00000014-0015-9000-0000-000010800002";

	/**
	 * ID of the audit operation type for document check in
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHECKIN_ID = "00000014-0015-9000-0000-000010800004";

	/**
	 * ID of the audit operation type for document check out
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHECKOUT_ID = "00000014-0015-9000-0000-000010800005";

	/**
	 * ID of the audit operation type for document create doc version
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CREATE_DOC_VERSION_ID = "00000014-0015-9000-0000-000010800014";

	/**
	 * ID of the audit operation type for document update doc version
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_UPDATE_DOC_VERSION_ID = "00000014-0015-9000-0000-000010800015";

	/**
	 * ID of the audit operation type for document adds content
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_ADD_CONTENT_ID = "00000014-0015-9000-0000-000010800016";
	
	/**
	 * ID of the audit operation type for document changes content
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_CONTENT_ID = "00000014-0015-9000-0000-000010800017";
	
	/**
	 * ID of the audit operation type for document add signature operations
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_ADD_SIGNATURE_ID = "00000014-0015-9000-0000-000010800021";
	
	/**
	 * ID of the audit operation type for document change signature
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_SIGNATURE_ID = "00000014-0015-9000-0000-000010800022";
	
	/**
	 * ID of the audit operation type for document delete signature
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_DELETE_SIGNATURE_ID = "00000014-0015-9000-0000-000010800023";
	
	/**
	 * ID of the audit operation type for document change doc type
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_DOC_TYPE_ID = "00000014-0015-9000-0000-000010800024";
	
	/**
	 * ID of the audit operation type for undo checkout own document
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_UNDO_CHECKOUT_OWN_DOCUMENT_ID = "00000014-0015-9000-0000-000010800025";
	
	/**
	 * ID of the audit operation type for undo checkout foreign document
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_UNDO_CHECKOUT_FOREIGN_DOCUMENT_ID = "00000014-0015-9000-0000-000010800026";
	
	/**
	 * ID of the audit operation type for document delete content
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_DELETE_CONTENT_ID = "00000014-0015-9000-0000-000010800027";

	/**
	 * ID of the audit operation type for document set primary parent object
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_SET_PRIMARY_PARENT_OBJECT_ID = "00000014-0015-9000-0000-000010800028";

	/**
	 * ID of the audit operation type for document change life cycle state
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_LIFE_CYCLE_STATE_ID = "00000014-0015-9000-0000-000010800029";

	/**
	 * ID of the audit operation type for document change owner
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_OWNER_ID = "00000014-0015-9000-0000-000010800030";

	/**
	 * ID of the audit operation type for document change classification scheme
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_CLASSIFICATION_SCHEME_ID = "00000014-0015-9000-0000-000010800031";

	/**
	 * ID of the audit operation type for document change current version
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_CURRENT_VERSION_ID = "00000014-0015-9000-0000-000010800032";

	/**
	 * ID of the audit operation type for document moved
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_MOVED_ID = "00000014-0015-9000-0000-000010800033";

	/**
	 * ID of the audit operation type for document imported
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_IMPORTED_ID = "00000014-0015-9000-0000-000010800034";

	/**
	 * ID of the audit operation type for document change fulltext content reference
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_CHANGE_FULLTEXT_CONTENT_REFERENCE_ID = "00000014-0015-9000-0000-000010800035";

	/**
	 * ID of the audit operation type for document application data changed
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_APPLICATION_DATA_CHANGED_ID = "00000014-0015-9000-0000-000010800036";

	/**
	 * ID of the audit operation type for a manual deleted document version
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_VERSION_DELETED_MANUALLY_ID = "00000014-0015-9000-0000-000010800037";
	
	/**
	 * ID of the audit operation type for an automatically deleted document version
	 */
	public static final String AUDIT_OPERATION_TYPE_DOCUMENT_VERSION_DELETED_AUTOMATICALLY_ID = "00000014-0015-9000-0000-000010800038";

	/**
	 * ID of the audit operation type for relationship add classification scheme entry
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_ADD_CSCHEME_ENTRY_ID = "00000014-0015-9000-0000-000010900017";

	/**
	 * ID of the audit operation type for relationship change classification scheme entry
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_CHANGE_CSCHEME_ENTRY_ID = "00000014-0015-9000-0000-000010900018";

	/**
	 * ID of the audit operation type for relationship restore logically deleted local node
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_RESTORE_LOGICAL_DELETED_LOCAL_NODE_ID = "00000014-0015-9000-0000-000010900021";

	/**
	 * ID of the audit operation type for relationship set primary parent object
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_SET_PRIMARY_PARENT_OBJECT_ID = "00000014-0015-9000-0000-000010900022";

	/**
	 * ID of the audit operation type for relationship freeze record
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_FREEZE_RECORD_ID = "00000014-0015-9000-0000-000010900023";

	/**
	 * ID of the audit operation type for relationship freeze folder node
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_FREEZE_FOLDER_NODE_ID = "00000014-0015-9000-0000-000010900024";

	/**
	 * ID of the audit operation type for relationship unfreeze record
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_UNFREEZE_RECORD_ID = "00000014-0015-9000-0000-000010900025";

	/**
	 * ID of the audit operation type for relationship unfreeze folder node
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_UNFREEZE_FOLDER_NODE_ID = "00000014-0015-9000-0000-000010900026";

	/**
	 * ID of the audit operation type for relationship change owner
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_CHANGE_OWNER_ID = "00000014-0015-9000-0000-000010900027";

	/**
	 * ID of the audit operation type for relationship application data changed
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_APPLICATION_DATA_CHANGED_ID = "00000014-0015-9000-0000-000010900028";

	/**
	 * ID of the audit operation type for relationship delete relationship logical
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_DELETE_RELATIONSHIP_LOGICAL_ID = "00000014-0015-9000-0000-000010900029";

	/**
	 * ID of the audit operation type for relationship restore logically deleted relationship
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_RESTORE_LOGICALLY_DELETED_RELATIONSHIP_ID = "00000014-0015-9000-0000-000010900030";
	
	/**
	 * 	ID of the audit operation type for relationship object copied 
	 */
	public static final String AUDIT_OPERATION_TYPE_RELATIONSHIP_CE_COPIED_ID = "00000014-0015-9000-0000-000010900031"; 

	/**
	 * ID of the audit operation type for retention entity physical delete
	 */
	public static final String AUDIT_OPERATION_TYPE_RETENTION_ENTITY_DELETE_PHYSICAL_ID = "00000014-0015-9000-0000-000010650003";

	/**
	 * ID of the audit operation type for retention entity add rule
	 */
	public static final String AUDIT_OPERATION_TYPE_RETENTION_ENTITY_ADD_RULE_ID = "00000014-0015-9000-0000-000010650004";

	/**
	 * ID of the audit operation type for retention entity add disposal hold
	 */
	public static final String AUDIT_OPERATION_TYPE_RETENTION_ENTITY_ADD_DISPOSAL_HOLD_ID = "00000014-0015-9000-0000-000010650006";

	/**
	 * ID of the audit operation type for retention entity remove disposal hold
	 */
	public static final String AUDIT_OPERATION_TYPE_RETENTION_ENTITY_REMOVE_DISPOSAL_HOLD_ID = "00000014-0015-9000-0000-000010650007";

	/**
	 * ID of the audit operation type for retention entity set base date
	 */
	public static final String AUDIT_OPERATION_TYPE_RETENTION_ENTITY_SET_BASE_DATE_ID = "00000014-0015-9000-0000-000010650008";

	/**
	 * ID of audit category for privileged delete 
	 */
	public static final String AUDIT_CATEGORY_PRIVILEGED_DELETE_ID = "00000014-0016-9000-0000-000000001220";
	
	/**
	 * ID of audit operation type for privileged delete (Activate deletion on content repository)
	 */
	public static final String AUDIT_OPERATION_TYPE_PRIVILEGED_DELETE_ACTIVATION_ON_CONTENT_REPOSITORY_ID = "00000014-0015-9000-0000-000010600005";
	
	/**
	 * ID of audit operation type for privileged delete (Entity delete physical)
	 */
	public static final String AUDIT_OPERATION_TYPE_PRIVILEGED_DELETE_ENTITY_DELETE_PHYSICAL_ID = "00000014-0015-9000-0000-000012200001";
	
	/**
	 * ID of audit operation type for privileged delete (Entity delete logical)
	 */
	public static final String AUDIT_OPERATION_TYPE_PRIVILEGED_DELETE_ENTITY_DELETE_LOGICAL_ID = "00000014-0015-9000-0000-000012200002";

	/**
	 * ID of audit operation type for privileged delete (Create deletion rule)
	 */
	public static final String AUDIT_OPERATION_TYPE_PRIVILEGED_DELETE_CREATE_DELETION_RULE_ID = "00000014-0015-9000-0000-000012200003";
	
	/**
	 * ID of audit operation type for privileged delete (Deletion rule executed)
	 */
	public static final String AUDIT_OPERATION_TYPE_PRIVILEGED_DELETION_RULE_EXECUTED_ID = "00000014-0015-9000-0000-000012200004";

	/**
	 * ID of audit category for deletion rules
	 */
	public static final String AUDIT_CATEGORY_DELETION_RULES_ID = "00000014-0016-9000-0000-000000001230";

	/**
	 * ID of audit category for deletion rules ILM
	 */
	public static final String AUDIT_CATEGORY_DELETION_RULES_ILM_ID = "00000014-0016-9000-0000-000000001240";

	/**
	 * ID of audit operation type for deletion rule (Create deletion rule)
	 */
	public static final String AUDIT_OPERATION_TYPE_CREATE_DELETION_RULE_ID = "00000014-0015-9000-0000-000012300001";
	
	/**
	 * ID of audit operation type for deletion rule (Create deletion rule) ILM
	 */
	public static final String AUDIT_OPERATION_TYPE_CREATE_DELETION_RULE_ILM_ID = "00000014-0015-9000-0000-000012400001";
	
	/**
	 * ID of audit operation type for deletion rule (Deletion rule executed)
	 */
	public static final String AUDIT_OPERATION_TYPE_DELETION_RULE_EXECUTED_ID = "00000014-0015-9000-0000-000012300002";

	/**
	 * ID of audit operation type for deletion rule (Deletion rule executed) ILM
	 */
	public static final String AUDIT_OPERATION_TYPE_DELETION_RULE_EXECUTED_ILM_ID = "00000014-0015-9000-0000-000012400002";

	/**
	 * ID of audit operation type used in case of a creation of a WPF BPM process instance
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_PI_CREATED_ID = "00000014-0015-9000-0000-000011600001";

	/**
	 * ID of audit operation type used in case of a custom attributes change for BPM process instances
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_PI_CUSTOM_ATTRIBUTES_CHANGED_ID = "00000014-0015-9000-0000-000011600002";

	/**
	 * ID of audit operation type used in case of a finished state change for BPM process instances
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_PI_FINISHED_ID = "00000014-0015-9000-0000-000011600003";

	/**
	 * ID of audit operation type used in case of a process type modification for BPM process instances
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_PROCESS_TYPE_CHANGED_ID = "00000014-0015-9000-0000-000011600004";

	/**
	 * ID of audit operation type used in case of a restart operation for a BPM process instance
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_RESTARTED_ID = "00000014-0015-9000-0000-000011600005";

	/**
	 * ID of audit operation type used in case of an owner change for BPM process instances
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_OWNER_CHANGED_ID = "00000014-0015-9000-0000-000011600006";

	/**
	 * ID of audit operation type used in case of an application data change for BPM process instances
	 */
	public static final String AUDIT_OPERATION_TYPE_WPF_BPI_APPLICATION_DATA_CHANGED_ID = "00000014-0015-9000-0000-000011600007";	
	
}
