package com.sytavia.sedna.storage;

/**
 * Used storage network header fields.
 * 
 */
public class StandardHeaders {

    public static final String FDE = "archive.fde";

    /**
     * Hash algorithm header.
     */
    public static final String ARCHIVE_HASH_ALGORITHM = "archive.hash.algorithm";

    /**
     * Hash value header.
     */
    public static final String ARCHIVE_HASH_VALUE = "archive.hash.value";

    /**
     * Archived blob ID.
     */
    public static final String ARCHIVE_ID = "archive.id";

    /**
     * Archived blob size.
     */
    public static final String ARCHIVE_SIZE = "archive.size";

    /**
     * Split size of the archived blob.
     */
    public static final String ARCHIVE_SPLIT_SIZE = "archive.split.size";

    /**
     * archive date
     */
    public static final String ARCHIVE_DATE = "archive.date";

    public static final String ARCHIVE_COMPRESSED = "archive.compressed";

    public static final String ARCHIVE_ENCRYPTED = "archive.encrypted";

    public static final String ARCHIVE_SINGLE_INSTANCE_HIT = "archive.singleinstance.hit";

    /**
     * The point in time where the archived object has been marked to be deleted by the customer.
     */
    public static final String EXPIRY_DATE = "expiry.date";

    /**
     * Actions documents this header as "deleteAsync.delete.ok" and "deleteMultiple.delete.ok", so
     * it is sent with the action name as a prefix.
     */
    public static final String DELETE_SUCCESSFULL = "delete.ok";

    /**
     * Java specific error class
     */
    public static final String ERROR_CLASSNAME = "error.classname";

    /**
     * Error message that explains the error as text
     */
    public static final String ERROR_MESSAGE = "error.message";

    /**
     * URI used in a request
     */
    public static final String ERROR_REQUEST_URI = "error.request.uri";

    /**
     * retention date
     */
    public static final String RETENTION_DATE_HEADER = "retention.date";

    /**
     * instance date
     */
    public static final String INSTANCE_DATE = "instance.date";

    /**
     * The default {@link RetentionProtectionMode} of a new content blob.
     */
    public static final String DEFAULT_RETENTION_PROTECTION_MODE = "default.retention.protection.mode";

    /**
     * Initial retention period in days.
     */
    public static final String INITIAL_RETENTION_PERIOD_IN_DAYS = "initial.retention.period.in.days";


    /**
     * The {@link RetentionProtectionMode} of a content blob.
     */
    public static final String RETENTION_PROTECTION_MODE = "retention.protection.mode";

    public static final String STORAGE_ADAPTER_METATYPE = "storage.adapter.metatype";

    /**
     * The value must match byte for byte what peers use. It does not share the "storage.adapter."
     * prefix of the header above.
     */
    public static final String STORAGE_ADAPTER_SUBTYPE = "storage.apapter.subtype";

    /**
     * The trailing dot makes this a prefix for composed header names, not a complete header name.
     * EXTERNAL_CACHE_PROPERTIES_SIZE below is a complete name.
     */
    public static final String EXTERNAL_CACHE_PROPERTY = "external.cache.property.";
    public static final String EXTERNAL_CACHE_PROPERTIES_SIZE = "external.cache.properties.length";

    public static final String SUPPORTS_COMPRESSION_ON_ARCHIVE = "supports.compression.on.archive";

    /**
     * StandardParameters has a START_DATE constant too, with the different value "startDate". The
     * two are not interchangeable.
     */
    public static final String START_DATE = "start.date";

    public static final String END_DATE = "end.date";

    public static final String ID_LIST_TYPE = "id.list.type";

    private StandardHeaders() {
    }
}
