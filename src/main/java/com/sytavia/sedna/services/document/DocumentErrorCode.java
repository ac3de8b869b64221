/*
 * Message codes for the DOCUMENT category, tying each constant to a number and a severity level
 * under the CSBMessageCode contract. Constants given only a number pass through the one-argument
 * constructor and end up INFO, which the trailing INFO markers repeat; the others name ERROR
 * explicitly. level() and number() just read the stored fields, and toString() forwards to the
 * inherited asString().
 */
package com.sytavia.sedna.services.document;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

public enum DocumentErrorCode implements CSBMessageCode {
    
    /**
     * Numbering starts at 5 and runs in two consecutive bands, 5 to 30 and 51 to 127; nothing in
     * the enum checks that numbers are distinct, so a new constant should take an unused one.
     */
    CONTENT_MODIFICATION_WITHOUT_VERSIONING(5, MessageLevel.ERROR),
    STORAGESYSTEMSTATUS_IS_NULL(6, MessageLevel.ERROR),
    /**
     * The INFO marker is only a comment; the level really comes from the one-argument constructor,
     * for example 7 becomes (7, INFO), so changing the marker alone has no effect.
     */
    DATASTORE_NOT_ASSIGNED_TO_CONTENT_REP(7), /* INFO */
    DUPLICATE_INDEX_NO(8, MessageLevel.ERROR),
    CONTENT_OBJECT_WITH_MIXED_MIME_TYPE(9), /* INFO */
    STORAGESYSTEMSTATUS_IS_FAILED(10, MessageLevel.ERROR),
    NO_DEFAULT_REPRESENTATION_SET(11), /* INFO */
    ILLEGAL_REP_INDEX(12, MessageLevel.ERROR),
    MORE_THAN_ONE_DEFAULT_OR_PRIMARY(13, MessageLevel.ERROR),
    NO_PROPER_SEQUENCE(14, MessageLevel.ERROR),
    ONLY_FIRST_VERSION_ALLOWED(15, MessageLevel.ERROR),
    VALUE_DOES_NOT_MATCH_WITH_PARENT(16, MessageLevel.ERROR),
    PERM_NOT_CHECKED(17, MessageLevel.ERROR),
    UPDATE_NOT_ALLOWED_CO_WITHOUT_MIXED(18), /* INFO */
    UPDATE_NOT_ALLOWED_REP_MIME_WITH_CO(19, MessageLevel.ERROR),
    DEFAULT_ALREADY_SET(20), /* INFO */
    GENERIC_UNIQUE_VIOLATION(21), /* INFO */
    NO_AIP_DATA_STORE(22, MessageLevel.ERROR),
    AIP_DATA_STORE(23, MessageLevel.ERROR),
    AIP_STATE_CHANGE_FROM_TO(24), /* INFO */
    AIP_DATA_STORE_CHANGE_NOT_ALLOWED(25), /* INFO */
    DATA_STORE_TYPE_DOES_NOT_SUPPORT_AIP(26), /* INFO */
    STORAGE_SYSTEM_NO_CONNECTION(27, MessageLevel.ERROR),
    DATA_STORE_MISSING_CONFIG(28, MessageLevel.ERROR),
    STORAGE_SYSTEM_EXCEPTION(29, MessageLevel.ERROR),
    DUPLICATE_STORAGE_SYSTEM_NODE_ID(30), /* INFO */
    /**
     * The second band begins at 51 and covers parameters, lifecycle states, mime types, storage
     * locators, moves, version deletion and privileged delete.
     */
    ILLEGAL_CONTENTREPOSITORY_PARAMETER(51, MessageLevel.ERROR),
    ILLEGAL_DOCUMENTTYPE_PARAMETER(52, MessageLevel.ERROR),
    APPEND_REPRESENTATION_IS_NOT_ALLOWED(53, MessageLevel.ERROR),
    NOT_LAST_VERSION_NUMBER(54), /* INFO */
    ILLEGAL_LIFECYCLE_STATE(55), /* INFO */
    LIFECYCLE_UNCHECKED_FOR_OPERATION(56, MessageLevel.ERROR),
    CHANGE_LIFECYCLE_STATE_NOT_ALLOWED_CHECK_OUT(57), /* INFO */
    CHANGE_LIFECYCLE_STATE_NOT_ALLOWED_FROM_TO(58), /* INFO */
    CHANGE_LIFECYCLE_STATE_NOT_ALLOWED_FROM_TO_MIN(59), /* INFO */
    CANNOT_UPDATE_DOCUMENT_VERSION_MODIFICATION_DATE(60, MessageLevel.ERROR),
    MIXED_MIME_TYPE_NOT_ALLOWED(61), /* INFO */
    MIXED_MIME_TYPE_ALLOWED_BUT_NOT_SET(62), /* INFO */
    INTERNAL_ERROR_IN_MIME_TYPE_DETERMINATION(63, MessageLevel.ERROR),
    CANNOT_UPDATE_REPRESENATION_MIMETYPE(64), /* INFO */
    ILLEGAL_ACCESSPROFILE_PARAMETER(65, MessageLevel.ERROR),
    CONTENT_OBJECT_WITH_NO_CONTENT(66), /* INFO */
    DELETE_ON_CREATE_OPERATION(67), /* INFO */
    ANNOTATIONLAYER_WITH_NO_CONTENT(68), /* INFO */
    SIGNATURELAYER_WITH_NO_CONTENT(69), /* INFO */
    STRUCTURE_REPAIR_WITH_NO_VALUES(70), /* INFO */
    SINGLE_INSTANCE_PARTITION_WITHOUT_LOCATOR_INDEX(71), /* INFO */
    SINGLE_INSTANCE_NO_HASHING_ACTIVATED(72), /* INFO */
    SINGLE_INSTANCE_NOT_ACTIVE_ON_DATASTORE(73, MessageLevel.ERROR),
    ILLEGAL_STORAGE_LOCATOR(74, MessageLevel.ERROR),
    ADDITIONAL_ITEM_DOCUMENT_VERSION_NOT_FOUND(75, MessageLevel.ERROR),
    MISSING_THIRD_PARTY_HISTORIC_KEY(76, MessageLevel.ERROR),
    DOCUMENT_WITH_SAME_THIRD_PARTY_KEY_ALREADY_EXIST(77), /* INFO */
    STORAGE_SYSTEM_NOT_ACTIVE(78), /* INFO */
    SYNCHRONOUS_DELETE_WITH_ILM_RULES(79), /* INFO */
    EXCLUSIVE_API_STORAGE_LOCATOR_DELETION_MODE_NOT_ACTIVE(80), /* INFO */
    DELETE_REPLICAS_AS_NON_ADMIN(81), /* INFO */
    DOCUMENT_IS_CHECKED_OUT_ON_MOVE(82), /* INFO */
    DOCUMENT_MOVE_TO_REPOSITORY_WITH_DIFFERENT_REPOSITORY_FOR_PRIMARY_PARENTS(83), /* INFO */
    DOCUMENT_MOVE_TO_SAME_REPOSITORY(84), /* INFO */
    DOCUMENT_MOVE_LOGICAL_DELETED(85), /* INFO */
    DOCUMENT_MOVE_TO_REPOSITORY_WITH_WEAKER_RETENTION(86), /* INFO */
    CONTENT_OBJECT_INDEX_IS_NOT_A_SEQUENCE(87), /* INFO */
    DOCUMENT_IS_CHECKED_OUT(88), /* INFO */
    LINKED_CONTENT_OBJECT_WITH_STORAGE_LOCATOR(89), /* INFO */
    LINKED_CONTENT_OBJECT_WITHOUT_CONTENT_LINK(90), /* INFO */
    MULTIPLE_LINKED_CONTENT_OBJECTS(91), /* INFO */
    CONTENT_LINK_TYPE_MISSING(92), /* INFO */
    NO_STORAGE_LOCATORS_ALLOWED_FOR_LINKED_CONTENT_OBJECTS(93), /* INFO */
    DOCUMENT_MOVE_OF_FROZEN_DOCUMENT(94), /* INFO */
    LINK_DOCS_MUST_BE_SIMPLE(95), /* INFO */
    LINKED_CONTENT_OBJECT_WITH_LAYERS(96), /* INFO */
    /**
     * Version-deletion codes occupy 97 to 103, with 107 covering referenced versions; all are INFO
     * because none passes a level.
     */
    LAST_VERSION_DELETE(97), /* INFO */
    VERSION_DELETION_IS_NOT_ALLOWED_BY_TYPE(98), /* INFO */
    VERSION_DELETION_IN_NOT_ALLOWED_FOR_FROZEN_DOCUMENTS(99), /* INFO */
    VERSION_DELETION_IS_NOT_ALLOWED_FOR_CURRENT_VERSION(100), /* INFO */
    VERSION_DELETION_IS_NOT_ALLOWED_BY_RETENTION_MODE(101), /* INFO */
    VERSION_DELETION_TOO_LESS_VERSIONS_REMAIN(102), /* INFO */
    VERSION_DELETION_TYPE_DOES_NOT_ALLOW_TO_DELETE_MAJOR_VERSIONS(103), /* INFO */
    CANNOT_UPDATE_REPRESENTATION_STRUCTURE(104), /* INFO */
    ATTRIBUTES_NOT_SET_ON_SOURCE_DOCUMENT(105), /* INFO */
    OWNER_TYPE_MUST_POINT_TO_FILLED_PROPERTY(106), /* INFO */
    VERSION_DELETION_IS_NOT_ALLOWED_FOR_REFERENCED_VERSIONS(107), /* INFO */
    /**
     * Codes 108 to 112 concern privileged delete, each built with a number only and thus INFO.
     */
    PRIVILEGED_DELETE_IS_NOT_ALLOWED_FOR_DOCUMENTS_WITH_HOLD_FLAG(108), /* INFO */
    PRIVILEGED_DELETE_IS_NOT_ALLOWED_FOR_DOCUMENTS_THAT_ARE_NOT_LOGICAL_DELETED(109), /* INFO */
    PRIVILEGED_DELETE_IS_NOT_ALLOWED_FOR_DOCUMENTS_THAT_ARE_LOGICAL_DELETED_BY_THE_SAME_USER(110), /* INFO */
    PRIVILEGED_DELETE_IS_NOT_ALLOWED_IN_CONTENT_REPOSITORIES(111), /* INFO */
    PRIVILEGED_DELETE_IS_DEACTIVATED(112), /* INFO */
    DELETION_COMMENT_TOO_LONG(113), /* INFO */
    HASH_VALIDATION_ERROR(114), /* INFO */
    /**
     * Codes 115 to 117 distinguish what still uses a datastore: documents, deletion rules or
     * replication policies.
     */
    DATASTORE_IS_STILL_IN_USE_BY_DOCUMENTS(115), /* INFO */
    DATASTORE_IS_STILL_IN_USE_BY_DELETION_RULES(116), /* INFO */
    DATASTORE_IS_STILL_IN_USE_BY_REPLICATION_POLICIES(117), /* INFO */
    ILLEGAL_STORAGE_LOCATOR_HASH_VALUE(118), /* INFO */
    NO_ACTIVE_TIME_BASED_STORAGE_SYSTEM(119), /* INFO */
    DOCUMENT_SERVICE_CALL_WITH_EXTERNAL_CONTENT_REPOSITORY(120), /* INFO */
    /**
     * Codes 121 to 126 form the resource document group, all INFO.
     */
    RESOURCE_DOCUMENT_CONTENT_REPOSITORY_NOT_FOUND(121), /* INFO */
    RESOURCE_DOCUMENT_PARTITION_NOT_FOUND(122), /* INFO */
    RESOURCE_DOCUMENT_NOT_FOUND(123), /* INFO */
    RESOURCE_DOCUMENT_TOO_COMPLEX(124), /* INFO */
    RESOURCE_DOCUMENT_WITH_NO_CONTENT(125), /* INFO */
    RESOURCE_DOCUMENT_CONTENT_NOT_AVAILABLE_ON_STORAGE_SYSTEM(126), /* INFO */
    DUPLICATE_LOCATOR_FOR_SAME_DATASTORE(127), /* INFO */
    /**
     * The lone semicolon after the last constant's trailing comma lets new constants be added
     * above it without touching other lines.
     */
    ;

    /**
     * Final per-constant state written once by the two-argument constructor, which every constant
     * reaches directly or via the delegating one.
     */
    private final int number;
    private final MessageLevel level;

    /**
     * Constructor used only inside this class to define an enum value. Used for all value with {@link MessageLevel#INFO}
     * 
     * @param number
     * Identification number of the error code within category
     */
    DocumentErrorCode(int number) {
        // Delegation keeps a single place that assigns fields; the default level here is INFO,
        // unlike ConfigurationServiceErrorCode, whose one-argument constructor defaults to ERROR.
        this(number, MessageLevel.INFO);
    }

    /**
     * Constructor used only inside this class to define an enum value.
     * 
     * @param number
     *          Identification number of the error code within category.
     * @param level
     *          Level that indicates the error severity.
     */
    DocumentErrorCode(int number, MessageLevel level) {
        this.number = number;
        this.level = level;
    }

    /**
     * Every constant returns the same category string, so within DOCUMENT the number is what
     * separates one code from another among these accessors.
     */
    public String category() {
        return "DOCUMENT";
    }

    public int number() {
        return number;
    }

    /**
     * Returns the level fixed at construction; no constant body overrides it, unlike
     * ILLEGAL_PROPERTY_VALUE in ApplicationMetaDataErrorCode.
     */
    @Override
    public MessageLevel level() {
        return level;
    }

    /**
     * Forwards to asString() from CSBMessageCode, so string output follows that interface rather
     * than the enum constant name.
     */
    @Override
    public String toString() {
        return this.asString();
    }
}
