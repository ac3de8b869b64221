package com.sytavia.sedna.storage;

/**
 * The referenced command parameters.
 * 
 * 
 */
public class StandardParameters {

    /**
     * Unique blob id.
     */
    public static final String BLOB_ID = "id";

    /**
     * content length
     */
    public static final String CONTENT_LENGTH = "contentLength";

    /**
     * MIME content type.
     */
    public static final String CONTENT_TYPE = "contentType";

    /**
     * KIM archive folder name. This is a KIM archive specific parameter also known as repositoryId, partitionId or
     * customerId.
     */
    public static final String REPOSITORY_ID = "repositoryId";

    /**
     * optional value to increase default archiving split size
     */
    public static final String SPLIT_SIZE = "splitSize";

    /**
     * repository id of replication target.
     */
    public static final String TARGET_REPOSITORY_ID = "targetRepositoryId";

    /**
     * datastore id of replication target.
     */
    public static final String TARGET_DATASTORE_ID = "targetDatastoreId";

    /**
     * target storage system url of replication target.
     */
    public static final String TARGET_STORAGE_SYSTEM_URL = "targetURL";

    /**
     * login ticket from CSB. Used for replication and as well for delete tracking.
     */
    public static final String TICKET = "ticket";

    /**
     * StandardHeaders also has START_DATE, with the value "start.date". The import decides which
     * one a caller gets.
     */
    public static final String START_DATE = "startDate";

    /**
     * StandardHeaders.END_DATE has the value "end.date"; this one is the request parameter form.
     */
    public static final String END_DATE = "endDate";

    public static final String SOCKET_TIMEOUT = "socketTimeout";

    public static final String CSB_CONTENT_REPOSITORY_ID = "csbContentRepositoryId";

    public static final String CSB_REPLICATION_POLICY_ID = "csbReplicationPolicyId";
    /**
     * CSB specific replication rule id.
     */
    public static final String CSB_REPLICATION_RULE_ID = "csbReplicationRuleId";
    /**
     * CSB specific partition id.
     */
    public static final String CSB_PARTITION_ID = "csbPartitionId";
    /**
     * CSB specific deletion rule id.
     */
    public static final String CSB_DELETION_RULE_ID = "csbDeletionRuleId";
    /**
     * CSB specific content object id (the name of the content object folder)
     */
    public static final String CSB_CONTENT_OBJECT_ID = "contentObject";

    public static final String RETRIEVAL_URL = "retrievalURL";

    public static final String HASH_VALUE = "hashValue";

    public static final String HASH_ALGORITHM = "hashAlgorithm";

    /**
     * The value is just "type", unlike the other cache parameters ("extId", "extSubIds",
     * "extProps"). It must not collide with another parameter called "type" in the same request.
     */
    public static final String EXT_CACHE_TYPE = "type";

    public static final String EXT_CACHE_ID = "extId";

    public static final String EXT_CACHE_SUBIDS = "extSubIds";

    public static final String EXT_CACHE_PROPS = "extProps";

    public static final String LAST_BLOB_ID = "lastBlobId";

    public static final String MAX_BLOB_IDS = "maxBlobIds";

    public static final String FORMAT = "format";

    /**
     * Per the ARCHIVE_ACTION documentation, the value is XML text rooted at propertyMaps.
     * GenericURLGenerator URL-encodes it like any other value.
     */
    public static final String PROPERTY_MAPS = "propertyMaps";

    public static final String PRIVILEGED = "privileged";

    public static final String SINGLE_INSTANCE_DELETE = "singleInstanceDelete";

    public static final String RESOURCE_REPOSITORY_ID = "resourceRepositoryId";

    public static final String RESOURCE_ID = "resourceId";

    /**
     * Private constructor.
     */
    private StandardParameters() {
    }
}
