/*
 * Adapts a SEDNA model ReplicationPolicy to IReplicationPolicy. Names and IDs are read from the
 * wrapped model object. The database ID is converted through Database.getExternalDatabaseId, and
 * data store names come from the source and target stores. No InvalidSessionException leaves this
 * class: the data store getters log it and return null, and getFullyQualifiedName falls back to
 * the plain name.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IReplicationPolicy;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.DataStore;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for IReplicationPolicy
 */
public class ReplicationPolicy implements IReplicationPolicy {

	/**
	 * Never null after construction, and getSednaObject hands it out as it is.
	 */
	private com.sytavia.sedna.client.model.ReplicationPolicy sednaReplicationPolicy = null;
	private static Log log = LogFactory.getLog(ReplicationPolicy.class);

	/**
	 * Constructor
	 * 
	 * @param replicationPolicy
	 *            SEDNA replication policy
	 */
	protected ReplicationPolicy(com.sytavia.sedna.client.model.ReplicationPolicy replicationPolicy) {
		if (replicationPolicy == null) throw new SEDNAMetaDataException("Internal error: replication Policy is null");
		this.sednaReplicationPolicy = replicationPolicy;
	}

	public String getID() {
		return this.sednaReplicationPolicy.getSednaId();
	}

	@Override
	public String getName() {
		return this.sednaReplicationPolicy.getName();
	}

	public String getDatabaseID() {
		// Turns the policy's content repository ID into the external database ID.
		return Database.getExternalDatabaseId(this.sednaReplicationPolicy.getContentRepositoryId());
	}

	public String getTargetDatastoreName() {
		DataStore targetDataStore = null;
		try {
			targetDataStore = this.sednaReplicationPolicy.getTargetDataStore();
		} catch (InvalidSessionException e) {
			// Logged only; the method goes on with a null store.
			log.error("Error in getTargetDatastoreName", e);
		}
		// Null is returned both when the lookup failed and when the policy has no target store.
		if (targetDataStore != null) return targetDataStore.getName();
		return null;
	}

	public String getSourceDatastoreName() {
		DataStore sourceDataStore = null;
		try {
			sourceDataStore = this.sednaReplicationPolicy.getSourceDataStore();
		} catch (InvalidSessionException e) {
			log.error("Error in getSourceDatastoreName", e);
		}
		// As with the target, a failed lookup and a missing store both give null.
		if (sourceDataStore != null) return sourceDataStore.getName();
		return null;
	}

	@Override
	public String getFullyQualifiedName() {
		try {
			return this.sednaReplicationPolicy.getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			// With an invalid session, callers get the short name instead of an exception.
			return this.getName();
		}
	}

	public com.sytavia.sedna.client.model.ReplicationPolicy getSednaObject() {
		return this.sednaReplicationPolicy;
	}
}
