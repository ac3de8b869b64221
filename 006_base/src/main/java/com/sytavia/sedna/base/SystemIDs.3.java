package com.sytavia.sedna.base;

/*
 * Public constants: string keys for additional properties and fixed
 * identifiers used by the system.
 */
public class SystemIDs {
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
