/*
 * Wraps a Sedna StorageLocator as a Blueline IStorageLocator and delegates ID, locator and
 * retrieval URLs to it. The data store is looked up first through the session's metadata service
 * by data store ID. If that yields nothing, it is built from the locator's embedded data store.
 * The single-instance flag is TRUE whenever the Sedna locator says so; otherwise it is whatever
 * the creator supplied.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IStorageLocator;
import com.sytavia.blueline.ThreeValuedLogic;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BLDataStore;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.StorageLocator;

import java.util.List;

/**
 * The mapping between Blueline and Sedna classes.<br>
 * <p>
 * Maps a Sedna storage locator to the Blueline IStorageLocator interface.
 * <p>
 *
 */
public class BlStorageLocator implements IStorageLocator {

    private Session session = null;
    private StorageLocator sednaStorageLocator = null;
    /**
     * Fixed at construction. When the Sedna locator is not single-instance, this is the caller's
     * argument, stored without checks.
     */
    private ThreeValuedLogic singleInstanceLocator;

    protected BlStorageLocator(Session session, StorageLocator sednaStorageLocator,
            ThreeValuedLogic singleInstanceLocator) {
        // A null locator is rejected. The session may be null, in which case getDataStore skips
        // the metadata lookup.
        if (sednaStorageLocator == null) {
            throw new SEDNABlueLineException("Internal error: Invalid data for storage locator");
        }

        this.session = session;
        this.sednaStorageLocator = sednaStorageLocator;

        // The locator's own flag overrides the argument, so a single-instance locator passed
        // together with FALSE still reports TRUE.
        if (sednaStorageLocator.isSingleInstanceLocator()) {
            this.singleInstanceLocator = ThreeValuedLogic.TRUE;
        } else {
            this.singleInstanceLocator = singleInstanceLocator;
        }
    }

    public String getID() {
        return this.sednaStorageLocator.getSednaId();
    }

    public IDataStore getDataStore() {
        IDataStore dataStore = null;

        if (session != null) {
            dataStore = session.getMetaDataService().getDataStore(this.sednaStorageLocator.getDataStoreId());
        }

        try {
            // Used when there is no session or the metadata service returned null; if neither
            // source yields a data store, null is returned. An InvalidSessionException from
            // building BLDataStore is wrapped.
            if (dataStore == null && this.sednaStorageLocator.getDataStore() != null) {
                dataStore = new BLDataStore(sednaStorageLocator.getDataStore());
            }
        } catch (InvalidSessionException e) {
            throw new SEDNABlueLineException(e);
        }

        return dataStore;
    }

    public String getLocator() {
        return sednaStorageLocator.getLocator();
    }

    /**
     * Returns the ID, the locator and the data store ID, separated by underscores.
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // For ID "a", locator "b" and data store ID "c", the result is "a_b_c".
        return getID() + "_" + getLocator() + "_" + sednaStorageLocator.getDataStoreId();
    }

    public String getRetrievalURL() {
        return this.sednaStorageLocator.getRetrievalURL();
    }

    public List<String> getAlternativeRetrievalURLs() {
        return this.sednaStorageLocator.getAlternativeRetrievalURLs();
    }

    public ThreeValuedLogic isSingleInstanceLocator() {
        return singleInstanceLocator;
    }

}
