/*
 * Defines the message codes for replication. Each constant carries a fixed number and a message
 * level, and every constant reports the category "REPLICATION". Constants declared with only a
 * number fall back to INFO level through the one-argument constructor. toString hands the text off
 * to asString() from CSBMessageCode.
 */
package com.sytavia.sedna.services.replication;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Defines error codes for replication
 */
public enum ReplicationErrorCode implements CSBMessageCode {
  /**
   * Numbers run from 1 to 45 in declaration order, one per constant, and none repeats; a constant
   * without a level argument, such as this one, gets INFO.
   */
  START_DATE_IS_NOT_SUPPORTED(1),
  END_DATE_IS_NOT_SUPPORTED(2),
  ILLEGAL_MAX_RETRIES_VALUE(3,MessageLevel.ERROR),
  ILLEGAL_RETRY_DELAY_VALUE(4,MessageLevel.ERROR),
  INTERNAL_ERROR(5,MessageLevel.ERROR),
  UPDATE_NOT_ALLOWED_DELAY_WITH_WATERMARK(6,MessageLevel.ERROR),
  UPDATE_NOT_ALLOWED_WATERMARK(7,MessageLevel.ERROR),
  DATA_STORE_OF_RULE_NOT_EQUAL_TO_STORAGE_LOCATOR(8),
  VALUE_NOT_SUPPORTED_FOR(9,MessageLevel.ERROR),
  VALUE_COMBI_NOT_SUPPORTED_FOR(10),
  ILLEGAL_REPLICATION_RULE_MESSAGE(11,MessageLevel.ERROR),
  ILLEGAL_REPLICATION_RULE_STATUS(12,MessageLevel.ERROR),
  ILLEGAL_REPLICATION_RULE_RETRY_COUNTER(13,MessageLevel.ERROR),
  CREATE_REPLICATION_NOT_SUPPORTED_FOR_CONDITIONAL_ILM(14),
  EXTERNAL_REPLIC_DATASTORE_NAMES_NOT_EQUAL(15),
  ILLEGAL_MAX_REPLICATION_RULES_PER_PROCESSING_STEP_VALUE(16,MessageLevel.ERROR),
  START_DATE_GREATER_THAN_END_DATE(17),
  NO_RECOVERY_DATASTORE_EXISTS(18),
  INVALID_RECOVERY_DATASTORE_GIVEN(19,MessageLevel.ERROR),
  INVALID_DATASTORE_FOR_CONTENT_REPOSITORY(20),
  SOURCE_DATASTORE_EQUALS_TARGET_DATASTORE(21,MessageLevel.ERROR),
  INVALID_CONTENT_REPOSITORY_ID(22),
  REPLICATION_POLICY_IS_DISABLED(23),
  SYNCHRONOUS_POLICY_ALREADY_PRESENT(24,MessageLevel.ERROR),
  SYNCHRONOUS_NOT_SUPPORTED_FOR_POLICY_TYPE(25,MessageLevel.ERROR),
  ILLEGAL_PRIORITY_VALUE(26,MessageLevel.ERROR),  
  SIMPLIFIED_STATEMENT_NOT_POSSIBLE(27,MessageLevel.ERROR),
  UNIQUE_CONSTRAINT_VIOLATION_IN_SIMPLIFIED_STATEMENT(28,MessageLevel.ERROR),
  INVALID_MAX_LOCATORS_PER_ITERATION(29,MessageLevel.ERROR),
  ORDER_BY_NOT_ALLOWED(30),
  CONDITIONAL_ILM_ONLY(31),
  ILLEGAL_DOCUMENT_FILTER(32,MessageLevel.ERROR),
  UNRESTRICTED_DOCUMENT_FILTER(33),
  CREATE_REPLICATION_NOT_SUPPORTED_FOR_SYNCHRONOUS_EXTERNAL_REPLICATION(34),
  GET_INTEGRITY_REPORT_NOT_SUPPORTED_FOR_CONDITIONAL_ILM(35),
  GET_INTEGRITY_REPORT_NOT_SUPPORTED_FOR_SYNC_EXT_REPLICATION(36),
  ONLY_DISABLED_POLICIES_ARE_DELETABLE(37,MessageLevel.ERROR),
  CANNOT_DELETE_AS_ACTIVE_REPLICATION_RULES_EXIST(38,MessageLevel.ERROR),
  CANNOT_RESTART_WAITING_RULES(39,MessageLevel.ERROR),
  STORAGE_LOCATOR_API_EXCLUSIVE_DELETION_MODE_IS_ACTIVE(40),
  ACTIVE_REPLICATION_RULES(41),
  ACTIVE_DELETION_RULES(42),
  INVALID_USER(43,MessageLevel.ERROR),
  LIMIT_NOT_ALLOWED(44,MessageLevel.ERROR),
  EMPTY_DOCUMENT_FILTER(45,MessageLevel.ERROR);

  /**
   * Stored explicitly rather than taken from ordinal(), so reordering or inserting constants
   * leaves existing numbers unchanged.
   */
  private final int number;
  private final MessageLevel level;

  ReplicationErrorCode(final int number, final MessageLevel level) {
    this.number = number;
    this.level = level;
  }

  /**
   * Delegates with MessageLevel.INFO, so ORDER_BY_NOT_ALLOWED(30) reports INFO while
   * LIMIT_NOT_ALLOWED(44, MessageLevel.ERROR) reports ERROR.
   */
  ReplicationErrorCode(final int number) {
    this(number, MessageLevel.INFO);
  }

  /**
   * The same literal for every constant, so all replication codes share one category, whatever
   * their number or level.
   */
  public String category() {
    return "REPLICATION";
  }

  public int number() {
    return number;
  }

  @Override
  public MessageLevel level() {
    return level;
  }
  
  /**
   * Wraps asString().
   */
  @Override
  public String toString() {
    // The text therefore comes from asString() of CSBMessageCode and not from the enum's default
    // constant name.
    return asString();
  }

}
