package com.sytavia.sedna.services.instance;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Message codes for the instance service. Each constant carries a fixed numeric code and a
 * severity, and category() is "INSTANCE" for all of them. The number identifies a code, not its
 * position: reordering or inserting constants changes ordinal() but leaves number() as written.
 */
public enum InstanceErrorCode implements CSBMessageCode {

    /**
     * A constant given only a number reports MessageLevel.INFO. Every constant with a second
     * argument passes ERROR. For example, TYPE_UPGRADE_MISSING_ATTRIBUTE_DEFINITIONS(1) is INFO
     * and SEARCH_NOT_FOUND(8, MessageLevel.ERROR) is ERROR.
     */
    TYPE_UPGRADE_MISSING_ATTRIBUTE_DEFINITIONS(1),
    TYPE_UPGRADE_MISSING_MANDATORY_ATTRIBUTE_VALUES(2),
    TYPE_UPGRADE_NOT_ASSIGNED_TO_CONTENT_REPOSITORY(3),
    /**
     * Numbering is sparse. 4, 7, 82 to 101, 110 to 119, 133, 151 to 159 and 162 belong to no
     * constant. Nothing here assigns or checks numbers, so a new constant needs a hand-picked
     * number that no other constant already carries.
     */
    ENTITY_TYPE_UPGRADE_NEW_TYPE_DENIES_VERSIONING(5), CONTENTREPOSITORY_MISSING_HISTORICAL_NV_KEY(6),
    /**
     * DIFFERENT_CONTENTREPOSITORIES_IN_INITIALIZATIONSTATEMENT(9) and
     * DIFFERENT_CR_IN_INIT_STATEMENT(23) further down are separate constants with separate
     * numbers. Choosing one or the other changes the code that is reported.
     */
    SEARCH_NOT_FOUND(8, MessageLevel.ERROR), DIFFERENT_CONTENTREPOSITORIES_IN_INITIALIZATIONSTATEMENT(9, MessageLevel.ERROR),
    START_OR_END_PARAMETER_HAS_ILLEGAL_VALUES(10, MessageLevel.ERROR), ENTITYVERSION_NOT_FOUND(11, MessageLevel.ERROR), CONTENTREPOSITORY_MISSING_HISTORICAL_KEY(12), NO_PARTITION_FOUND_TO_SEARCH_IN(13,
            MessageLevel.ERROR), CANNOT_STORE_INFOBJTYPE_IN_CONTENT_REP(14), PARTITION_IS_CLOSED(15), ILLEGAL_CHARACTER_IN_SEARCH(16,
            MessageLevel.ERROR), INFOBJTYPE_DOES_NOT_CONTAIN_ATTDEF(17, MessageLevel.ERROR),

    STILL_REFERENCED(18), WRONG_API_METHOD_FOR_SEARCH_STATEMENT(19, MessageLevel.ERROR), START_DATE_AFTER_END_DATE(20, MessageLevel.ERROR), NO_PROJECTION_DEFINED(21, MessageLevel.ERROR), ELEMENT_ALREADY_CONTAINED(22,
            MessageLevel.ERROR), DIFFERENT_CR_IN_INIT_STATEMENT(23, MessageLevel.ERROR),

    NO_LEGAL_SUCCESSOR(24, MessageLevel.ERROR), WRONG_ATTRIBUTE_CLASS(25, MessageLevel.ERROR), ATTRIBUTE_NOT_SET_BEFORE(26, MessageLevel.ERROR), ATTRIBUTE_NOT_HORIZONTAL_OR_NOT_IN_CR(27,
            MessageLevel.ERROR), ONLY_FIRST_VERSION(28, MessageLevel.ERROR), FALSE_CLASS_INSTANCE(29, MessageLevel.ERROR),

    NUM_VALUE_TOO_LARGE(30, MessageLevel.ERROR), NUM_VALUE_TOO_SMALL(31, MessageLevel.ERROR), NUM_FORMAT_EXCEPTION(32, MessageLevel.ERROR), ILLEGAL_BOOL_FORMAT(33, MessageLevel.ERROR), PROPERTY_MIN_VALUE(34,
            MessageLevel.ERROR), MISSING_MANDATORY_ATT(35), PARTITION_END_DATE_BEFORE_START(36), MORE_THEN_ONE_PARTITION_FOR_TIMEFRAME(37, MessageLevel.ERROR), SEARCH_WITH_BLOB_ATTRIBUTE(38,
            MessageLevel.ERROR), UNSUPPORTED_ATTRIBUTE_INDEXTYPE_FOR_ATTRIBUTE_SEARCH(39, MessageLevel.ERROR),

    DUPLICATE_VUUID(40, MessageLevel.ERROR), DB_TABLE_ALREADY_EXISTS(41, MessageLevel.ERROR), PARTITION_CREATION_FAILED(42, MessageLevel.ERROR),

    ELEMENT_DOES_ALREADY_EXIST(43), PARTITION_END_DATE_BEFORE_LAST_INSTANCE(44), QUERY_ORDER_NOT_POSSIBLE(45), PROJECTION_AND_ORDER_ATTRIBUTES_MUST_BE_SAME(46), ASCENDING_PLUS_FULLTEXT_HITRATIO(47), ORDER_HITRATIO_ONLY_WITH_FULLTEXT_SEARCH(
            48),

    INF_OBJ_TYPE_DOES_NOT_FIT_IN_CR(49, MessageLevel.ERROR), WRONG_VALUE_REPRESENTATION(50, MessageLevel.ERROR), WRITE_WITH_CHECKOUT_ONLY(51), DEFAULT_NOT_SUPPORTED(52, MessageLevel.ERROR), PARTITON_CONTAINS_DATA(53,
            MessageLevel.ERROR), PARTITION_NO_OPEN_END(54), INSTANCE_DATE_TOO_FAR_IN_FUTURE(55),

    ALREADY_MEMBER(56), INF_OBJ_TYPE_ABSTRACT(57), CLASS_INSTANTIATION_ERROR(58, MessageLevel.ERROR),

    ALREADY_CHECKED_OUT(59), NOT_CHECKED_OUT(60, MessageLevel.ERROR),

    VERSION_LOCKED(61, MessageLevel.ERROR), ENTITY_IS_FINAL(62, MessageLevel.ERROR),

    VERSION_INSTANCE_DATE_BEFORE_FIRST_VERSION(63, MessageLevel.ERROR), REMOVE_STILL_IN_USE(64), TYPE_PROHIBITS_VERSIONING(65), NO_MULTIVALUE(66, MessageLevel.ERROR),

    UNIQUE_CONSTRAINT_VIOLATED(67),

    ATTRIBUTE_USAGE_NOT_CHECK_OUT(68),

    QUERY_PARSE_ERROR(69),

    ILLEGAL_ATTRIBUTE_INDEX_TYPE(70, MessageLevel.ERROR),

    CHECKED_OUT_BY_OTHER_USER(71),

    ILLEGAL_LIFECYCLTESTATE_IN_NEW_ENTITY_VERSION(72, MessageLevel.ERROR),

    DB2_REGISTRY_VARIABLES_NOT_SET(73, MessageLevel.ERROR),

    CHECK_DB2_REGISTRY_VARIABLE_FAILED(74, MessageLevel.ERROR),

    ORACLE_NCHAR_SYSTEM_PROPERTIES_NOT_SET(75, MessageLevel.ERROR),

    DB_CONNECTION_IS_CLOSED(76, MessageLevel.ERROR),

    DB_CONNECTION_CHECK_FAILED(77, MessageLevel.ERROR),

    DUPLICATE_INSTANCE_CLASS_IDENTIFIER(78, MessageLevel.ERROR), INSTANCE_CLASS_IDENTIFIER_MAPPING_NOT_FOUND(79, MessageLevel.ERROR), IDENTIFIER_INSTANCE_CLASS_MAPPING_NOT_FOUND(80, MessageLevel.ERROR),

    QUERY_GROUP_BY_NOT_POSSIBLE(81),

    /**
     * The sequence jumps from 81 to 102 here, and the values in between belong to no constant.
     */
    COLUMN_UPDATE_NOT_POSSIBLE_TO_SMALLER_COLUMN(102, MessageLevel.ERROR), SCHEMA_TYPE_DOES_NOT_MATCH(103, MessageLevel.ERROR), NON_LINEAR_VERSIONING(104),

    INSTANCE_CREATION_DATE_MUST_BE_NULL(105, MessageLevel.ERROR), INSTANCE_MODIFICATION_DATE_MUST_BE_NULL(106, MessageLevel.ERROR),

    INSTANCE_PARSING_QUERY_FAILED(107, MessageLevel.ERROR),

    LIFECYCLE_STATE_TOO_SMALL(108),

    LIFECYCLE_STATE_TOO_BIG(109),

    /**
     * Numbers resume at 120 after 109, leaving 110 to 119 unused.
     */
    TABLESPACE_NOT_FOUND(120, MessageLevel.ERROR), DB2_TABLESPACE_WRONG_DATATYPE(121, MessageLevel.ERROR), DB2_TABLESPACE_WRONG_SIZE(122, MessageLevel.ERROR), DB2_DEFAULT_TABLESPACE_MUST_BE_SET(123, MessageLevel.ERROR), CHECK_MSSQL_DEFAULT_SCHEMA_FAILED(
            124, MessageLevel.ERROR), MSSQL_DEFAULT_SCHEMA_DBO_NOT_ALLOWED(125, MessageLevel.ERROR),

    CONTENTREPOSITORY_IS_NOT_A_FOLDER_NODE_CONTENTREPOSITORY(126, MessageLevel.ERROR),

    /*
            MESSAGE FIULTEXT_DISCRIPTOR_NOT_ASSIGNED_TO_CONTENTREPOSITORY

            CAUSE: The NodeContentrepository does not have a Fulltextdiscriptor assigned.

            USER_INFORMATION:
            Start searching fulltext point at the Server Screen and search for the Utility [searchn_indexer].
    */
    FULLTEXT_DESCRIPTOR_NOT_ASSIGNED_TO_CONTENTREPOSITORY(127, MessageLevel.ERROR),

    /*
        MESSAGE CANNOT_CREATE_UUID_GENERATOR_FUNC_IN_DB

        CAUSE: Cannot create UUID Generator
    */
    CANNOT_CREATE_UUID_GENERATOR_FUNC_IN_DB(128, MessageLevel.ERROR),

    PARTITION_TIMEFRAME_OVERLAPPING(129), PARTITION_WITH_OPEN_END_OVERLAPPING(130),

    /*
        MESSAGE FULLTEXT_HITRATIO_ORDER_ALONE

        CAUSE: FULLTEXT_HITRATIO can only be used as single order element.
     */

    FULLTEXT_HITRATIO_ORDER_ALONE(131),

    /*
            MESSAGE ILLEGAL_NON_NCHAR_DATABASE_ENCODING

            CAUSE: Oracle VARCHAR data types are not UTF-8 enabled and therefore not allowed.
             */
    ILLEGAL_NON_NCHAR_DATABASE_ENCODING(132, MessageLevel.ERROR),

    /*
     * MESSAGE CONTENTREPOSITORY_HAS_INDEFINITE_RETENTION_MODE
     *
     * Causes: RetentionQuery could not be necessary because the given Contentrepository has an indefinite retention mode
     */
    CONTENTREPOSITORY_HAS_INDEFINITE_RETENTION_MODE(134, MessageLevel.ERROR),

    /*
     * MESSAGE USE_DELETE_ENTITY_LOGICAL
     *
     * Causes: Only the 'deleteEntityLogical' method must be used for deleting automatically retained InformationObjects
     */
    USE_DELETE_ENTITY_LOGICAL(135),

    /*
     * MESSAGE
     *
     * It is not allowed to assign a retention rule to an entity type which is already part of a retention rule assignment.
     */
    PRIMARY_RETENTION_RULE_IS_ASSIGNED(136, MessageLevel.ERROR),

    /*
     * MESSAGE
     *
     * The new assignment is not allowed because already a retention rule is defined for the given Content Repository.
     */
    PRIMARY_RETENTION_RULE_ALREADY_ASSIGNED(137, MessageLevel.ERROR),

    /*
     * MESSAGE
     *
     * These entity types does not support a retention rule assignment
     */
    RETENTION_RULE_NOT_ALLOWED_BY_ENTITY_TYPE(138),

    /*
     * MESSAGE
     *
     * The given retention rule configuration object is not valid.
     */
    RETENTION_RULE_IS_NOT_VALID(139),

    /*
     * MESSAGE
     *
     * Entity is already logical deleted.
     */
    ENTITY_ALREADY_LOGICAL_DELETED(140),

    INFORMATION_OBJECT_IS_LOGICAL_DELETED(141),

    UPDATE_TO_UNSTRICTED_RETENTION_RULE_NOT_ALLOWED(142),

    /*
     * MESSAGE
     *
     * An recalculation of an expiry date based on the new base date value would shorten the retention period.
     */
    RETENTION_BASE_DATE_ONLY_EXTENSION_ALLOWED(143),

    /*
     * MESSAGE
     *
     * If the new base date is lower than the instance creation time stamp of the first entity version, the calculation bases on the instance creation stamp of the first entity version.
     */
    RETENTION_INSTANCE_DATE_OF_FIRST_VERSION_IS_USED(144),

    /*
     * MESSAGE
     *
     * The new rule is not allowed because the calculation of a new expiry date will reduce the expiry date.
     */
    RETENTION_REDUCTION_OF_MIN_EXPIRY_DATE(145),

    /*
     * MESSAGE CANNOT_CREATE_SEDNA_DATE_FUNC_IN_DB
     *
     * Cannot create SEDNADATE function
     */
    CANNOT_CREATE_SEDNA_DATE_FUNC_IN_DB(146, MessageLevel.ERROR),

    /*
     * MESSAGE
     *
     * It is not allowed to remove (null) a already assigned retention rule assignment (Immutable).
     */
    RETENTION_RULE_CANNOT_UPDATE_TO_NULL(147),

    /*
     * MESSAGE
     *
     * To support retention management in a lifecycle, the enabling property within the lifecycle state must be exist.
     */
    RETENTION_RULE_NOT_ALLOWED_BY_CSCHEME(148),

    /*
     * MESSAGE
     *
     * To support retention management within a lifecycle, the retention rule property enables a set of retention rules. The retention rule property is
     * immutable after creating the entity type (Or after the first version has been created).
     */
    RETENTION_RULE_FORCED_BY_CSCHEME(149),

    /*
     * MESSAGE
     *
     * To support retention management within a lifecycle, the retention rule property enables a set of retention rules. The retention rule property is
     * immutable after creating the entity type (Or after the first version has been created).
     */
    RETENTION_RULE_FORCED_BY_CSCHEME_NOT_ALLOWED_BY_ENTITY_TYPE(150),

    /*
     * MESSAGE
     *
     * The Content Repository does not contain any Atttribute Definitions with transient attribute type SapId.
     */
    NO_SAP_DESCRIPTORS_WITHIN_CONTREP(160),

    /**
     * This is a separate code from ORACLE_NCHAR_SYSTEM_PROPERTIES_NOT_SET(75). Both report ERROR.
     */
    ORACLE_NCHAR_SYSTEM_PROPERTIES_SET(161, MessageLevel.ERROR),

    QUERY_NOSQLEXPANSION_AVAILABLE(163),

    /*
     * MESSAGE
     *
     * No precomputation was provided from search client but it is needed for current search query. Please use method <tt>setPrecomputationInformation(...)</tt>.
     */
    QUERY_NO_PRE_COMPUTATION_AVAILABLE(164, MessageLevel.ERROR),

    QUERY_TYPE_MISMATCH(165, MessageLevel.ERROR),

    QUERY_FUNCTION_UNUSABLE(166),

    QUERY_WRONG_DATETIME(167, MessageLevel.ERROR),

    QUERY_FUNCTION_DEFINED_DOUBLE(168, MessageLevel.ERROR),

    QUERY_PARAMETER_TYPE_MISMATCH(169),

    ENTITY_IS_NOT_LOGICAL_DELETED(170),

    DB_COLUMN_MISSING_FOR_ATTRIBUTE(171, MessageLevel.ERROR),

    CONTENT_REPOSITORY_META_TYPE_IS_SYSTEM_MANAGED(172, MessageLevel.ERROR),

    SEARCH_WITH_MULTIPLE_META_TYPES(173, MessageLevel.ERROR), ATTRIBUTE_DEFINITION_STILL_IN_USE(174),

    CONTENT_REPOSITORY_META_TYPE_REQUIRES_SCHEMA_VERSION(175, MessageLevel.ERROR),

    CHECK_MSSQL_SNAPSHOT_ISOLATION_FAILED(176, MessageLevel.ERROR),

    MSSQL_SNAPSHOT_ISOLATION_NOT_SET(177, MessageLevel.ERROR),

    INCORRECT_TRANSACTION_ISOLATION(178, MessageLevel.ERROR),

    ILLEGAL_CONTENT_REPOSITORY_SCHEMA_VERSION(179),

    QUERY_EXTFROMWHERE_SWITCHED_OFF(180),

    ADDITIONAL_ITEM_ILLEGAL_RATING(181, MessageLevel.ERROR),

    ATTRIBUTE_DEFINTION_IS_NOT_ALLOWED_FOR_ADDITIONAL_ITEMS(182),

    ADDITIONAL_ITEM_MULTIPLE_INSTANCES_PER_USER_NOT_ALLOWED(183),

    ADDITIONAL_ITEM_MULTIPLE_INSTANCES_NOT_ALLOWED(184),

    ADDITIONAL_ITEM_LIKE_WITH_BLOB_NOT_ALLOWED(185, MessageLevel.ERROR),

    ADDITIONAL_ITEM_UPDATE_OF_LIKE_NOT_ALLOWED(186),

    ADDITIONAL_ITEMS_NOT_ALLOWED(187),

    ADDITIONAL_ITEM_ONLY_ONE_CONTENTREPOSITORY(188, MessageLevel.ERROR),

    ADDITIONAL_ITEM_CONTENTREPOSITORY_HAS_NO_ADDITIONAL_ITEM_ATTRIBUTE_DEFINITIONS(189),

    ABAC_RULE_INCONSISTENCY(190, MessageLevel.ERROR), ABAC_RULE_OPERATOR_VALUE_COUNT(191, MessageLevel.ERROR), ABAC_RULE_MISSING_ATTRIBUTE(192, MessageLevel.ERROR), ADDITIONAL_ITEM_WRONG_CONTENT_TYPE(193,
            MessageLevel.ERROR), ADDITIONAL_ITEM_EMPTY_CONTENT_TYPE(194, MessageLevel.ERROR), ADDITIONAL_ITEM_CONTENT_TYPE_TOO_LONG(195, MessageLevel.ERROR),

    SEARCH_BY_IDS_SCHEMA_TYPE_NOT_ALLOWED(196),

    SEARCH_BY_IDS_VERSION_IS_EMPTY(197),

    SEARCH_BY_IDS_TASKNUMBER_IS_EMPTY(198),

    ILLEGAL_DATA_SOURCE_CONFIGURATION(199, MessageLevel.ERROR),

    NON_FULLTEXT_ATTRIBUTE_USED(200),

    ADDITIONAL_ITEM_CONTENT_TYPE_NOT_PARSABLE(201, MessageLevel.ERROR), ADDITIONAL_ITEM_WRONG_CHARSET(202, MessageLevel.ERROR),

    DEFAULT_ORDER_BY_INVALID(203),

    COSTS_HARD_LIMIT_EXCEEDED(204, MessageLevel.ERROR),

    COSTS_SOFT_LIMIT_EXCEEDED(205, MessageLevel.ERROR), PRIMARY_PARENT_OBJECT_ALREADY_USED(206), NO_CONTENT_REPOSITORY_FOR_PRIMARY_PARENT_OBJECTS_DEFINED(207), FULLTEXT_TREE_CONVERSION_FAILED(208), PRIMARY_CONTENT_REPOSITORY_NOT_ALLOWED_BY_TYPE(
            209), CHECK_MSSQL_COLLATION_CHECK_FAILED(210, MessageLevel.ERROR), CHECK_MSSQL_COLLATION_MISMATCH(211, MessageLevel.ERROR),

    PRIMARY_PARENT_NOT_SUPPORTED_BY_TYPE(212),

    PRIMARY_PARENT_TYPE_NOT_ALLOWED_BY_TYPE(213),

    PRIMARY_PARENT_RECURSION_IS_TOO_DEEP(214, MessageLevel.ERROR), RELATIONSHIP_FOR_PRIMARY_PARENT_REQUIRED(215),

    ILLEGAL_PRIMARY_PARENT_UPDATE(216),

    PRIMARY_PARENT_OBJECT_SELF_REFERENCE(217),

    PRIMARY_PARENT_TYPE_IS_NOT_A_ALLOWED_TYPE_FOR_PRIMARY_PARENT(218),

    ATTRIBUTE_IS_INHERITED_FROM_PRIMARY_PARENT(219),

    ILLEGAL_LIFECYCLE_STATE_ON_ADDITION_ITEM_CHANGE(220),

    DATABASE_CHANGE_REQUIRES_A_LONGRUNNING_STATEMENT(221, MessageLevel.ERROR),

    /**
     * MESSAGE
     *
     * Syntax error in rule. Please check rule syntax.
     *
     * Standard behavior: Projection, Order and Filter attributes are default.
     */
    FT_PARTRULE_SYNTAXERROR(222, MessageLevel.ERROR),

    /**
     * MESSAGE
     *
     * Given attribute can not be used for copytoparent operation. It must be a filterable attribute.
     *
     * Standard behavior: Projection, Order and Filter attributes are default.
     */
    FT_PARTRULE_NOCOPYATT(223, MessageLevel.ERROR),

    /**
     * MESSAGE
     *
     * If isMandatory is set to true, attMand also must be set to true.
     *
     * Standard behavior: Projection, Order and Filter attributes are default.
     */
    FT_PARTRULE_ATTNOTMANDATORY(224, MessageLevel.ERROR),

    /**
     * MESSAGE
     *
     * Given attribute name is undefined within given InformationObjectClass. See API for further information.
     *
     * Standard behavior: Projection, Order and Filter attributes are default.
     */
    FT_PARTRULE_ATTUNDEFINED(225, MessageLevel.ERROR),

    /**
     * MESSAGE
     *
     * Given attribute specified to be used for copyfromparent operation. But this is only allowed for non-multivalue (mv) attributes.
     *
     * Standard behavior: Projection, Order and Filter attributes are default.
     */
    FT_PARTRULE_MVATT(226, MessageLevel.ERROR),

    /**
     * MESSAGE
     *
     * For this action a multivalue aware fulltext engine is required. But an other fulltext engine is used.
     *
     * Standard behavior: Projection, Order and Filter attributes are default.
     */
    FT_PARTRULE_WRONGENGINE(227, MessageLevel.ERROR),

    CHECK_POSTGRESQL_UUID_EXTENSION_NOT_INSTALLED(228, MessageLevel.ERROR),

    CHECK_POSTGRESQL_DEADLOCK_TIMEOUT_PARAMETER(229, MessageLevel.ERROR),

    ILLEGAL_SAP_DESCRIPTOR_INDEX_TYPE(230, MessageLevel.ERROR), VALUE_TOO_LONG(231, MessageLevel.ERROR), INVALID_TYPE(232, MessageLevel.ERROR),

    DB_CONNECTION_IS_NULL(233, MessageLevel.ERROR),

    NEW_ENTITY_TYPE_HAS_A_DIFFERENT_PARENT_TYPE(234),

    NEW_ENTITY_TYPE_HAS_NO_PRIMARY_PARENT_TYPE(235),

    NEW_ENTITY_TYPE_DOES_NOT_SUPPORT_PRIMARY_PARENTS(236),

    POSTGRESQL_PUBLIC_DEFAULT_OR_EMPTY_SCHEMA_IS_NOT_ALLOWED(237),

    NO_FULLTEXT_USED(238),

    /*
     * MESSAGE CANNOT_CREATE_FUNC_IN_DB
     *
     * Cannot create function in the database
     *
     * Arguments: Function name, Exception
     */
    CANNOT_CREATE_FUNC_IN_DB(239, MessageLevel.ERROR),

    /**
     * Every constant from 240 to 258 is declared without a level and so reports INFO.
     */
    AMBIGIOUS_NAMESPACE(240), NAMESPACE_NOT_FOUND(241), ATTRIBUTE_NOT_IN_NAMESPACE(242), ONLY_PPCR_ALLOWED(243), MSSQL_SERVER_DRIVER_VERSION_CHECK_FAILED(244), OPTION_INVALID(245), MULTIVALUE_STAR_NOT_ALLOWED(246), MULTIVALUE_ATTRIBUTE_NOT_ALLOWED(
            247), ONLY_CUSTOM_ATTRIBUTE_ALLOWED(248), CONTENT_REPOSITORY_IS_ALREADY_IN_USED_CONTENT_REPOSITORY_LIST(249), DB_CONNECTION_CHECK_FAILED_WITH_MESSAGE(250), DB_VERSION_IS_TOO_OLD(251), ATTRIBUTE_INHERITANCE_BEHAVIOUR_MUST_BE_SYNCHRONIZED(
            252),

    MISSING_HASH_ACTIVATION(253),

    ATTRIBUTE_VALIDATION_ERROR(254), WRONG_INTERNAL_REPOSITORY_NAME_ID_COMBINATION(255), INTERNAL_REPOSITORY_CREATION_PROHIBITED(256),

    CHECK_MSSQL_JDBC_PROPERTIES_FAILED(257),

    /**
     * The semicolon ends the constant list. A new constant goes before it, with a comma after the
     * previous one.
     */
    MSSQL_JDBC_UNICODE_SETTING_INCORRECT(258);

    /**
     * Two-argument form, used by constants that declare a severity. Every call in this file passes
     * a MessageLevel constant, and the one-argument form supplies INFO, so level() never yields
     * null for these constants. The number gets no range or uniqueness check.
     */
    private InstanceErrorCode(int number, MessageLevel level) {

      this.number = number;
      this.level = level;
    }

    /**
     * Delegates so that both fields are assigned in one place, with INFO as the default severity.
     */
    private InstanceErrorCode(int number) {

      this(number, MessageLevel.INFO);
    }

    /**
     * The category is the same for every constant, so callers telling codes apart within it must
     * use number().
     */
    public String category() {

      return "INSTANCE";
    }

    /**
     * Returns the code given in the declaration, independent of ordinal(). For example,
     * MSSQL_JDBC_UNICODE_SETTING_INCORRECT, the last constant, returns 258.
     */
    public int number() {

      return this.number;
    }

    @Override
    public MessageLevel level() {

      return this.level;
    }

    /**
     * These fields are final and set only through the constructors, so each constant's number and
     * level stay as declared for the life of the class.
     */
    private final int number;
    private final MessageLevel level;

    /**
     * Delegates to asString(), so string concatenation and logging show that text, which need not
     * be the constant name. Use name() where the enum identifier itself is needed.
     */
    @Override
    public String toString() {

      return asString();
    }
  }
