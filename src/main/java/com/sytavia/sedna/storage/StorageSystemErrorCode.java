/*
 * Defines the storage system's integer error codes as public static final constants in an abstract
 * class with no other members, so it cannot be instantiated directly and callers read the codes
 * statically. The values fall into two groups: a few that reuse HTTP status numbers, and an
 * unbroken custom block from 521 to 588. Because these are compile-time constants, Java copies
 * their values into calling classes, so changing a value only takes effect once those callers are
 * recompiled.
 */
package com.sytavia.sedna.storage;

/**
 * <p>
 * Error codes of the storage system
 * </p>
 * 
 *
 */
public abstract class StorageSystemErrorCode
{

  /**
   * The values 400 and 416 are the same numbers HTTP uses for Bad Request and Range Not
   * Satisfiable, and they are kept apart from the custom block below.
   */
  public static final int RANGE_PARSE_ERROR_CODE = 400;
  public static final int REQUESTED_RANGE_IS_NOT_SATISFIABLE_ERROR_CODE = 416;

  /**
   * The values 500, 501 and 403 are the same numbers as the HTTP statuses Internal Server Error,
   * Not Implemented and Forbidden. Here 403 is declared after the 500s, so declaration order does
   * not follow numeric order.
   */
  public static final int UNKNOWN_ERROR_CODE = 500;
  public static final int NOT_IMPLEMENTED_ERROR_CODE = 501;
  public static final int NO_PERMISSION_ERROR_CODE = 403;

  /**
   * The custom codes start at 521, above the 5xx statuses that HTTP defines, and run without gaps
   * up to 588.
   */
  public static final int CUSTOMER_NOT_FOUND_ERROR_CODE = 521;
  public static final int CANNOT_READ_META_DATA_ERROR_CODE = 523;
  /**
   * This constant is declared after 523 even though its value is 522. Each value is written out
   * explicitly, so reordering these lines changes no code.
   */
  public static final int REPOSITORY_NOT_FOUND_ERROR_CODE = 522;
  public static final int CANNOT_WRITE_METADATA_ERROR_CODE = 524;
  public static final int IO_EXCEPTION_ERROR_CODE = 525;
  public static final int CONTENT_BLOB_NOT_FOUND_ERROR_CODE = 526;
  public static final int TICKET_VALIDATION_ERROR_CODE = 527;
  public static final int OPERATION_NOT_SUPPORTED_ERROR_CODE = 528;
  public static final int NO_VALID_IDENTIFIER_ERROR_CODE = 529;
  public static final int CONTENT_BLOB_IS_TOO_LARGE_ERROR_CODE = 530;
  public static final int NO_CONTENT_ERROR_CODE = 531;
  public static final int UPDATE_NOT_POSSIBLE_ERROR_CODE = 532;

  /**
   * The sequence continues from 533 to 588 in declaration order, and each value from 521 to 588
   * appears exactly once.
   */
  public static final int CANNOT_STORE_ADAPTER_CONFIGURATION_ERROR_CODE = 533;
  public static final int SESSION_POOL_ERROR_CODE = 534;
  public static final int RETENTION_PERIOD_TOO_LONG_ERROR_CODE = 535;
  public static final int REPLICATION_ERROR_IN_TARGET_COMMUNICATION_ERROR_CODE = 536;
  public static final int ITA_ERROR_CODE = 537;
  public static final int ITA_FILE_ERROR_CODE = 538;
  public static final int CLOUD_ERROR_CODE = 539;
  public static final int CONTENT_LENGTH_DOES_NOT_MATCH_ERROR_CODE = 540;
  public static final int TICKET_EXPIRED_ERROR_CODE = 541;
  public static final int TIMEOUT_ERROR_CODE = 542;
  public static final int RETENTION_PERIOD_NOT_EXPIRED_CODE = 543;
  public static final int MULTIPATH_CONFIGURATION_NOT_FOUND_CODE = 544;
  public static final int MULTIPATH_CONFIGURATION_FOR_DATE_PASSIVE_CODE = 545;
  public static final int MULTIPATH_CONFIGURATION_FOR_DATE_CLOSED_CODE = 546;
  public static final int DUPLICATE_SECRET_KEY_CODE = 547;
  public static final int CYRPTO_ERROR_CODE = 548;
  public static final int MULTIPATH_CONFIGURATION_FOR_DATE_NOT_FOUND_CODE = 549;
  public static final int MULTIPATH_NO_ACTIVE_CONFIGURATION_FOUND_CODE = 550;
  public static final int SINGLE_INSTANCE_DATA_CORRUPTION_CODE = 551;
  public static final int SINGLE_INSTANCE_DB_EXCEPTION_CODE = 552;
  public static final int ILLEGAL_EXTERNAL_KEY_CODE = 553;
  public static final int DUPLICATE_EXTERNAL_KEY_CODE = 554;
  public static final int SINGLE_INSTANCE_NO_DATABASE_CONFIGURED_CODE = 555;
  public static final int ILLEGAL_FDE_CODE = 556;
  public static final int STORAGESYSTEM_BROKEN_CODE = 557;
  public static final int CACHING_NOT_CONFIGURED_CODE = 558;
  public static final int SINGLE_INSTANCE_DB_CORRUPTION_CODE = 559;
  public static final int REPOSITORY_DIRECTORY_NOT_FOUND_CODE = 560;
  public static final int COMPRESSION_ERROR_CODE = 561;
  public static final int KEY_PAIR_NOT_FOUND_ERROR_CODE = 562;
  public static final int REPOSITORY_DIRECTORY_INCONSISTENT_ERROR_CODE = 563;
  public static final int REPOSITORY_DIRECTORY_WRONG_PATH_ERROR_CODE = 564;
  public static final int ARCHIVE_WITH_BLOB_ID_NOT_ALLOWED_ERROR_CODE = 565;
  public static final int ILLEGAL_EXTERNAL_BLOB_ID_ERROR_CODE = 566;
  public static final int DUPLICATE_EXTERNAL_BLOB_ID_ERROR_CODE = 567;
  public static final int STORAGE_ADAPTER_IN_WORKLOAD_STATE_DEAD_ERROR_CODE = 568;
  public static final int THIRD_PARTY_EXCEPTION_ERROR_CODE = 569;
  public static final int STORAGE_ADAPTER_TYPE_IS_NO_LONGER_SUPPORTED_ERROR_CODE = 570;
  public static final int NO_SUCH_HASH_ALGORITHM_ERROR_CODE = 571;
  public static final int HASH_VALIDATION_FAILED_ERROR_CODE = 572;
  public static final int STORAGE_ADAPTER_IS_DEACTIVATED_ERROR_CODE = 573;
  public static final int STORAGE_ADAPTER_IS_READ_ONLY_ERROR_CODE = 574;
  public static final int CUSTOM_IMPLEMENTATION_MISSING_ERROR_CODE = 575;
  public static final int ID_STRING_HAS_TO_BE_ENCRYPTED_ERROR_CODE = 576;
  public static final int ID_STRING_HASH_MISMATCH_ERROR_CODE = 577;
  public static final int WRONG_PROTOCOL_VERSION_ERROR_CODE = 578;
  public static final int ENCRYPTION_KEY_IMPORT_NEEDED_ERROR_CODE = 579;
  public static final int CENTERA_ERROR_CODE = 580;
  public static final int CENTERA_INIT_ERROR_CODE = 581;
  public static final int CENTERA_CLOSE_ERROR_CODE = 582;
  public static final int MOVE_NOT_POSSIBLE_ERROR_CODE = 583;
  public static final int ILLEGAL_HASH_VALUE_ERROR_CODE = 584;
  public static final int ILLEGAL_OBJECT_STATE_ERROR_CODE = 585;
  public static final int OBJECT_IS_PROTECTED_BY_LEGAL_HOLD_FLAG_ERROR_CODE = 586;
  public static final int SECRET_ENCRYPTION_KEY_NOT_FOUND_ERROR_CODE = 587;
  /**
   * This is the highest value in use, so the next unused code is 589. The compiler does not reject
   * two constants with the same int value, so reusing a number would make two distinct conditions
   * indistinguishable to anyone comparing codes.
   */
  public static final int CONVERSION_ERROR_CODE = 588;
}
