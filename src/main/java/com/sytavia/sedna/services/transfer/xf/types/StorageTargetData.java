/*
 * Serializable holder that pairs an archive data store with a synchronous-replication data store
 * and a flag saying whether a synchronous replication rule exists. It is filled either by the
 * three-argument constructor or by the no-argument constructor followed by setters, and it only
 * stores the references it is given.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class StorageTargetData implements Serializable {

    private static final long serialVersionUID = 1;

    private DataStoreData archiveDatastore;

    private DataStoreData synchronousReplicationDatastore;

    private boolean synchronousReplicationRuleExists;

    public StorageTargetData() {

    }

    /**
     * Arguments arrive in flag, archive, replication order, which differs from the field order, so
     * swapping the two DataStoreData arguments compiles without complaint and stores them in the
     * wrong roles.
     */
    public StorageTargetData(boolean synchronousReplicationRuleExists, DataStoreData aArchiveStrorage, DataStoreData aSynchronousReplicationStorage) {
        super();
        this.synchronousReplicationRuleExists = synchronousReplicationRuleExists;
        this.archiveDatastore = aArchiveStrorage;
        this.synchronousReplicationDatastore = aSynchronousReplicationStorage;
    }

    public DataStoreData getArchiveDatastore() {
        return this.archiveDatastore;
    }

    public void setArchiveDatastore(DataStoreData aArchiveDatastore) {
        this.archiveDatastore = aArchiveDatastore;
    }

    public DataStoreData getSynchronousReplicationDatastore() {
        return this.synchronousReplicationDatastore;
    }

    public void setSynchronousReplicationDatastore(DataStoreData aSynchronousReplicationStorage) {
        this.synchronousReplicationDatastore = aSynchronousReplicationStorage;
    }

    public boolean isSynchronousReplicationRuleExists() {
        return this.synchronousReplicationRuleExists;
    }

    public void setSynchronousReplicationRuleExists(boolean aSynchronousReplicationRuleExists) {
        this.synchronousReplicationRuleExists = aSynchronousReplicationRuleExists;
    }
}
