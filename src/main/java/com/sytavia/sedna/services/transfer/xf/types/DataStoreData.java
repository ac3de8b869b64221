package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.storage.DataStoreType;

/**
 * Holds useful information on a data store, e.g. the current and maximum
 * allocated size, the underlying storage system etc.
 * 
 * 
 */
public class DataStoreData extends IdentifiableData {

    /**
     * Fixed so that serialized instances stay compatible. Change it only when the serialized form
     * changes incompatibly.
     */
    private static final long serialVersionUID = 2851239151751708293L;

    // the current amout of used storage space in bytes(approximated)
    private long approxUsedSpace;

    // the high watermark for the free space of the logical data store
    private long highWatermark;

    // the low watermark for the free space of the logical data store
    private long lowWatermark;

    /**
     * Storage and retrieval priorities are plain ints that default to 0. No range is enforced
     * here.
     */
    private int storagePriority;

    private int retrievalPriority;

    // if true, data can not be deleted or overwritten
    private boolean worm;

    // provided characteristics by the storage system
    private String storageCharacteristics;

    // the unique id of the storage, eg. unique url or host adress
    private String storageSystemId;

    // uuid of SES
    private String ownerId;

    private String name;

    /**
     * Stored and returned as given. Nothing here interprets or validates it.
     */
    private String dbSelectorAtStorageSystem;

    // every data store is typed, whereas a special type is used to save data AIP related data e.g. fingerprint
    // data
    private DataStoreType type;

    // if true, the data store is used to store AIP related data
    private boolean isAIPDataStore;

    /**
     * Set independently of isAIPDataStore. Nothing here ties the two together.
     */
    private String aipContentRepositoryId;

    private String doArchiveUrl;

    public String getDoArchiveUrl() {
        return doArchiveUrl;
    }

    public void setDoArchiveUrl(String doArchiveUrl) {
        this.doArchiveUrl = doArchiveUrl;
    }

    /**
     * Null until set, including for instances built with the default constructor.
     */
    public DataStoreType getType() {
        return type;
    }

    public void setType(DataStoreType type) {
        this.type = type;
    }

    /**
     * Writes the same field as setApproxUsedStorageSpace, so whichever is called last wins.
     */
    public void setApproxUsedSpace(long approxUsedSpace) {
        this.approxUsedSpace = approxUsedSpace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * @return the currently used disk space on the storage device of the logical
     * data store
     */
    public long getApproxUsedSpace() {
        return approxUsedSpace;
    }

    /**
     * @return if the current free space of the logical data store falls below the
     * high watermark, data store synchronization procedures will be
     * triggered
     */
    public long getHighWatermark() {
        return highWatermark;
    }

    /**
     * @return the low watermark describes the lowest free space of the logical
     * data store, that is acceptable
     */
    public long getLowWatermark() {
        return lowWatermark;
    }

    /**
     * @return storage characteristics define e.g. the type of storage media used
     * at the storage system ( flash memory etc. )
     */
    public String getStorageCharacteristics() {
        return storageCharacteristics;
    }

    /**
     * @return the storage system has to provide a unique identifier. This may be
     * e.g. the host adress in the case of a file based storage system
     */
    public String getStorageSystemId() {
        return storageSystemId;
    }

    public boolean isWorm() {
        return worm;
    }

    /**
     * set the approximately used storage space on the storage system
     */
    public void setApproxUsedStorageSpace(long freeSpace) {
        this.approxUsedSpace = freeSpace;
    }

    /**
     * Stored as given. No check orders it against the low watermark or rejects negative values.
     */
    public void setHighWatermark(long freeSpaceHighWatermark) {
        this.highWatermark = freeSpaceHighWatermark;
    }

    /**
     * Stored as given. No check compares it with the high watermark.
     */
    public void setLowWatermark(long freeSpaceLowWatermark) {
        this.lowWatermark = freeSpaceLowWatermark;
    }

    public void setStorageCharacteristics(String storageCharacteristics) {
        this.storageCharacteristics = storageCharacteristics;
    }

    public void setStorageSystemId(String storageSystemID) {
        storageSystemId = storageSystemID;
    }

    public void setWorm(boolean worm) {
        this.worm = worm;
    }

    public String getDbSelectorAtStorageSystem() {
        return dbSelectorAtStorageSystem;
    }

    public void setDbSelectorAtStorageSystem(String dbSelectorAtStorageSystem) {
        this.dbSelectorAtStorageSystem = dbSelectorAtStorageSystem;
    }

    public int getRetrievalPriority() {
        return retrievalPriority;
    }

    public void setRetrievalPriority(int retrievalPriority) {
        this.retrievalPriority = retrievalPriority;
    }

    public int getStoragePriority() {
        return storagePriority;
    }

    public void setStoragePriority(int storagePriority) {
        this.storagePriority = storagePriority;
    }

    public boolean isAIPDataStore() {
        return isAIPDataStore;
    }

    public void setAIPDataStore(boolean isAIPDataStore) {
        this.isAIPDataStore = isAIPDataStore;
    }

    public String getAipContentRepositoryId() {
        return aipContentRepositoryId;
    }

    public void setAipContentRepositoryId(String aipContentRepositoryId) {
        this.aipContentRepositoryId = aipContentRepositoryId;
    }

}
