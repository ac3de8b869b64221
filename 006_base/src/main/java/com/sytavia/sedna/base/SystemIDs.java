package com.sytavia.sedna.base;

/**
 * Constants that identify system permissions, security types and security objects, each as a
 * name and an ID.
 */
public class SystemIDs {

	// permission for transport export
	public final static String PERM_TRANSPORT_EXPORT_ID = "00000019-0008-9000-0000-000000000002";
	// permission for creating retention rules
	public final static String PERM_CREATE_RETENTION_RULE_NAME = "createRetentionRule";
	/**
	 * These fields are compile-time String constants, so Java copies their values into every class
	 * that uses them. Changing a value here has no effect on callers compiled earlier until those
	 * callers are rebuilt. This is the only permission with the first group 00000023.
	 */
	public final static String PERM_CREATE_RETENTION_RULE_ID = "00000023-0008-9000-0000-000000000001";
	// permission for logical delete
	public final static String PERM_LOGICAL_DELETE_NAME = "logicalDelete";
	/**
	 * The logical-delete family shares the first group 00000003. The last groups run 83, 84, 85,
	 * 86, 88 and then 117. No ID ending in 87 is defined in this class.
	 */
	public final static String PERM_LOGICAL_DELETE_ID = "00000003-0008-9000-0000-000000000083";
	// permission for restore
	public final static String PERM_RESTORE_NAME = "restore";
	/**
	 * The permission NAME and ID constants come in pairs. Whenever one of a pair changes, check
	 * the other one too.
	 */
	public final static String PERM_RESTORE_ID = "00000003-0008-9000-0000-000000000084";
	// permission for physical delete
	public final static String PERM_PHYSICAL_DELETE_NAME = "physicalDelete";
	/**
	 * Physical delete has its own ID (…85), separate from logical delete (…83) and privileged
	 * delete (…117).
	 */
	public final static String PERM_PHYSICAL_DELETE_ID = "00000003-0008-9000-0000-000000000085";
	// permission for searching for deleted objects
	public final static String PERM_SEARCH_FOR_LOGICAL_DELETED_OBJECTS_NAME = "searchForlogicalDeletedObject";
	/**
	 * The name string is spelled "searchForlogicalDeletedObject", with a lowercase "l" and a
	 * singular "Object". Any comparison by name has to use this exact text, not the spelling of
	 * the constant.
	 */
	public final static String PERM_SEARCH_FOR_LOGICAL_DELETED_OBJECTS_ID = "00000003-0008-9000-0000-000000000086";
	// permission for opening deleted objects
	public final static String PERM_READ_LOGICAL_DELETED_OBJECTS_NAME = "readlogicalDeletedObject";
	/**
	 * The name "readlogicalDeletedObject" also has a lowercase "l" and a singular "Object", unlike
	 * this constant's name.
	 */
	public final static String PERM_READ_LOGICAL_DELETED_OBJECTS_ID = "00000003-0008-9000-0000-000000000088";
	// permission for privileged deletion
	public final static String PERM_PRIVILEGED_DELETE_NAME = "privilegedDelete";
	public final static String PERM_PRIVILEGED_DELETE_ID = "00000003-0008-9000-0000-000000000117";

	// permission for creating agent servers
	public final static String PERM_CREATE_AGENT_SERVER_NAME = "createAgentServer";
	/**
	 * The agent permissions share the first group 00000025 and number their last group from 1
	 * upward.
	 */
	public final static String PERM_CREATE_AGENT_SERVER_ID = "00000025-0008-9000-0000-000000000001";

	// permission for executing agents
	public final static String PERM_EXECUTE_AGENT_NAME = "executeAgent";
	public final static String PERM_EXECUTE_AGENT_ID = "00000025-0008-9000-0000-000000000002";
	// permission for creating agent definitions
	public final static String PERM_CREATE_AGENT_DEFINITION_NAME = "createAgentDefinition";
	public final static String PERM_CREATE_AGENT_DEFINITION_ID = "00000025-0008-9000-0000-000000000003";
	// permission for creating agent triggers
	public final static String PERM_CREATE_AGENT_TRIGGER_NAME = "createAgentTrigger";
	public final static String PERM_CREATE_AGENT_TRIGGER_ID = "00000025-0008-9000-0000-000000000004";
	// permission for updating agent triggers
	public final static String PERM_UPDATE_AGENT_TRIGGER_NAME = "updateAgentTrigger";
	public final static String PERM_UPDATE_AGENT_TRIGGER_ID = "00000025-0008-9000-0000-000000000005";
	// permission for deleting agent triggers
	public final static String PERM_DELETE_AGENT_TRIGGER_NAME = "deleteAgentTrigger";
	public final static String PERM_DELETE_AGENT_TRIGGER_ID = "00000025-0008-9000-0000-000000000006";
	// permission for deleting agent jobs
	public final static String PERM_DELETE_AGENT_JOB_NAME = "deleteAgentJob";
	/**
	 * No agent permission ending in 7 is defined in this class. The deletion of jobs uses …08.
	 */
	public final static String PERM_DELETE_AGENT_JOB_ID = "00000025-0008-9000-0000-000000000008";
	// permission for updating agent jobs
	public final static String PERM_UPDATE_AGENT_JOB_NAME = "updateAgentJob";
	public final static String PERM_UPDATE_AGENT_JOB_ID = "00000025-0008-9000-0000-000000000009";

	// permission for creating public subscriptions
	public final static String PERM_CREATE_PUBLIC_SUBSCRIPTION_NAME = "createPublicSubscription";
	/**
	 * The subscription permissions share the first group 00000028. The velocity template
	 * permission below uses the same group.
	 */
	public final static String PERM_CREATE_PUBLIC_SUBSCRIPTION_ID = "00000028-0008-9000-0000-000000000001";
	// permission for creating personal subscriptions
	public final static String PERM_CREATE_PERSONAL_SUBSCRIPTION_NAME = "createPersonalSubscription";
	public final static String PERM_CREATE_PERSONAL_SUBSCRIPTION_ID = "00000028-0008-9000-0000-000000000002";
	// permission for using a subscription
	public final static String PERM_USE_SUBSCRIPTION_NAME = "useSubscription";
	public final static String PERM_USE_SUBSCRIPTION_ID = "00000028-0008-9000-0000-000000000003";
	// permission for creating velocity templates
	public final static String PERM_CREATE_VELOCITY_TEMPLATE_NAME = "createVelocityTemplate";
	public final static String PERM_CREATE_VELOCITY_TEMPLATE_ID = "00000028-0008-9000-0000-000000000004";

	// permission for creating process types
	public final static String PERM_CREATE_PROCESS_TYPE_NAME = "createProcessType";
	/**
	 * The process and task permissions share the first group 00000029. Their last group counts in
	 * hexadecimal, from …01 up to …24.
	 */
	public final static String PERM_CREATE_PROCESS_TYPE_ID = "00000029-0008-9000-0000-000000000001";
	// permission for creating workbaskets
	public final static String PERM_CREATE_WORKBASKET_NAME = "createWorkbasket";
	public final static String PERM_CREATE_WORKBASKET_ID = "00000029-0008-9000-0000-000000000002";
	// permission for creating receiver definitions
	public final static String PERM_CREATE_RECEIVER_DEFINITION_NAME = "createReceiverDefinition";
	public final static String PERM_CREATE_RECEIVER_DEFINITION_ID = "00000029-0008-9000-0000-000000000003";
	// permission for creating decision definitions
	public final static String PERM_CREATE_DECISION_DEFINITION_NAME = "createDecisionDefinition";
	public final static String PERM_CREATE_DECISION_DEFINITION_ID = "00000029-0008-9000-0000-000000000004";
	// permission for updating workbasket shares
	public final static String PERM_UPDATE_WORKBASKET_SHARES_NAME = "updateWorkbasketShares";
	public final static String PERM_UPDATE_WORKBASKET_SHARES_ID = "00000029-0008-9000-0000-000000000005";
	// permission for updating personal workbasket settings
	public final static String PERM_UPDATE_PERSONAL_WORKBASKET_SETTINGS_NAME = "updatePersonalWorkbasketSettings";
	public final static String PERM_UPDATE_PERSONAL_WORKBASKET_SETTINGS_ID = "00000029-0008-9000-0000-000000000006";
	// permission for assigning to workbaskets
	public final static String PERM_ASSIGN_TO_WORKBASKET_NAME = "assignToWorkbasket";
	public final static String PERM_ASSIGN_TO_WORKBASKET_ID = "00000029-0008-9000-0000-000000000007";
	// permission for creating process instances
	public final static String PERM_CREATE_PROCESS_INSTANCE_NAME = "createProcessInstance";
	public final static String PERM_CREATE_PROCESS_INSTANCE_ID = "00000029-0008-9000-0000-000000000008";
	// permission for changing the process type of a process instance
	public final static String PERM_CHANGE_PROCESS_TYPE_NAME = "changeProcessType";
	public final static String PERM_CHANGE_PROCESS_TYPE_ID = "00000029-0008-9000-0000-000000000009";
	// permission for updating a finished process instance
	public final static String PERM_UPDATE_FINISHED_PROCESS_INSTANCE_NAME = "updateFinishedProcessInstance";
	/**
	 * Here the count passes from …09 to …0a, so the next value after …09 is …0a, not …10.
	 */
	public final static String PERM_UPDATE_FINISHED_PROCESS_INSTANCE_ID = "00000029-0008-9000-0000-00000000000a";
	// permission for adding a process relationship
	public final static String PERM_ADD_PROCESS_INSTANCE_RELATIONSHIP_NAME = "addProcessInstanceRelationship";
	public final static String PERM_ADD_PROCESS_INSTANCE_RELATIONSHIP_ID = "00000029-0008-9000-0000-00000000000b";
	// permission for deleting a process relationship
	public final static String PERM_DELETE_PROCESS_INSTANCE_RELATIONSHIP_NAME = "deleteProcessInstanceRelationship";
	public final static String PERM_DELETE_PROCESS_INSTANCE_RELATIONSHIP_ID = "00000029-0008-9000-0000-00000000000c";
	// permission for creating non-executable tasks
	public final static String PERM_CREATE_NON_EXECUTABLE_TASKS_NAME = "createNonExecutableTasks";
	/**
	 * No ID ending in 0d is defined in this class. This sequence moves straight from …0c to …0e.
	 */
	public final static String PERM_CREATE_NON_EXECUTABLE_TASKS_ID = "00000029-0008-9000-0000-00000000000e";
	// permission for refining tasks
	public final static String PERM_REFINE_TASK_NAME = "refineTask";
	public final static String PERM_REFINE_TASK_ID = "00000029-0008-9000-0000-00000000000f";
	// permission for assigning tasks
	public final static String PERM_ASSIGN_TASK_NAME = "assignTask";
	/**
	 * No ID ending in 10 is defined in this class. The sequence moves from …0f to …11.
	 */
	public final static String PERM_ASSIGN_TASK_ID = "00000029-0008-9000-0000-000000000011";
	// permission for recalling tasks
	public final static String PERM_RECALL_TASK_NAME = "recallTask";
	public final static String PERM_RECALL_TASK_ID = "00000029-0008-9000-0000-000000000012";
	// permission for cancelling tasks
	public final static String PERM_CANCEL_TASK_NAME = "cancelTask";
	public final static String PERM_CANCEL_TASK_ID = "00000029-0008-9000-0000-000000000013";
	// permission for handling task errors
	public final static String PERM_HANDLE_TASK_ERROR_NAME = "handleTaskError";
	public final static String PERM_HANDLE_TASK_ERROR_ID = "00000029-0008-9000-0000-000000000014";
	// permission for executing foreign tasks
	public final static String PERM_EXECUTE_FOREIGN_TASKS_NAME = "executeForeignTasks";
	/**
	 * IDs ending in 15 through 18 are not defined in this class. The sequence resumes at …19.
	 */
	public final static String PERM_EXECUTE_FOREIGN_TASKS_ID = "00000029-0008-9000-0000-000000000019";
	// permission for extending write access to all tasks
	public final static String PERM_EXTEND_WRITE_ACCESS_TO_ALL_TASKS_NAME = "extendWriteAccessToAllTasks";
	public final static String PERM_EXTEND_WRITE_ACCESS_TO_ALL_TASKS_ID = "00000029-0008-9000-0000-00000000001a";
	// permission for updating task planning attributes
	public final static String PERM_UPDATE_TASK_PLANNING_ATTRIBUTES_NAME = "updateTaskPlanningAttributes";
	public final static String PERM_UPDATE_TASK_PLANNING_ATTRIBUTES_ID = "00000029-0008-9000-0000-00000000001b";
	// permission for using a receiver definition as a receiver
	public final static String PERM_USE_RECEIVER_DEFINITION_AS_RECEIVER = "useAsReceiver";
	/**
	 * The matching name constant has no _NAME suffix. Its value, "useAsReceiver", does not repeat
	 * the wording of the constant.
	 */
	public final static String PERM_USE_RECEIVER_DEFINITION_AS_RECEIVER_ID = "00000029-0008-9000-0000-00000000001c";
	// permission for restarting process instances
	public final static String PERM_RESTART_PROCESS_INSTANCE = "restartProcessInstance";
	/**
	 * The matching name constant has no _NAME suffix, which matters when searching for NAME/ID
	 * pairs.
	 */
	public final static String PERM_RESTART_PROCESS_INSTANCE_ID = "00000029-0008-9000-0000-00000000001d";
	// permission for creating public templates
	public final static String PERM_CREATE_PUBLIC_TEMPLATES_NAME = "createPublicTemplates";
	public final static String PERM_CREATE_PUBLIC_TEMPLATES_ID = "00000029-0008-9000-0000-00000000001e";
	// permission for using public templates
	public final static String PERM_USE_PUBLIC_TEMPLATES_NAME = "usePublicTemplates";
	public final static String PERM_USE_PUBLIC_TEMPLATES_ID = "00000029-0008-9000-0000-00000000001f";
	// permission for administrating private templates
	public final static String PERM_ADMINISTRATE_PRIVATE_TEMPLATES_NAME = "administratePrivateTemplates";
	public final static String PERM_ADMINISTRATE_PRIVATE_TEMPLATES_ID = "00000029-0008-9000-0000-000000000020";
	// permission for updating public templates
	public final static String PERM_UPDATE_PUBLIC_TEMPLATES_NAME = "updatePublicTemplates";
	public final static String PERM_UPDATE_PUBLIC_TEMPLATES_ID = "00000029-0008-9000-0000-000000000021";
	// permission for deleting public templates
	public final static String PERM_DELETE_PUBLIC_TEMPLATES_NAME = "deletePublicTemplates";
	public final static String PERM_DELETE_PUBLIC_TEMPLATES_ID = "00000029-0008-9000-0000-000000000022";
	// permission for administrating foreign private templates
	public final static String PERM_ADMINISTRATE_FOREIGN_PRIVATE_TEMPLATES_NAME = "administrateForeignPrivateTemplates";
	public final static String PERM_ADMINISTRATE_FOREIGN_PRIVATE_TEMPLATES_ID = "00000029-0008-9000-0000-000000000023";
	// permission for extending write access to subtasks
	public final static String PERM_EXTEND_WRITE_ACCESS_TO_SUBTASKS_NAME = "extendWriteAccessToSubtasks";
	/**
	 * This is the highest value defined in the 00000029 group in this class.
	 */
	public final static String PERM_EXTEND_WRITE_ACCESS_TO_SUBTASKS_ID = "00000029-0008-9000-0000-000000000024";

	// permission for creating queries
	public final static String PERM_CREATE_REPORTING_QUERY_NAME = "createReportingQuery";
	/**
	 * The reporting permissions use the first group 00000030, directly after 00000029 and without
	 * 0000002a to 0000002f. For a new group, follow the numbering style already used in this class
	 * rather than counting in hexadecimal.
	 */
	public final static String PERM_CREATE_REPORTING_QUERY_ID = "00000030-0008-9000-0000-000000000001";

	// permission for deleting query results
	public final static String PERM_DELETE_REPORTING_RESULTS_NAME = "deleteReportingResults";
	public final static String PERM_DELETE_REPORTING_RESULTS_ID = "00000030-0008-9000-0000-000000000002";

	// permission for reading query results
	public final static String PERM_READ_REPORTING_RESULTS_NAME = "readReportingResults";
	public final static String PERM_READ_REPORTING_RESULTS_ID = "00000030-0008-9000-0000-000000000003";

	// permission for executing queries
	public final static String PERM_EXECUTE_REPORTING_QUERY_NAME = "executeReportingQuery";
	public final static String PERM_EXECUTE_REPORTING_QUERY_ID = "00000030-0008-9000-0000-000000000004";

	// permission for creating lifetime conf for audits
	public final static String PERM_CREATE_AUDIT_LIFETIME_CONF_NAME = "createAuditLifetimeCategory";
	/**
	 * The name string is "createAuditLifetimeCategory", which is not the wording of the constant.
	 * Its first group, 00000014, sits apart from the other permissions in this class.
	 */
	public final static String PERM_CREATE_AUDIT_LIFETIME_CONF_ID = "00000014-0008-9000-0000-000000000050";

	// security type for all schema elements
	public final static String SECURITY_TYPE_SCHEMAELEMENTS_DESCRIPTION = "This type secures all schema elements, that is AttributeDefinitions, AttributeProfiles, InformationObjectTypes, etc.";
	/**
	 * The description constant above belongs to this ID only. The other schema-element security
	 * types below have no description constant. Every security type ID here has 0009 as its second
	 * group, while every permission ID has 0008.
	 */
	public final static String SECURITY_TYPE_SCHEMAELEMENTS_ID = "00000001-0009-9000-0000-000000000001";
	/**
	 * No schema-element security type ending in 0002 is defined in this class.
	 */
	public final static String SECURITY_TYPE_CONTENT_REP_ID = "00000001-0009-9000-0000-000000000003";
	/**
	 * The schema-element security types share the first group 00000001.
	 */
	public final static String SECURITY_TYPE_ATTDEF_ID = "00000001-0009-9000-0000-000000000004";
	public final static String SECURITY_TYPE_MIME_ID = "00000001-0009-9000-0000-000000000005";
	public final static String SECURITY_TYPE_ATTPROFILE_ID = "00000001-0009-9000-0000-000000000006";
	public final static String SECURITY_TYPE_ENUM_ID = "00000001-0009-9000-0000-000000000007";
	public final static String SECURITY_TYPE_NAMESPACE_ID = "00000001-0009-9000-0000-000000000008";
	public final static String SECURITY_TYPE_INFORMATION_OBJECT_TYPE_ID = "00000001-0009-9000-0000-000000000009";
	/**
	 * In this group the last group goes from …0009 to …0010, unlike the process permissions, which
	 * go from …09 to …0a. Extend each group in the style it already uses.
	 */
	public final static String SECURITY_TYPE_INDEX_DEFINITIONS_ID = "00000001-0009-9000-0000-000000000010";
	/**
	 * This one sits among the schema-element types but has the first group 00000007, the same as
	 * the storage system, data store and profile types below.
	 */
	public final static String SECURITY_TYPE_DOC_TYPES_ID = "00000007-0009-9000-0000-000000000001";
	// security type for storage systems
	public final static String SECURITY_TYPE_STORAGE_SYSTEM_ID = "00000007-0009-9000-0000-000000000002";
	// security type for data stores
	public final static String SECURITY_TYPE_DATA_STORE_ID = "00000007-0009-9000-0000-000000000003";
	// security type for retrieval profiles
	public final static String SECURITY_TYPE_RETRIEVAL_PROFILE_ID = "00000007-0009-9000-0000-000000000004";
	// security type for storage profiles
	public final static String SECURITY_TYPE_STORAGE_PROFILE_ID = "00000007-0009-9000-0000-000000000005";
	// security type for replication policies
	public final static String SECURITY_TYPE_REPLICATION_POLICY_ID = "00000008-0009-9000-0000-000000000001";
	// security type for fulltext server
	public final static String SECURITY_TYPE_FULLTEXT_SERVER_ID = "00000015-0009-9000-0000-000000000001";
	// security type for time slices
	public final static String SECURITY_TYPE_TIMESLICE_ID = "00000016-0009-9000-0000-000000000001";

	// security type for orga element types, that is the user/group/role types
	public final static String SECURITY_TYPE_ORGAELEMENT_DESCRIPTION = "This type is used for orga element types to secure the instances, that is the user, group, role objects";
	/**
	 * The orga element description above applies to this ID. Orga elements and orga types share
	 * the first group 00000004.
	 */
	public final static String SECURITY_TYPE_ORGAELEMENT_ID = "00000004-0009-9000-0000-000000000001";
	/**
	 * This is the security type for orga types themselves. It has no description constant.
	 */
	public final static String SECURITY_TYPE_ORGATYPE_ID = "00000004-0009-9000-0000-000000000002";

	// Das Sicherheitsobjekt fuer Application Meta Data
	public final static String SECURITY_TYPE_APPMD_DESCRIPTION = "This type is used for application meta data elements to secure the instances";
	/**
	 * The description constant above pairs with this ID, which has the first group 00000013.
	 */
	public final static String SECURITY_TYPE_APPMD_ID = "00000013-0009-9000-0000-000000000001";

	// Das Sicherheitsobjekt fuer System-Objekte
	public final static String SECURITY_TYPE_SYSTEM_ID = "00000003-0009-9000-0000-000000000001";

	// Security object for fips filter rule types
	public final static String SECURITY_TYPE_FILTER_RULE_TYPE_ID = "00000003-0009-9000-0000-000000000002";

	// security types for csb administration and its functions
	public final static String SECURITY_TYPE_CSB_ADMINISTRATION_ID = "00000003-0009-9000-0000-000000000003";
	/**
	 * The security objects below use the same first group, 00000003, but have 0023 as their second
	 * group instead of 0009. Their last group begins 00f0 for function groups and 00fc for single
	 * functions.
	 */
	public final static String SECURITY_TYPE_CSB_ADMINISTRATION_FUNCTIONS_ID = "00000003-0009-9000-0000-000000000004";

	// external data provider type
	public final static String SECURITY_TYPE_EXTERNAL_DATA_PROVIDER_ID = "00000033-0009-9000-0000-000000000001";

	// functions for fips administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_FIPS_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000001";
	// functions for fips monitoring
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_FIPS_MONITORING_ID = "00000003-0023-9000-0000-00f000000002";
	// functions for agent administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_AGENT_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000003";
	// functions for agent monitoring
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_AGENT_MONITORING_ID = "00000003-0023-9000-0000-00f000000004";
	// functions for login monitoring
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_LOGIN_MONITORING_ID = "00000003-0023-9000-0000-00f000000005";
	// functions for audit administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_AUDIT_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000006";
	// functions for auditlifetime administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_AUDITLIFETIME_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000007";
	// functions for server usage administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_SERVERUSAGE_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000008";
	// functions for server usage monitoring
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_SERVERUSAGE_MONITORING_ID = "00000003-0023-9000-0000-00f000000009";
	// functions for storage usage administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_STORAGEUSAGE_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000010";
	// functions for replication administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_REPLICATION_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000011";
	// functions for replication monitoring
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_REPLICATION_MONITORING_ID = "00000003-0023-9000-0000-00f000000012";
	// functions for fulltext server administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_FULLTEXT_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000013";
	// functions for fulltext server monitoring
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_FULLTEXT_MONITORING_ID = "00000003-0023-9000-0000-00f000000014";
	// functions for scripting administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_SCRIPTING_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000015";
	// functions for transport administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_TRANSPORT_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000016";
	// functions for service configuration administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_SERVICE_CONFIGURATION_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000017";
	// functions for report administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_REPORT_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000018";
	// functions for time slice administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_TIMESLICE_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000019";
	// functions for namespace administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_NAMESPACE_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000020";
	// functions for system event administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_SYSTEMEVENT_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000021";
	// functions for orga block list administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_ORGA_BLOCKLIST_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000022";
	// functions for federation administration
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_FG_FEDERATIONSERVICE_ADMINISTRATION_ID = "00000003-0023-9000-0000-00f000000023";

	// function for FIPS job: Patch Content
	public final static String SECURITY_OBJ_CSB_ADMINISTRATION_F_FIPS_JOB_PATCH_CONTENT_ID = "00000003-0023-9000-0000-00fc00000001";

	// Das Sicherheitsobjekt fuer relationship definitions
	public final static String SECURITY_TYPE_RELATIONSHIP_DEFINITION_ID = "00000018-0009-9000-0000-000000000001";
	/**
	 * This is the security type for folder node information object types. It shares the first
	 * group 00000018 with relationship definitions and the folder node instance types that follow.
	 */
	public final static String SECURITY_TYPE_FOLDER_NODE_INF_OBJ_TYPE_ID = "00000018-0009-9000-0000-000000000002";
	// security type for folder node instances
	public final static String SECURITY_TYPE_FOLDER_NODE_INSTANCES_ID = "00000018-0009-9000-0000-000000000003";
	// security type for favorite folder node instances
	public final static String SECURITY_TYPE_FAVORITE_FOLDER_NODE_INSTANCES_ID = "00000018-0009-9000-0000-000000000004";
	// security type for folder node instances in the directory
	public final static String SECURITY_TYPE_DIRECTORY_FOLDER_NODE_INSTANCES_ID = "00000018-0009-9000-0000-000000000005";
	// security type for folder node instances in classification scheme
	// hierarchies
	public final static String SECURITY_TYPE_CLASSIFICATION_SCHEME_FOLDER_NODE_INSTANCES_ID = "00000018-0009-9000-0000-000000000006";

	// Das Sicherheitsobjekt fuer Compound Entities
	public final static String SECURITY_TYPE_COMPOUND_ENTTIY_TYPE_CE_ID = "00000018-0009-9000-0000-000000000011";

	// Das Sicherheitsobjekt fuer die Compound Entity Structure Definition
	public final static String SECURITY_TYPE_COMPOUND_STRUCTURE_DEFINITION_CE_ID = "00000018-0009-9000-0000-000000000012";

	// Die Sicherheitstypen fuer Record Types
	public final static String SECURITY_TYPE_COMPOUND_ENTITY_TYPE_RECORD_ID = "00000018-0009-9000-0000-000000000021";
}
