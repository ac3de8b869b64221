/*
 * Read-only view of a StorageTargetData transfer object that names an archive data store and a
 * synchronous replication data store, and tells whether a synchronous replication rule exists.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.StorageTarget;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.StorageTargetData;

public class StorageTargetImpl extends SednaObjectImpl<StorageTargetData> implements StorageTarget{

    /**
     * Default serial version uid
     */
    private static final long serialVersionUID = 1L;
    
    public StorageTargetImpl(SEDNASessionBean session, StorageTargetData dto) {
        super(session, dto);
    }

    public DataStore getArchiveDatastore() {
        // Each call wraps the DTO's data store in a new DataStoreImpl bound to this session, so
        // repeated calls return distinct objects; null is returned when the DTO has none.
        DataStore archiveDataStore = null;
        if (this.dto.getArchiveDatastore() != null) {
            archiveDataStore = new DataStoreImpl(this.getSEDNASession(), this.dto.getArchiveDatastore());
        }
        return archiveDataStore;
    }

    public DataStore getSynchronousReplicationDatastore() {
        // Works like getArchiveDatastore: a fresh wrapper on each call, or null.
        DataStore synchronousReplicationDatastore = null;
        if (this.dto.getSynchronousReplicationDatastore() != null) {
            synchronousReplicationDatastore = new DataStoreImpl(this.getSEDNASession(), this.dto.getSynchronousReplicationDatastore());
        }
        return synchronousReplicationDatastore;
    }

    public boolean isSynchronousReplicationRuleExists() {
        return getDTO().isSynchronousReplicationRuleExists();
    }
}
