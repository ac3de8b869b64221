/*
 * Message codes for the AUDIT category, each constant binding a number to a severity level under
 * the CSBMessageCode contract. Constants built with a number only go through the one-argument
 * constructor and receive INFO; the rest name their level explicitly. Numbers are grouped in bands
 * by topic, and toString() hands off to the inherited asString().
 */
package com.sytavia.sedna.services.audittrail;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

import javax.annotation.Nonnull;

public enum AuditTrailServiceErrorCode implements CSBMessageCode {
    /**
     * Bands start here: 1 for internal failure, 100s for operation types and activation-mode
     * repositories, 200s for status changes, 300s for queries and XML, 400s for external logs,
     * 500s for repositories and lifetime, 600s for black and white lists, 900s for context
     * targets.
     */
    INTERNAL_ERROR(1, MessageLevel.ERROR),
    
    /**
     * Only a number is passed, so the delegating constructor gives this INFO; for example 100
     * becomes (100, INFO), while 103 below passes ERROR itself.
     */
    OPERATION_TYPE_MISSING_OPERATION_TYPE(100),
    OPERATION_TYPE_INVALID_OPERATION_TYPE_ID_COMBINATION(101),
    OPERATION_TYPE_INVALID_AUDIT_CATEGORY(102),
    
    INVALID_CONTENT_REPOSITORY_FOR_ACTIVATION_MODE_WFL_REPOSITORY(103, MessageLevel.ERROR),
    INVALID_CONTENT_REPOSITORY_FOR_ACTIVATION_MODE_CONTENT_REPOSITORY(104, MessageLevel.ERROR),
    
    ACTIVATION_STATUS_CANNOT_CHANGE_FROM_IRREVERS_ACT(200),
    USER_EXCEPTION_CANNOT_CHANGE_FROM_NEVER(201),
    
    RECORD_QUERY_WITHOUT_VALUES(300, MessageLevel.ERROR),
    QUERY_UNSUPPORTED_ORDER_BY_ENTRY(310),
    
    QUERY_INVALID_TARGET_1_CR(340),
    QUERY_NO_SEARCH_PERMISSION_AND_NO_TARGET1_REFERENCES(350),
    QUERY_NO_SEARCH_PERMISSION_AND_TARGET1_REFERENCES_WITHOUT_ID_OR_CR(351),
    QUERY_EMPTY_TARGET_REFERENCE(360),
    
    MULTIPLE_USAGES_OF_XML_ATTRIBUTE(370, MessageLevel.ERROR),
    NO_VALID_XML(390, MessageLevel.ERROR),
    
    CUSTOM_XML_INVALID_ROOT(391, MessageLevel.ERROR),
    CUSTOM_XML_MISSING_CREATOR(392, MessageLevel.ERROR),
    
    OPERATION_TYPE_NOT_ALLOWED_FOR_EXTERNAL_LOG(400),
    CONTENT_REPOSITORY_NOT_SET_FOR_EXTERNAL_CATEGORY(410, MessageLevel.ERROR),
    
    MODIFICATION_OF_CONTENT_REPOSITORY_NOT_ALLOWED(500),
    
    LIFETIME_CONFIGURATION_FOR_REPOSITORY_EXISTS_ALREADY(501),
    LIFETIME_CONFIGURATION_FOR_GLOBAL_TABLE_EXISTS_ALREADY(502),
    LIFETIME_NO_TARGET_CONTENT_REPOSITORY(503, MessageLevel.ERROR),
    LIFETIME_NO_DOCUMENT_TYPE(504, MessageLevel.ERROR),
    LIFETIME_TARGET_CR_NOT_ASSIGNED_TO_DOCTYPE(505, MessageLevel.ERROR),
    LIFETIME_DESCRIPTORS_MISSING_IN_DOCUMENT_TYPE(506, MessageLevel.ERROR),
    VALUE_SMALLER_THAN_X(507, MessageLevel.ERROR),
    NO_ARCHIVING_AND_DELETION_OF_UNARCHIVED_RECORDS(508, MessageLevel.ERROR),
    SYNC_TIMEOUT_DURING_ARCHIVING(509, MessageLevel.ERROR),
    NO_LIFETIME_CONFIGURATION_FOR_CONTENT_REPOSITORY(510, MessageLevel.ERROR),
    LIFETIME_CONFIGURATION_IS_LOCKED(511, MessageLevel.ERROR),
    NO_MORE_THAN_23_HOURS(512, MessageLevel.ERROR),
    ARCHIVING_FAILED_AND_NO_FAILOVER_POSSIBLE(513, MessageLevel.ERROR),
    ARCHIVING_FAILED_DURING_FAILOVER(514, MessageLevel.ERROR),
    
    AUDIT_DELETION_STATUS_NOT_CHANGEABLE(516, MessageLevel.ERROR),
    AUDIT_DELETION_RULE_WITH_DELETION_ONLY_EXISTS(517, MessageLevel.ERROR),
    DELETION_WITHOUT_ARCHIVING_NOT_ALLOWED(518, MessageLevel.ERROR),
    DELETION_WITHOUT_ARCHIVING_NOT_ALLOWED_FOR_GLOBAL(519, MessageLevel.ERROR),
    AUDIT_DELETION_STATUS_NOT_CHANGEABLE_FOR_GLOBAL(520, MessageLevel.ERROR),
    
    BLACK_AND_WHITELIST_IDENTICAL(600, MessageLevel.ERROR),
    WHITELIST_MAY_NOT_CONTAIN_BLACKLIST(601, MessageLevel.ERROR),
    BLACK_WHITELIST_GROUP_DOES_NOT_EXIST(602, MessageLevel.ERROR),
    
    TARGET_NOT_SET_IN_CONTEXT(900, MessageLevel.ERROR),
    TARGET_NOT_SET_IN_CONTEXT_GENERIC(901,MessageLevel.ERROR);
    
    /**
     * Both fields are final and set once per constant by the two-argument constructor, which every
     * constant reaches directly or by delegation.
     */
    private final int number;
    private final MessageLevel level;

    AuditTrailServiceErrorCode(int number,@Nonnull MessageLevel level) {
        this.number = number;
        this.level = level;
    }
    
    AuditTrailServiceErrorCode(int number) {
        this(number, MessageLevel.INFO);
    }

    public String category() {
        return "AUDIT";
    }

    public int number() {
        return number;
    }

    @Override
    public MessageLevel level() {
        return level;
    }

    /**
     * Delegates to asString() from CSBMessageCode, so string output follows that interface rather
     * than the constant name.
     */
    @Override
    public String toString() {
        return this.asString();
    }
}
