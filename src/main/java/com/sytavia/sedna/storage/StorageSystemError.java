/*
 * Lists the storage system error constants, each holding a fixed numeric code read through
 * getErrorCode. Codes are not unique: 403 is shared by three constants and 579 by two, so a code
 * alone does not name one constant. Declaration order is not numeric order either.
 */
package com.sytavia.sedna.storage;

/**
 * All standardized storage system error codes.
 * 
 * 
 */
public enum StorageSystemError {

    /**
     * Codes range from 400 to 588; most lie between 521 and 588.
     */
    CANNOT_READ_META_DATA(523),

    CANNOT_WRITE_METADATA(524),

    CONTENT_BLOB_NOT_FOUND(526),

    CONTENT_LENGTH_DOES_NOT_MATCH(540),

    CUSTOMER_NOT_FOUND(521),

    IO_EXCEPTION(525),

    NO_VALID_IDENTIFIER(529),

    OPERATION_NOT_SUPPORTED(528),

    REPOSITORY_NOT_FOUND(522),

    TICKET_VALIDATION_ERROR(527),

    UNKNOWN_ERROR(500),

    UPDATE_NOT_POSSIBLE(532),

    CANNOT_STORE_ADAPTER_CONFIGURATION(533),

    RANGE_PARSE_ERROR(400),

    NOT_IMPLEMENTED(501),

    CONTENT_BLOB_IS_TOO_LARGE(530),

    REQUESTED_RANGE_IS_NOT_SATISFIABLE(416),

    NO_CONTENT(531),

    TICKET_EXPIRED(541),

    SESSION_POOL_EXCEPTION(534),

    /**
     * NO_PERMISSION, NO_PERMISSION_SCOPE and ACCESS_DENIED all report 403, so callers that must
     * tell them apart have to compare constants, not codes.
     */
    NO_PERMISSION(403),

    NO_PERMISSION_SCOPE(403),

    /**
     * Timeout while communicating other storage systems or other third party systems.
     */
    TIMEOUT(542),

    RETENTION_PERIOD_TOO_LONG_EXCEPTION(535),

    REPLICATION_ERROR_IN_TARGET_COMMUNICATION(536),

    ITA_ERROR(537),

    ITA_FILE_ERROR(538),

    CLOUD_ERROR(539),

    /**
     * The run 580 to 582 is declared between 539 and 543, so values() does not return codes in
     * ascending order.
     */
    CENTERA_ERROR(580),

    CENTERA_INIT_ERROR(581),

    CENTERA_CLOSE_ERROR(582),

    /**
     * The requested operation is not allowed, because the retention period has of the object has not expired.
     */
    RETENTION_PERIOD_NOT_EXPIRED(543),

    MULTIPATH_CONFIGURATION_NOT_FOUND(544),

    /**
     * 546 is declared before 545.
     */
    MULTIPATH_CONFIGURATION_FOR_DATE_CLOSED(546),

    MULTIPATH_CONFIGURATION_FOR_DATE_PASSIVE(545),

    DUPLICATE_SECRET_KEY(547),

    CRYPTO_ERROR(548),

    MULTIPATH_CONFIGURATION_FOR_DATE_NOT_FOUND(549),

    MULTIPATH_NO_ACTIVE_CONFIGURATION_FOUND(550),

    SINGLE_INSTANCE_DATA_CORRUPTION(551),

    SINGLE_INSTANCE_DB_EXCEPTION(552),

    /**
     * The codes 553 to 557 also appear as tryToDelete working-list codes in the Actions
     * documentation, so a numeric result from that action need not mean these constants.
     */
    ILLEGAL_EXTERNAL_KEY(553),

    DUPLICATE_EXTERNAL_KEY(554),

    SINGLE_INSTANCE_NO_DATABASE_CONFIGURED(555),

    ILLEGAL_FDE(556),

    STORAGESYSTEM_BROKEN(557),

    CACHING_NOT_CONFIGURED(558),

    SINGLE_INSTANCE_DB_CORRUPTION(559),

    REPOSITORY_DIRECTORY_NOT_FOUND(560),

    COMPRESSION_EXCEPTION(561),

    KEY_PAIR_NOT_FOUND(562),

    REPOSITORY_DIRECTORY_INCONSISTENT(563),

    REPOSITORY_DIRECTORY_WRONG_PATH(564),

    ARCHIVE_WITH_BLOB_ID_NOT_ALLOWED(565),

    ILLEGAL_EXTERNAL_BLOB_ID(566),

    DUPLICATE_EXTERNAL_BLOB_ID(567),

    STORAGE_ADAPTER_IN_WORKLOAD_STATE_DEAD(568),

    THIRD_PARTY_EXCEPTION(569),

    STORAGE_ADAPTER_TYPE_IS_NO_LONGER_SUPPORTED(570),

    NO_SUCH_HASH_ALGORITHM(571),

    HASH_VALIDATION_FAILED(572),

    STORAGE_ADAPTER_IS_DEACTIVATED(573),

    STORAGE_ADAPTER_IS_READ_ONLY(574),

    CUSTOM_IMPLEMENTATION_MISSING(575),

    ID_STRING_HAS_TO_BE_ENCRYPTED(576),

    ID_STRING_HASH_MISMATCH(577),

    WRONG_PROTOCOL_VERSION(578),

    REPOSITORY_ENCRYPTION_KEY_IMPORT_NEEDED(579),

    STORAGE_ADAPTER_ENCRYPTION_KEY_IMPORT_NEEDED(579),

    MOVE_NOT_POSSIBLE(583),
    
    ACCESS_DENIED(403),
    
    ILLEGAL_HASH_VALUE(584),
    
    ILLEGAL_OBJECT_STATE(585),
    
    OBJECT_IS_PROTECTED_BY_LEGAL_HOLD_FLAG(586),
    
    SECRET_ENCRYPTION_KEY_NOT_FOUND(587),
    
    CONVERSION_ERROR(588);
    
    

    /**
     * Set once in the constructor and never changed, so each constant's code is fixed for the life
     * of the JVM.
     */
    private final int errorCode;

    /*
     * REPOSITORY_ENCRYPTION_KEY_IMPORT_NEEDED and STORAGE_ADAPTER_ENCRYPTION_KEY_IMPORT_NEEDED basicly
     * have the same error code but they are two different errors.
     */

    private StorageSystemError(final int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the error code.
     */
    public final int getErrorCode() {
        return errorCode;
    }
}
