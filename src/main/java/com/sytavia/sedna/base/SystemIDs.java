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

	/**
	 * Every field here is a compile-time String constant, so javac copies its value into each
	 * class that reads it. After changing a value, every such class has to be recompiled, or it
	 * keeps the old text. The values are also the exact lookup keys, so a changed value no longer
	 * finds entries held under the old one.
	 */
	public static final String ADDITIONAL_PROPERTY_HUB_PROCESS_TYPE_ID = "notification_hub_process_type_id";

	public static final String ADDITIONAL_PROPERTY_INCL_RECEIVER_ID = "notification_incl_receiver_id";
	public static final String ADDITIONAL_PROPERTY_INCL_RECEIVER_GROUP_ID = "notification_incl_receiver_group_id";

	public static final String ADDITIONAL_PROPERTY_CONSIDERED_SUB_OBJECTS_ID = "notification_considered_sub_objects_id";
	public static final String ADDITIONAL_PROPERTY_INCLUDED_FOLDERNODES_ID = "notification_included_foldernodes_id";

	public static final String ADDITIONAL_PROPERTY_IS_SECOND_DEGREE_SUBSCRIPTION_ID = "notification_is_second_degree_subscription_id";
	/**
	 * The value ends in "_id" like the other notification keys, even though the constant name does
	 * not.
	 */
	public static final String ADDITIONAL_PROPERTY_IS_AUTO_ADD_NEW_USER = "notification_is_auto_add_new_user_id";
	
	// DataStore

	/* Additional key for datastore single instance storage status: */
	public static final String ADDITIONAL_PROPERTY_KEY_DATASTORE_SINGLE_INSTANCE_STORAGE_STATUS = "ds_si_storage_status";

	/**
	 * This has the same value "ft_comb" as ADDITIONAL_PROPERTY_KEY_FULLTEXT_COMBINED_IOTSUPPORT
	 * below, so both names address one entry. Changing only one of the two values would split them
	 * into separate keys.
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_FULLTEXT_COMBINED_ATTRIBUTES = "ft_comb";
	public static final String ADDITIONAL_PROPERTY_KEY_WORKFLOW_INDEX_TYPE = "wfl_idx_type";
	public static final String ADDITIONAL_PROPERTY_KEY_WORKFLOW_SCOPE = "wfl_scope";
	public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RELEVANT = "audt_relevant";
	public static final String ADDITIONAL_PROPERTY_KEY_ADDITIONAL_ITEM_TYPE = "additional_item_type";

	public static final String ADDITIONAL_PROPERTY_KEY_EXTERNAL_TYPE = "external_type";
	public static final String ADDITIONAL_PROPERTY_KEY_EXTERNAL_LENGTH = "external_length";

	public static final String ADDITIONAL_PROPERTY_KEY_NUMERIC_ID = "numeric_id";
		
	public static final String ADDITIONAL_PROPERTY_KEY_INDEX_OPTION = "index_option";

	public static final String ADDITIONAL_PROPERTY_KEY_MODIFICATION_DATE = "mod_date";
	public static final String ADDITIONAL_PROPERTY_KEY_ENTITY_MODIFICATION_DATE = "ent_mod_date";
	public static final String ADDITIONAL_PROPERTY_KEY_TECHNICAL_MODIFICATION_DATE = "tech_mod_date";

	public static final String ADDITIONAL_PROPERTY_KEY_EDP_SCOPE = "edp_scope";

	/* Attribute Validation */
	public static final String ADDITIONAL_PROPERTY_KEY_A_VALI_ACTIVATION = "a_vali_activ";
	/**
	 * Attribute validation keys share the "a_vali_" prefix with the activation key above.
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_A_VALI_TYPE = "a_vali_type";
	public static final String ADDITIONAL_PROPERTY_KEY_A_VALI_SCRIPT = "a_vali_script";
	public static final String ADDITIONAL_PROPERTY_KEY_A_VALI_ERR_MSG = "a_vali_err_msg";

	/* Fulltext IOTSUPPORT */
	public static final String ADDITIONAL_PROPERTY_KEY_FULLTEXT_COMBINED_IOTSUPPORT = "ft_comb";

	public static final String ADDITIONAL_PROPERTY_KEY_FULLTEXT_ADDITIONALITEMS = "ft_additems";

	public static final String ADDITIONAL_PROPERTY_KEY_ANNOTATION_FULLTEXT_IOTSUPPORT = "ft_annotation";

	/* Minimal Lifecycle Property */
	public static final String ADDITIONAL_PROPERTY_KEY_ALLOW_REDUCTION_OF_MINIMUM_LIFECYCLE_STATE = "allow_Reduction_Of_Minimal_LifecycleState";

	/* Display Rules */
	public static final String ADDITIONAL_PROPERTY_KEY_DISPLAY_NAME_RULE = "display_name"; // !!!
	// !!!
	// DONT
	// CHANGE
	// THIS
	// VALUE!!!
	// !!!
	public static final String ADDITIONAL_PROPERTY_KEY_DISPLAY_TYPE_RULE = "display_type"; // !!!
	// !!!
	// DONT
	// CHANGE
	// THIS
	// VALUE!!!
	// !!!

	public static final String ADDITIONAL_PROPERTY_KEY_EDP_TYPE_FLAG = "is_edp_type"; // !!!
	// !!!
	// DONT
	// CHANGE
	// THIS
	// VALUE!!!
	// !!!
	public static final String ADDITIONAL_PROPERTY_KEY_EDP_TYPE_FOLLOW_UP = "edp_followup_type"; // !!!
	// !!!
	// DONT
	// CHANGE
	// THIS
	// VALUE!!!
	// !!!

	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_PPS_ASSOCIATED_PRIMARY_OBJ_PARENT_TYPE = "infObjType_pps_primObjParentType";
	/**
	 * These PPS keys share the prefix "infObjType_pps_" with the parent-type key above. The
	 * relation-limit keys below share "infObjType_relalimit_" instead.
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_PPS_REQ_RELA_FOR_PARENT = "infObjType_pps_require_rela";
	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_PPS_AUTO_ESTABLISH_PP_CON = "infObjType_pps_auto_establish";
	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_PPS_INHERIT_PERM_BEHAVIOUR = "infObjType_pps_inherit_perm_behaviour";

	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_RELALIMIT_ALLOW_TARGET_OBJTYPES = "infObjType_relalimit_allowTargetObjTypes";
	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_RELALIMIT_ALLOW_TARGET_CONTREPS = "infObjType_relalimit_allowTargetContReps";

	/*
	 * Flag to define whether to copy the retention info from the primary
	 * parent's (foldering relation's target) into own retention or not
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_RETENTION_INHERIT_FROM_PRIM_PARENT = "infObjType_retention_inheritFromPrimaryParent";

	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_PPT_INHERIT_ATTDEF_BEHAVIOUR = "infObjType_ppt_inherit_attdef_behaviour";

	public static final String ADDITIONAL_PROPERTY_KEY_INFOBJTYPE_CHECKUP_REF_ON_DELETE = "infObjType_checkup_ref_on_delete";

	/**
	 * Process type keys use dotted camelCase such as "processType.agentDefinitions", unlike the
	 * underscore keys above, so the exact casing is part of the key.
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_PROCESS_TYPE_AGENT_DEFINITIONS = "processType.agentDefinitions";
	public static final String ADDITIONAL_PROPERTY_KEY_PROCESS_TYPE_USE_FALLBACK_WB_ON_COMPLETED_WITH_ERROR = "processType.useFallbackWBOnCompletedWithError";
	public static final String ADDITIONAL_PROPERTY_KEY_PROCESS_TYPE_GRANT_ACCESS_TO_MAIN_OBJECT_ONLY = "processType.grantAccessToMainObjectOnly";

	public static final String ADDITIONAL_PROPERTY_KEY_BPMN2_MODEL = "bpmn2model.content";

	public static final String ADDITIONAL_PROPERTY_KEY_AGENT_SERVER_EXECUTION_TYPE = "agentServer.executionType";

	public final static String ADDITIONAL_PROPERTY_KEY_NAMEABLE_LABEL = "nameable_label";

	public final static String ADDITIONAL_PROPERTY_KEY_COMPOUND_SCHEMA_META_TYPE = "compound_schema_meta_type";

	public final static String ADDITIONAL_PROPERTY_KEY_TIME_SLICE_ENABLED = "time_slice_enable";

	public final static String ADDITIONAL_PROPERTY_KEY_TIME_SLICE_SCOPE = "time_slice_scope";

	public final static String ADDITIONAL_PROPERTY_KEY_QUERY_SUGGESTION = "ft_query_suggestion";

	public final static String ADDITIONAL_PROPERTY_KEY_SEARCH_TIMESTAMP = "search_timestamp";

	/**
	 * Unlike the other keys, this one ends in a dot, so text appended to it forms a dotted key.
	 * For example, "sthints." + "abc" gives "sthints.abc".
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_SEARCHTERMS_HINTSBASE = "sthints.";
	public static final String ADDITIONAL_PROPERTY_KEY_SIZE_SUM_BLOB = "size_sum_blob";
	public static final String ADDITIONAL_PROPERTY_KEY_SIZE_LAST_CALC_TIMESTAMP = "size_last_calc_timestamp";
	public static final String ADDITIONAL_PROPERTY_KEY_SIZE_HASH = "size_hash";
	
		public static final String ADDITIONAL_PROPERTY_FTSERVER_PROTOCOL = "ftserver_protocol";


	public static final String ADDITIONAL_PROPERTY_KEY_INTERNAL_ACL = "internalAcl";

	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_SENDER = "orga_sender";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_REPLYTO = "orga_replyto";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_RESET_PW_TOKEN_LIFESPAN = "orga_lifespan_reset_token";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_PW_RESET_BY_TOKEN = "orga_reset_token_active";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_RESET_PW_INCL_LOGINNAME = "orga_reset_pw_incl_loginname";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_ALLOW_USER_PHOTO = "orga_allow_user_photo";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_MAXSIZE_USER_PHOTO = "orga_maxsize_user_photo";
	
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_USER_SEND_CREDENTIALS = "orga_send_credentials_only";
	
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_LOGIN_OBEY_CHANGEPW_WITHNEXTLOGIN = "orga_login_obey_changepw_withnextlogin";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_ENFORCE_CHANGEPW_WITHNEXTLOGIN = "orga_user_enforce_changepw_withnextlogin";
	public static final String ADDITIONAL_PROPERTY_KEY_ORGA_CHANGEPW_DEADLINE = "orga_user_changepw_deadline";

	//Filter Rule Type
		public static final String ADDITIONAL_PROPERTY_KEY_SECURITY_FILTER_RULE_TYPE_APPMD = "filter_rule_type_appmd";
			
	//Filter Attribute Values
		public final static String ADDITIONAL_PROPERTY_KEY_FILTER_RULE_EXPIRY_DATE = "sec_filter_rule_expiry_date";	
		public final static String ADDITIONAL_PROPERTY_KEY_FILTER_RULE_COMMENT = "sec_filter_rule_comment";

	//allow or use referencing dynamic groups
		public static final String ADDITIONAL_PROPERTY_KEY_SECOBJTYPE_ALLOW_REFERENCING_DYN_GROUPS = "secObjType_allow_ref_dyn_groups";
		public static final String ADDITIONAL_PROPERTY_KEY_SECOBJTYPE_USING_REFERENCING_DYN_GROUPS = "secObjType_using_ref_dyn_groups";
		public static final String ADDITIONAL_PROPERTY_KEY_SECOBJTYPE_SECOBJ_USING_REFERENCING_DYN_GROUPS = "secObjType_secObj_using_ref_dyn_groups";
	
    public final static String ADDITIONAL_PROPERTY_KEY_STORAGE_LOCATORS_SORTED = "storage_locators_sorted";

	public final static String LONG_RUNNING_STATEMENTS_FOR_SYSEVENTS = "systemEvent";

	/**
	 * These are fixed identifiers in the 8-4-4-4-12 hex layout. The family shares the prefix
	 * "00000002-0002-9000-0000-" and differs only in the last group. Two constants with the same
	 * last group would be equal strings, so a new member needs a last group not used here.
	 */
	public static final String INSTANCE_OWNER_ID = "00000002-0002-9000-0000-000000000002";
	public static final String INSTANCE_LIFECYCLE_ID = "00000002-0002-9000-0000-000000000023";

	public static final String INSTANCE_NUM_ATTRIBUTE_ID = "00000002-0002-9000-0000-000000000076";
	public static final String INSTANCE_NUM_ATTRIBUTE_HI_ID = "00000002-0002-9000-0000-000000000077";
	public static final String INSTANCE_VERSION_NUM_ATTRIBUTE_V_ID = "00000002-0002-9000-0000-000000000078";
	public static final String INSTANCE_NUM_ATTRIBUTE_B_ID = "00000002-0002-9000-0000-000000000079";
	public static final String INSTANCE_NUM_ATTRIBUTE_VI_ID = "00000002-0002-9000-0000-000000000080";
	public static final String INSTANCE_VERSION_NUM_ATTRIBUTE_ID = "00000002-0002-9000-0000-000000000081";

	/**
	 * This continues the same numbering after INSTANCE_VERSION_NUM_ATTRIBUTE_ID, with last groups
	 * ...082 to ...084.
	 */
	public static final String ATTRIBUTE_INSTANCE_VERSION_NUM_ATTRIBUTE_V_ID = "00000002-0002-9000-0000-000000000082";
	public static final String ATTRIBUTE_INSTANCE_VERSION_NUM_ATTRIBUTE_B_ID = "00000002-0002-9000-0000-000000000083";
	public static final String ATTRIBUTE_INSTANCE_NUM_VI_ID = "00000002-0002-9000-0000-000000000084";
	
	//Template IDs for subject and body
    public final static String TEMPLATE_OBJECT_SUBJECT_ID = "00000028-0019-9000-0000-000000000001";
    /**
     * The template ids share the prefix "00000028-0019-9000-0000-". The object pair uses ...001
     * for the subject and ...003 for the body; the search pair uses ...002 and ...004.
     */
    public final static String TEMPLATE_SEARCH_E_SUBJECT_ID = "00000028-0019-9000-0000-000000000002";
    public final static String TEMPLATE_OBJECT_BODY_ID = "00000028-0019-9000-0000-000000000003";
    public final static String TEMPLATE_SEARCH_E_BODY_ID = "00000028-0019-9000-0000-000000000004";
	

	
    /**
     * The two keys belong together for one layer: one holds the hash algorithm name, the other the
     * hash value.
     */
    public final static String ADDITIONAL_PROPERTY_KEY_LAYER_HASHALGORITHM = "layer_hashalgorithm";
    public final static String ADDITIONAL_PROPERTY_KEY_LAYER_HASHVALUE = "layer_hashvalue";

	// BEGIN - AlternativeDocumentRetrievalURLs
	public final static String ADDITIONAL_PROPERTY_KEY_STORAGELOCATOR_DOC_VUUID = "storagelocator_doc_vuuid";
	public final static String ADDITIONAL_PROPERTY_KEY_STORAGELOCATOR_STORAGESYSTEM_STATUS = "storagesystem_status";
	// END - AlternativeDocumentRetrievalURLs

	public static final String ADDITIONAL_PROPERTY_KEY_CUSTOMER_IS_UPDATED = "customer.isUpdated";
	public static final String ADDITIONAL_PROPERTY_KEY_CUSTOMER_DATABASE_TYPE = "customer.databaseType";	
	public static final String ADDITIONAL_PROPERTY_KEY_SERVICE_PRINCIPAL_NAME = "customer.service.principal.name";	
	
	public final static String ADDITIONAL_PROPERTY_KEY_EXT_AUTH_AVAILABLE = "customer.ext.auth.available";	
	
	public final static String ADDITIONAL_PROPERTY_KEY_CUSTOMER_STATUS = "customer.status";	
	public final static String ADDITIONAL_PROPERTY_KEY_AUDIT_DELETION_STATUS_GLOBAL = "customer.audt.del.glob.status";	
	/**
	 * Although its name lacks KEY, this value sits in the same "customer." namespace as the keys
	 * around it.
	 */
	public final static String ADDITIONAL_PROPERTY_PROPERTIES_LEVEL = "customer.properties.level";	
	public final static String ADDITIONAL_PROPERTY_KEY_CUSTOMER_DISPLAY_NAME = "customer.displayName";
	public final static String ADDITIONAL_PROPERTY_KEY_CUSTOMER_IS_BPM_SUPPORTED = "customer.isBpmSupported";
	
    /**
     * Agent trigger keys start with "at_", agent definition keys with "ad_", and the receiver
     * definition key with "rd_". The "ad_duplicate_mode" key further below belongs to the "ad_"
     * group too.
     */
    public final static String ADDITIONAL_PROPERTY_KEY_AGENT_TRIGGER_EARLY_EVALUATION = "at_early_evaluation";
    public final static String ADDITIONAL_PROPERTY_KEY_AGENT_TRIGGER_ATTRIBUTE_CHANGE_FILTER = "at_attribute_change_filter";	 
    public static final String ADDITIONAL_PROPERTY_KEY_AGENT_DEFINITION_CREATE_JOB_FOR_SYNC_EXECUTION = "ad_create_job_for_sync_execution";
    public static final String ADDITIONAL_PROPERTY_KEY_AGENT_DEFINITION_PRIORITY_ATTRIBUTE_DEFINITION_ID = "ad_priority_attribute_definition_id";
    public final static String ADDITIONAL_PROPERTY_KEY_AGENT_DEFINITION_META_TYPE_ID="ad_meta_type";
    public static final String ADDITIONAL_PROPERTY_KEY_AGENT_DEFINITION_AGENT_SERVERS="ad_agent_servers";
    public static final String ADDITIONAL_PROPERTY_KEY_AGENT_DEFINITION_RETRY_DELAY="ad_retry_delay";
    public static final String ADDITIONAL_PROPERTY_KEY_RECEIVER_DEFINITION_EARLY_EVALUATION="rd_early_evaluation";
    public static final String ADDITIONAL_PROPERTY_KEY_DECISION_DEFINITION_INDEX="decdef_index";
    
    public static final String ADDITIONAL_PROPERTY_KEY_NODE_ID = "cluster_server_node_id";
	
    public static final String ADDITIONAL_PROPERTY_KEY_AGENT_JOB_DUPLICATE_DISCARD_MODE_ID = "ad_duplicate_mode";   
    
    public final static String ADDITIONAL_PROPERTY_KEY_SESSION_LOCAL_AGE = "session.localAge";
    public final static String ADDITIONAL_PROPERTY_KEY_SESSION_CLIENTTYPE = "session.clienttype";
    public final static String ADDITIONAL_PROPERTY_KEY_SESSION_CLIENT_HOST = "session.client.host";
    public final static String ADDITIONAL_PROPERTY_KEY_SESSION_LOCALE_IN_USE = "session.locale";
    
    /**
     * The key text is "MAX_RULES_PER_STEP", in upper case and without the word retention from the
     * constant name. String keys compare case-sensitively, so "max_rules_per_step" would be a
     * different key.
     */
    public static final String ADDITIONAL_PROPERTY_KEY_MAX_RETENTION_PER_STEP_ID = "MAX_RULES_PER_STEP";
    
    public final static String ADDITIONAL_PROPERTY_KEY_STORAGELOCATOR_ALTERNATIVE_RETRIEVALURLS = "storagelocator_alternative_retrieval_urls";
    
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_OPERATION_TYPE_DESC_ADD_INFO = "audit.ot.desc.add.info";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_MODIFICATIONS = "audit.rec.modifications";
    /**
     * These three keys share "audit.rec.numeric.id1." and differ only in the last segment: value,
     * stringValue and metatype.
     */
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_VALUE = "audit.rec.numeric.id1.value";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_STRING_VALUE = "audit.rec.numeric.id1.stringValue";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_NUMERIC_ID1_METATYPE = "audit.rec.numeric.id1.metatype";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING1 = "audit.rec.string1";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING2 = "audit.rec.string2";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_STRING3 = "audit.rec.string3";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_OBJECT_NAME = "audit.rec.object.name";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_ADDITIONAL_VALUES = "audit.rec.additional.values";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_RECORD_KEY_VALUE_MAPPINGS = "audit.rec.keyvalue";
    public static final String ADDITIONAL_PROPERTY_KEY_AUDIT_CATEGORY_ALLOW_USER_EXCEPTION = "audit.allow_user_exception";
    
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_INTERVAL_MODE = "report.interval.mode";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_DRILLDOWN_CQL = "report.drilldown.cql";
	/**
	 * Parameter keys and parameter values are kept under two separate entries, ending in ".keys"
	 * and ".values".
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_SQL_PARAMETER_KEYS = "report.sql.param.keys";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_SQL_PARAMETER_VALUES = "report.sql.param.values";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_SQL_VARIABLES = "report.sql.variables";
	/**
	 * The static KPI filter keys all share "report.kpi.static.filter.". The seven suffixes ids,
	 * groups, fields, ops, values, states and indexes each name a separate entry.
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_IDS = "report.kpi.static.filter.ids";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_GROUPS = "report.kpi.static.filter.groups";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_FIELDS = "report.kpi.static.filter.fields";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_OPERATORS = "report.kpi.static.filter.ops";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_VALUES = "report.kpi.static.filter.values";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_STATES = "report.kpi.static.filter.states";				
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_STATIC_KPI_FILTER_VARIABLE_INDEXES = "report.kpi.static.filter.indexes";
	/**
	 * The dynamic aggregation keys share "report.kpi.aggr.var." with the suffixes ids, types,
	 * values and states.
	 */
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_DYNAMIC_KPI_AGGREGATION_VARIABLE_IDS = "report.kpi.aggr.var.ids";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_DYNAMIC_KPI_AGGREGATION_VARIABLE_TYPES = "report.kpi.aggr.var.types";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_DYNAMIC_KPI_AGGREGATION_VARIABLE_VALUES = "report.kpi.aggr.var.values";
	public static final String ADDITIONAL_PROPERTY_KEY_REPORT_DYNAMIC_KPI_AGGREGATION_VARIABLE_STATES = "report.kpi.aggr.var.states";
}
