/*
 * Wraps a client-model DataStore for the IDataStore interface, reading each value from the wrapped
 * object on every call rather than caching it. Enum values of the model are translated case by
 * case into their interface counterparts. Two ID getters pass stored IDs through the external-ID
 * helpers of Database and User. The wrapped store is also exposed through ISednaObjectWrapper.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.DataStoreType;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.SingleInstanceStorageStatus;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.SednaObject;

public class BLDataStore implements IDataStore, ISednaObjectWrapper {

    /**
     * Set once in the constructor and never null afterwards, since the constructor rejects null.
     */
    private DataStore store = null;

    public BLDataStore(DataStore store) {
        this.store = store;

        // Throwing here means no wrapper with a null store leaves the constructor, so the getters
        // below need no null checks.
        if (this.store == null) {
            throw new SEDNABlueLineException("SEDNA-DataStore object equals null");
        }
    }

    @Override
    public String getID() {
        return store.getSednaId();
    }

    @Override
    public String getName() {
        return store.getName();
    }

    /**
     * Any store type not listed here maps to UNKNOWN rather than failing.
     */
    public DataStoreType getType() {
    	switch (store.getType()) {
		case CENT:
			return DataStoreType.CENTERA;
		case CUSTOM:
			return DataStoreType.CUSTOM;
		case CLOUD:
			return DataStoreType.CLOUD;
		case FILESYSTEM:
			return DataStoreType.FILESYSTEM;
		case HCP:
			return DataStoreType.HCP;
		case ITA:
			return DataStoreType.ITA;
		case ITAFILE:
			return DataStoreType.ITAFILE;
		case MOD:
			return DataStoreType.MOD;
		case NETAPP:
			return DataStoreType.NETAPP;
		case RISS:
			return DataStoreType.RISS;
		case SAFELOCK:
			return DataStoreType.SAFELOCK;
		case SSAM:
			return DataStoreType.SSAM;
		case THIRD_PARTY:
			return DataStoreType.THIRD_PARTY;
		default:
			return DataStoreType.UNKNOWN;
		}
    }

    /**
     * Unlike getType, an unmapped status is an error: the default branch throws with the status in
     * the message.
     */
    public SingleInstanceStorageStatus getSingleInstanceStorageStatus() {
        com.sytavia.sedna.client.model.SingleInstanceStorageStatus siss = store.getSingleInstanceStorageStatus();
        
        // A null status from the store would make this switch throw NullPointerException.
        switch (siss) {
        case ACTIVE:
            return SingleInstanceStorageStatus.ACTIVE;
        case INACTIVE:
            return SingleInstanceStorageStatus.INACTIVE;
        case NEVER_ACTIVATED:
            return SingleInstanceStorageStatus.NEVER_ACTIVATED;
        default:
            throw new SEDNABlueLineException("StatusType does not exist: " + siss);
        }
    }

    public boolean isWorm() {
        return store.isWorm();
    }

    public boolean isAIPDataStore() {
        return store.isAIPDataStore();
    }

	public String getStorageSystemID() {
		return store.getStorageSystemId();
	}
    
    public int getStoragePriority() {
        return store.getStoragePriority();
    }

    public int getRetrievalPriority() {
        return store.getRetrievalPriority();
    }

    public long getLowWatermark() {
        return store.getLowWatermark();
    }

    public long getHighWatermark() {
        return store.getHighWatermark();
    }

    public String getDbSelectorAtStorageSystem() {
        return store.getDbSelectorAtStorageSystem();
    }

    public long getApproximatelyUsedSpace() {
        return store.getApproximatelyUsedSpace();
    }

    /**
     * The repository id held by the data store is passed through Database.getExternalDatabaseId
     * before it is returned.
     */
    public String getAIPDatabaseID() {
        return Database.getExternalDatabaseId(store.getAIPContentRepositoryId());
    }

    public String getArchiveURL() {
        return store.getArchiveURL();
    }

    /**
     * Likewise, the owner id is passed through User.getExternalUserId.
     */
    public String getOwnerID() {
        return User.getExternalUserId(store.getOwnerId());
    }

    @Override
    public DataStore getSednaObject() {
        return store;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return DataStore.class;
    }
}
