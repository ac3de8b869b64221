/*
 * Fixed numbers and names for the audit trail: category numbers, an operation-type numbering
 * derived from them, audit table and column names, string keys for additional-info entries, and an
 * enum of organisation configuration keys. An operation type number is its category number times
 * OPERATION_TYPE_CATEGORY_FACTOR plus a running number, so the category comes back by integer
 * division. The valid category and operation-type ranges follow from the lowest and highest
 * category constants. All members are static and need no setup or call order.
 */
package com.sytavia.sedna.base.audittrail;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated; every member is read statically.
 */
public final class AuditTrailConstants
{
    // CATEGORY NUMBERS (equivalent to ids of audit tables)
    public static final int CATEGORY_NR_AUDIT_TRAIL = 1010;

    /**
     * Related categories sit just above a base that is a multiple of ten, for example
     * SESSION_SERVICE 1020 with SESSION_LOGIN_FAILURE 1025, or SECURITY_SERVICE 1040 with 1041 and
     * 1045.
     */
    public static final int CATEGORY_NR_MAINTENANCE = 1011;

    public static final int CATEGORY_NR_SESSION_SERVICE = 1020;

    public static final int CATEGORY_NR_SESSION_LOGIN_FAILURE = 1025;

    public static final int CATEGORY_NR_ORGA_SERVICE = 1030;

    public static final int CATEGORY_NR_SECURITY_SERVICE = 1040;

    public static final int CATEGORY_NR_SECURITY_FILTERRULE = 1041;

    public static final int CATEGORY_NR_SECURITY_FAILED = 1045;

    public static final int CATEGORY_NR_SCHEMA_SERVICE = 1050;

    public static final int CATEGORY_NR_RETENTION_SERVICE = 1060;

    public static final int CATEGORY_NR_RETENTION_SERVICE_ENTITY = 1065;

    public static final int CATEGORY_NR_DOCUMENT_SERVICE = 1080;

    public static final int CATEGORY_NR_RETRIEVE_DOCUMENT_CONTENT = 1085;

    public static final int CATEGORY_NR_RELATIONSHIP_SERVICE = 1090;

    /**
     * 1092 is also the category written as a literal in NEW_OT_NR_READ_RECORD_ROOT at the end of
     * this class.
     */
    public static final int CATEGORY_NR_RELATIONSHIP_SERVICE_READ_ACCES = 1092;

    public static final int CATEGORY_NR_RELATIONSHIP_SERVICE_NON_INF_OBJ = 1095;

    public static final int CATEGORY_NR_FULLTEXT_SERVICE = 1100;

    public static final int CATEGORY_NR_FULLTEXT_SERVICE_NON_INF_OBJ = 1105;

    public static final int CATEGORY_NR_LICENSE_SERVICE = 1110;

    public static final int CATEGORY_NR_INSTANCE_SERVICE = 1120;

    public static final int CATEGORY_NR_ADDITIONAL_ITEMS = 1125;

    public static final int CATEGORY_NR_WORKBASKET_SERVICE = 1130;

    public static final int CATEGORY_NR_APP_META_DATA_SERVICE = 1140;

    public static final int CATEGORY_NR_AGENT_EXECUTION_SERVICE = 1150;

    // BPM
    public static final int CATEGORY_NR_BPM_PROCESS_INSTANCES = 1160;

    public static final int CATEGORY_NR_BPM_CORE_TASK_ACTIONS = 1170;

    public static final int CATEGORY_NR_BPM_ADDITIONAL_TASK_ACTIONS = 1180;

    public static final int CATEGORY_NR_BPM_REMINDER_AND_DEADLINE_ACTIONS = 1190;

    public static final int CATEGORY_NR_BPM_RECEIVER_RULE_CHANGED = 1200;

    public static final int CATEGORY_NR_BPM_MARKED_AS_SEEN_ACTIONS = 1210;

    public static final int CATEGORY_NR_PRIVILEGED_DELETE = 1220;

    public static final int CATEGORY_NR_DELETION_RULES = 1230;

    public static final int CATEGORY_NR_DELETION_RULES_ILM = 1240;
    
    // Audit records from searches
    public static final int CATEGORY_NR_SEARCHES = 1400;

    /**
     * The highest category number and so the upper bound of both valid ranges below; operation
     * types in this category reach 90009999.
     */
    public static final int CATEGORY_NR_EXTERNAL = 9000;

    /**
     * Declared after CATEGORY_NR_EXTERNAL but numerically lower, and inside the valid range 1010
     * to 9000.
     */
    public static final int CATEGORY_NR_EXTERNAL_GLOBAL = 8000;

    /**
     * This column specifies if auditing is deactivated. If not set or activated no auditing is performed. Can be
     * set for global category table and specific category table
     */
    public static final String CAICR_COLUMN_NAME_ACTIVATION_STATUS = "ACT_STATUS";

    // OPERATION TYPES
    // -----------------------------------------------------------------------------------------------------

    public static final int OPERATION_TYPE_CATEGORY_FACTOR = 10000;

    /**
     * With MAXIMUIM_VALID_VALUE_CATEGORY_NR this spans 1010 to 9000 inclusive, a range that also
     * holds numbers no category constant uses, such as 1012.
     */
    public static final int MINUMIM_VALID_VALUE_CATEGORY_NR = CATEGORY_NR_AUDIT_TRAIL;

    public static final int MAXIMUIM_VALID_VALUE_CATEGORY_NR = CATEGORY_NR_EXTERNAL;

    /**
     * An operation type number is category * OPERATION_TYPE_CATEGORY_FACTOR + n: for the
     * audit-trail category, 1010 * 10000 + 1 = 10100001, the smallest valid value, as n starts at
     * 1.
     */
    public static final int MINUMIM_VALID_VALUE_OPERATION_TYPE = CATEGORY_NR_AUDIT_TRAIL * OPERATION_TYPE_CATEGORY_FACTOR
            + 1;

    /**
     * 9000 * 10000 + 10000 - 1 = 90009999, so n goes up to 9999 and integer division by 10000
     * gives back the category, e.g. 10920001 / 10000 = 1092; 90009999 is far below
     * Integer.MAX_VALUE.
     */
    public static final int MAXIMUM_VALID_VALUE_OPERATION_TYPE = CATEGORY_NR_EXTERNAL * OPERATION_TYPE_CATEGORY_FACTOR
            + OPERATION_TYPE_CATEGORY_FACTOR - 1;

    /**
     * Written as a full literal rather than built from AUDITTRAIL_TABLE_NAME_PREFIX, so a change
     * to the prefix does not reach this name.
     */
    public static final String GLOBAL_AUDIT_RECORD_TABLE_NAME = "AUDT_GLOBAL_TABLE";

    /**
     * The explanation of an operation type (categories and operations)
     */
    public static final String TABLE_OPERATION_TYPE_COLUMN_ADD_INFOS = "OT_DESC_ADD_INFOS";

    public static final String AUDITTRAIL_TABLE_NAME_PREFIX = "AUDT_";

    /**
     * Concatenation of compile-time constants, so this is the constant AUDT_CATEGORY; the next two
     * give AUDT_OPERATION_TYPE and AUDT_LT_CONF.
     */
    public static final String TABLE_NAME_AUDIT_TRAIL_CATEGORY = AUDITTRAIL_TABLE_NAME_PREFIX + "CATEGORY";

    public static final String TABLE_NAME_AUDIT_TRAIL_OPERATION_TYPE = AUDITTRAIL_TABLE_NAME_PREFIX + "OPERATION_TYPE";

    public static final String TABLE_NAME_AUDIT_LIFETIME_CONFIGURATION = AUDITTRAIL_TABLE_NAME_PREFIX
            + "LT_CONF";
    // DECLARATIONS OF KEYS OF AUDIT_LT ADDINFO
    // ------------------------------------------------------------------------------------------------------------------

    public static final String ADD_INFO_GROUP_META_TYPE = "groupMetaType";

    /**
     * Every ADD_INFO key value in this class is distinct, even where names are close, e.g.
     * ADD_INFO_DISPLAY_NAME is "name" while ADD_INFO_NAME_TARGET_1 is "name1".
     */
    public static final String ADD_INFO_PERMISSION_LEVEL = "permLevel";

    public static final String ADD_INFO_COMMON_KEY = "key";

    public static final String ADD_INFO_COMMON_VALUE = "value";

    public static final String ADD_INFO_NAME_TARGET_1 = "name1";

    public static final String ADD_INFO_NAME_TARGET_2 = "name2";

    public static final String ADD_INFO_NAME_TARGET_3 = "name3";

    public static final String ADD_INFO_LOGIN_NAME = "loginName";

    public static final String ADD_INFO_EMAIL = "email";

    public static final String ADD_INFO_AUTHORISATION_VARIANT = "authVar";

    public static final String ADD_INFO_MOVE_REL_NEW_SOURCE_SUBNODE_REF = "newSrcSubNode";

    public static final String ADD_INFO_SOURCE_SUBNODE_REF = "srcSubNode";

    public static final String ADD_INFO_SOURCE_SUBNODE_NAME = "srcSubNodeName";

    public static final String ADD_INFO_EXTERNAL_TARGET = "extTarget";

    public static final String ADD_INFO_PARENT_ID = "parentId";

    public static final String ADD_INFO_NR_OF_RELATIONSHIPS = "nrOfRels";

    public static final String ADD_INFO_TYPE_TARGET_1 = "type1";

    public static final String ADD_INFO_SEC_TYPE_TARGET_1 = "secObjType1";

    public static final String ADD_INFO_SEC_FILTERRULE_ENTRIES = "filRuleEntr";

    public static final String ADD_INFO_FEATURE_LICENSE_ID = "featureLicenseId";

    public static final String ADD_INFO_LICENSE_ID = "licenseId";

    public static final String ADD_INFO_VERSION_COMMENT = "versionComment";

    public static final String ADD_INFO_HOST_INFO = "host";

    public static final String ADD_INFO_CLIENT_TYPE = "clientType";

    public static final String ADD_INFO_AS_ACTIVATED_CRS_ID = "activatedCrs";

    public static final String ADD_INFO_AS_DEACTIVATED_CRS_ID = "deactivatedCrs";

    public static final String ADD_INFO_AS_IRREVERS_ACTIVATED_CRS_ID = "irreversibleActivatedCrs";

    public static final String ADD_INFO_AS_RESET_CRS_ID = "resetCrs";

    public static final String ADD_INFO_AC_ACTIVATION_STATUS_ID = "categoryActivationStatus";

    public static final String ADD_INFO_AC_USER_EXCEPTION_STATUS_ID = "userExceptionsStatus";

    public static final String ADD_INFO_DISPLAY_NAME = "name";

    public static final String ADD_INFO_DISPLAY_TYPE = "type";

    public static final String ADD_INFO_AGENT_TRIGGER_DEFINITION_NAME = "triggerDefinitionName";

    public static final String ADD_INFO_AGENT_TRIGGER_FILTER_NAME = "triggerFilterName";

    public static final String ADD_INFO_DECISION_CODE = "decisionCode";

    public static final String ADD_INFO_USER_INFO = "userInfo";

    public static final String ADD_INFO_NUMERIC_TASK_ID = "numericTaskId";

    public static final String ADD_INFO_PARENT_TASK = "parentTask";

    public static final String ADD_INFO_TASK_CODE = "taskCode";

    public static final String ADD_INFO_TASK_NAME = "taskName";

    /**
     * Generic pair for a value before and after a change; the maintenance login restriction has
     * its own pair, wasRestricted and isRestricted.
     */
    public static final String ADD_INFO_OLD = "old";

    public static final String ADD_INFO_NEW = "new";

    public static final String ADD_INFO_LIFETIME_FROM = "from";

    public static final String ADD_INFO_LIFETIME_TO = "to";

    public static final String ADD_INFO_LIFETIME_PACKAGE_NUMBER = "packageNumber";

    public static final String ADD_INFO_LIFETIME_ARCHIVED_UNTIL = "archivedUntil";

    public static final String ADD_INFO_LIFETIME_DELETED_UNTIL = "deletedUntil";

    public static final String ADD_INFO_LIFETIME_TARGET = "target";

    public static final String ADD_INFO_LIFETIME_DOC_TYPE = "documentType";

    /**
     * Each of these value keys has a matching TimeUnit key: chunkSize with chunkSizeTimeUnit,
     * minAgeForArchival with minAgeForArchivalTimeUnit, minAgeForDeletion with
     * minAgeForDeletionTimeUnit.
     */
    public static final String ADD_INFO_LIFETIME_CHUNK_SIZE = "chunkSize";

    public static final String ADD_INFO_LIFETIME_CHUNK_SIZE_TIME_UNIT = "chunkSizeTimeUnit";

    public static final String ADD_INFO_LIFETIME_ARCHIVING_ENABLED = "archivingEnabled";

    public static final String ADD_INFO_LIFETIME_MIN_AGE_FOR_ARCHIVAL = "minAgeForArchival";

    public static final String ADD_INFO_LIFETIME_MIN_AGE_FOR_ARCHIVAL_TIME_UNIT = "minAgeForArchivalTimeUnit";

    public static final String ADD_INFO_LIFETIME_DELETION_ENABLED = "deletionEnabled";

    public static final String ADD_INFO_LIFETIME_MIN_AGE_FOR_DELETION = "minAgeForDeletion";

    public static final String ADD_INFO_LIFETIME_MIN_AGE_FOR_DELETION_TIME_UNIT = "minAgeForDeletionTimeUnit";

    public static final String ADD_INFO_MAINENANCE_CSB_VERSION = "csbVersion";

    public static final String ADD_INFO_MAINENANCE_START_DATE = "startDate";

    public static final String ADD_INFO_MAINENANCE_END_DATE = "endDate";

    public static final String ADD_INFO_MAINENANCE_HAS_ERRORS = "hasErrors";

    public static final String ADD_INFO_MAINENANCE_HAS_LONGRUNNERS = "hasLongrunners";

    public static final String ADD_INFO_MAINENANCE_LOGIN_RESTRICTION_OLD = "wasRestricted";

    public static final String ADD_INFO_MAINENANCE_LOGIN_RESTRICTION_NEW = "isRestricted";
    
    public static final String ADD_INFO_DELETE_COMMENT = "deleteComment";
    
    public static final String ADD_INFO_DOCUMENT_MIN_EXPIRY_DATE = "minExpiryDate";
    
    public static final String ADD_INFO_DELETE_REASON = "deleteReason";
    
    public static final String ADD_INFO_DATA_STORE_NAME = "dataStoreName";
    
    public static final String ADD_INFO_DATA_STORE_ID = "dataStoreId";
    
    public static final String ADD_INFO_LOCATOR = "locator";
    
    public static final String ADD_INFO_STORABLE_TYPE = "storableType";

    /**
     * 1090 * 10000 + 4 = 10900004, operation number 4 of the relationship service category.
     */
    public static final int OLD_OT_NR_READ_COMPOUND_ENTITY = CATEGORY_NR_RELATIONSHIP_SERVICE * OPERATION_TYPE_CATEGORY_FACTOR + 4;

    /**
     * 1092 * 10000 + 1 = 10920001, the first operation number of category 1092
     * (CATEGORY_NR_RELATIONSHIP_SERVICE_READ_ACCES); the literal 1092 does not follow changes to
     * that constant.
     */
    public static final int NEW_OT_NR_READ_RECORD_ROOT = 1092 * OPERATION_TYPE_CATEGORY_FACTOR + 1;

    // ------------------------------------------------------------------------------------------------------------------

    private AuditTrailConstants()
    {
        // KEEP
    }

    //@formatter:off
    public static enum OrgaConfigKey
    {
        /**
         * Each constant carries the string stored in key, which differs from the constant's name,
         * e.g. SEND_CREDENTIALS_ONLY maps to "sendCredentials", so text lookups must go through
         * key and not name() or valueOf.
         */
        TOKEN_LIFESPAN("tokenLifespan")
      , SEND_CREDENTIALS_ONLY("sendCredentials")
      , OBEY_CHANGE_PW_NEXTLOGIN("obeyChangePassword")
      , ENFORCE_USAGE_CHANGE_PW_NEXTLOGIN("enfoceUsageChangePassword")
        
        ;
        
        /**
         * Assigned once in the constructor and public final, so callers read it directly; it is
         * never null for these four constants because each passes a literal.
         */
        public final String key;
        
        /**
         * Runs once per constant when the enum class initialises, storing its argument unchanged.
         */
        private OrgaConfigKey(final String k)
        {
            this.key = k;
        }
    };
}
