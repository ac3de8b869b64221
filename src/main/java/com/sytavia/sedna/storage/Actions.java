package com.sytavia.sedna.storage;

/**
 * All actions managed.
 * 
 * 
 */
public interface Actions {

    /**
     * Archives content of given byte array as a new blob.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#CONTENT_TYPE String <strong>contentType</strong>}:
     * contentType</li>
     * <li><em>[REQUSIRED]</em> {@link StandardParameters#CONTENT_LENGTH long <strong>contentLength</strong>}:
     * contentLength</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#PROPERTY_MAPS XML-Stringified
     * <strong>propertyMaps</strong>}: Archive properties to be stored. Syntax:
     * 
     * <pre>
     * &lt;propertyMaps>
     * &lt;propertyMap>
     * &lt;set name="mySet">
     *  &lt;property name="property1">
     *      &lt;string>true&lt;/string>
     *  &lt;/property>
     * &lt;/set>
     * &lt;/propertyMap>
     * &lt;/propertyMaps>
     * </pre>
     * 
     * </li>
     * </ul>
     * Headers:
     * <ul>
     * </ul>
     * 
     */
    String ARCHIVE_ACTION = "archive";

    /**
     * Deletes the given BLOB id from the repository.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be deleted.
     * </li>
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Returns 'TRUE' on success otherwise 'FALSE'.
     * </ul>
     * 
     */
    String DELETE_ACTION = "delete";

    /**
     * Try to deletes the given BLOB ids from the repository.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID list (list size
     * restricted) to be deleted, separated by spaces.
     * </li>
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Returns 0000 on success otherwise one or more error codes belonging to the object ids.
     * Error codes:
     * 
     * <li>TRYTODELETE_WORKINGLIST_INVALID_IDS=553
     * <li>TRYTODELETE_WORKINGLIST_INVALID_DEL_DATE=553
     * <li>TRYTODELETE_WORKINGLIST_NOT_FOUND=554
     * <li>TRYTODELETE_WORKINGLIST_IS_UNDER_LEGAL_HOLD=555
     * <li>TRYTODELETE_WORKINGLIST_DELETE_STILL_RUNNING=556
     * <li>TRYTODELETE_WORKINGLIST_EMPTY_POS=557
     * 
     * </ul>
     * 
     */
    String TRY_DELETE_ACTION = "tryToDelete";

    /**
     * Deletes the given BLOB ids from the repository.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID list (list size
     * restricted) to be deleted, separated by spaces.
     * </li>
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Returns load balancing protocol data.
     * <li>Called within response headers:<br/>
     * <strong>deleteMultiple.delete.ok</strong> separated by spaces. value:
     * <ul>
     * <li>'TRUE'
     * <li>'FALSE'
     * </ul>
     * <li>Called within response headers:<br/>
     * <strong>deleteMultiple.exceptionIds</strong> separated by spaces. value:
     * <ul>
     * <li>id 1
     * <li>id 2
     * <li>id 3
     * </ul>
     * 
     * <li>Called within response headers:<br/>
     * <strong>deleteMultiple.exceptionIds.error.code</strong> separated by points (thousands separator symbol). value:
     * <ul>
     * <li>error code id 1
     * <li>error code id 2
     * <li>error code id 3
     * </ul>
     * 
     * <li>Called within response headers:<br/>
     * <strong>deleteMultiple.exceptionIds.error.messsage</strong> separated by spaces. value:
     * <ul>
     * <li>error message id 1
     * <li>error message id 2
     * <li>error message id 3
     * </ul>
     * </ul>
     * 
     */
    String DELETE_MULTIPLE_ACTION = "deleteMultiple";

    /**
     * Asynchronously deletes the given BLOB ids from the repository.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be deleted.
     * </li>
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Returns load balancing protocol data.
     * <li>Called within response headers:<br/>
     * {@link StandardHeaders#DELETE_SUCCESSFULL deleteAsync.delete.ok}
     * <ul>
     * 
     * </ul>
     * </ul>
     * 
     */
    String DELETE_ASYNC_ACTION = "deleteAsync";

    /**
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be checked.
     * </li>
     * </ul>
     * 
     * Result:
     * <ul>
     * </ul>
     * 
     */
    String EXISTS_ACTION = "exists";

    /**
     * Retrieves an archived content.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be retrieved.
     * </li>
     * </ul>
     * 
     */
    String RETRIEVE_ACTION = "retrieve";

    /**
     * 
     * Parameters:
     * 
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be retrieved.
     * </li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TARGET_STORAGE_SYSTEM_URL String
     * <strong>targetURL</strong>}: An
     * array of valid target storage system urls semicolon separated.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_PARTITION_ID String <strong>csbPartitionId</strong>}: The
     * csb partition id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#TARGET_REPOSITORY_ID String
     * <strong>targetRepositoryId</strong>}: The
     * target repository id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#TARGET_DATASTORE_ID String
     * <strong>targetDatastoreId</strong>}: The
     * target datastore id necessary for centera communication.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_REPLICATION_POLICY_ID String
     * <strong>csbReplicationPolicyId</strong>}: The
     * csb replication policy id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_DELETION_RULE_ID String
     * <strong>csbDeletionRuleId</strong>}: The
     * csb deletion rule id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_REPLICATION_RULE_ID String
     * <strong>csbReplicationRuleId</strong>}: The
     * csb replication rule id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_CONTENT_OBJECT_ID String
     * <strong>contentObject</strong>}: The
     * csb content object id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_CONTENT_REPOSITORY_ID String
     * <strong>csbContentRepositoryId</strong>}: The
     * csb content repoistory id necessary for csb.</li>
     * 
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Replication tracking id.
     * 
     * </ul>
     * 
     */
    String REPLICATE_ACTION = "replicate";

    /**
     * 
     * 
     * Parameters:
     * 
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be replicated.
     * </li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TARGET_STORAGE_SYSTEM_URL String
     * <strong>targetURL</strong>}: An array of valid target storage system urls semicolon separated.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_PARTITION_ID String <strong>csbPartitionId</strong>}: The
     * csb partition id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#TARGET_REPOSITORY_ID String
     * <strong>targetRepositoryId</strong>}: The target repository id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#TARGET_DATASTORE_ID String
     * <strong>targetDatastoreId</strong>}: The target datastore id necessary for centera communication.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_REPLICATION_POLICY_ID String
     * <strong>csbReplicationPolicyId</strong>}: The csb replication policy id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_DELETION_RULE_ID String
     * <strong>csbDeletionRuleId</strong>}: The csb deletion rule id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_REPLICATION_RULE_ID String
     * <strong>csbReplicationRuleId</strong>}: The csb replication rule id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_CONTENT_OBJECT_ID String
     * <strong>contentObject</strong>}: The csb content object id necessary for csb.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#CSB_CONTENT_REPOSITORY_ID String
     * <strong>csbContentRepositoryId</strong>}: The csb content repoistory id necessary for csb.</li>
     * 
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Replication tracking id.
     * 
     * </ul>
     * 
     */
    String REPLICATE_ASYNC_ACTION = "replicateAsync";

    /**
     * Like every field in this interface, this is implicitly public static final. As a
     * compile-time String constant, its value is copied into callers' class files, so a changed
     * value takes effect only where callers are recompiled. The value, not the constant name, is
     * the command name. GenericURLGenerator turns an action such as this into "copy.do".
     */
    String COPY_ACTION = "copy";

    String ARCHIVE_AIP_ACTION = "archiveAIP";

    String GET_BLOB_INFOS_ACTION = "getBlobInfos";

    /**
     * The constant name and its value differ ("HASHALGORITHM" against "getHashAlgorithm"), so
     * trace the command by its value. StandardParameters.HASH_ALGORITHM ("hashAlgorithm") is a
     * request parameter name, not this command.
     */
    String HASHALGORITHM_ACTION = "getHashAlgorithm";

    /**
     * The value is shortened to "getDeletionResp" and does not read like the constant name. The
     * replication and acknowledge commands below are shortened the same way.
     */
    String GET_DELETION_RESPONSES = "getDeletionResp";

    /**
     * This is separate from StandardHeaders.RETENTION_DATE_HEADER ("retention.date"), which names
     * a header, not a command.
     */
    String GET_RETENTION_DATE_ACTION = "getRetentionDate";

    /**
     * The command name is "setRetentionDate". The retention date itself travels under other names,
     * such as the "retention.date" header.
     */
    String SET_RETENTION_DATE_ACTION = "setRetentionDate";

    String GET_REPLICATION_RESPONSES = "getReplicResp";

    String ACKNOWLEDGE_REPLICATION_REPSONSE = "ackReplicResp";

    String ACKNOWLEDGE_DELETION_REPSONSE = "ackDeletionResp";

    /**
     * This has the same value as PING_AND_CHECK_BACKGROUND, so both constants name one command.
     * Giving either a new value splits them into two commands.
     */
    String IS_ALIVE_CHECK = "isAlive";

    /**
     * StandardHeaders.DEFAULT_RETENTION_PROTECTION_MODE is the dotted header name for the same
     * mode. This camel-case value is the command name, and the two are not interchangeable.
     */
    String GET_DEFAULT_RETENTION_PROTECTION_MODE = "getDefaultRetentionProtectionMode";

    /**
     * The result is documented elsewhere in terms of RetentionProtectionMode. Only the command
     * name is fixed here.
     */
    String GET_RETENTION_PROTECTION_MODE = "getRetentionProtectionMode";

    /**
     * The header counterpart in StandardHeaders is "storage.adapter.metatype". Command names and
     * header names use different spellings and must not be swapped.
     */
    String GET_STORAGE_ADAPTER_METATYPE = "getStorageAdapterMetaType";

    /**
     * 
     * 
     * Parameters:
     * 
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#BLOB_ID String <strong>id</strong>}: Blob ID to be retrieved.
     * </li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#EXT_CACHE_TYPE String <strong>extCacheType</strong>}: External
     * cache type.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#EXT_CACHE_ID String <strong>extCacheId</strong>}: External
     * cache id.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#EXT_CACHE_SUBIDS String <strong>extCacheSubIds</strong>}:
     * External cache sub ids.</li>
     * <li><em>[OPTIONAL]</em> {@link StandardParameters#EXT_CACHE_PROPS String <strong>extCacheProp</strong>}: External
     * cache properties e.g.
     * 
     * <pre>
     * [CACHE_CENTRAL|name]
     * Name=CENTERA
     * [/CACHE_CENTRAL]
     * 
     * [CACHE_VALUES]
     * nodes=192.168.1.1
     * connectionType=TCPIP
     * port=3218
     * defaultPoolId=1
     * [/CACHE_VALUES]
     * </pre>
     * 
     * </li>
     * </ul>
     * 
     * Result:
     * <ul>
     * </ul>
     * 
     */
    String CACHE = "cache";

    String CACHE_EXTERNAL_PUT = "cacheExternalPut";

    String CACHE_EXTERNAL_GET = "cacheExternalGet";

    /**
     * Ping the server and checks for a running background job flag.
     * 
     * Result:
     * <ul>
     * <li>No customization
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Returns 'TRUE' on success otherwise 'FALSE'.
     * </ul>
     * 
     */
    String PING_AND_CHECK_BACKGROUND = "isAlive";

    /**
     * Generate a public-private key pair for the storage adapter.
     */
    String GET_PUBLIC_KEY = "getPublicKey";

    /**
     * Returns all stored storage system information at once.
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Several tab separated information.
     * </ul>
     * 
     */
    String INFO = "info";

    /**
     * 
     * Parameters:
     * <ul>
     * <li><em>[REQUIRED]</em> {@link StandardParameters#TICKET String <strong>ticket</strong>}: A valid ticket.</li>
     * </ul>
     * 
     * Result:
     * <ul>
     * <li>Several tab separated information.
     * </ul>
     * 
     */
    String VALIDATE_HASH_VALUE = "validateHashValue";

    /**
     * The header counterpart "supports.compression.on.archive" uses dots, while this command value
     * uses camel case. Each must be used where it belongs.
     */
    String SUPPORTS_COMPRESSION_ON_ARCHIVE = "supportsCompressionOnArchive";

    String READ_ALL_IDS = "readAllIds";

    /**
     * The header counterpart is StandardHeaders.ID_LIST_TYPE ("id.list.type"), spelled differently
     * from this command.
     */
    String GET_ID_LIST_TYPE = "getIdListType";

    String MOVE_TO_TRASH = "moveToTrash";

    String RESTORE_FROM_TRASH = "restoreFromTrash";

    /**
     * The value spells "SplitSize" while the constant spells SPLITSIZE.
     * StandardHeaders.ARCHIVE_SPLIT_SIZE and StandardParameters.SPLIT_SIZE are separate header and
     * parameter names.
     */
    String GET_SYSTEM_SPLITSIZE = "getSystemSplitSize";

    String GET_REPLICATION_STATISTICS = "getReplicationStatistics";

    String GET_DELETION_STATISTICS = "getDeletionStatistics";

    String GET_EXECUTOR_STATISTICS = "getExecutorStatistics";

    String GET_CUSTOMER_STATUS = "getCustomerStatus";

    /**
     * The constant name ADAPTER_INFOS differs from its value "getAdapterInformation". This command
     * is also distinct from INFO ("info").
     */
    String ADAPTER_INFOS = "getAdapterInformation";

    String HAS_SINGLE_INSTANCE_OBJECT = "hasSingleInstanceObject";

    String CONVERT = "convert";
}
