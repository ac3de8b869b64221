package com.sytavia.sedna.client.model;

import java.io.Serializable;

/**
 * Definition of one storage target.
 */
public interface StorageTarget extends Serializable {

	/**
	 * @return the datastore used for archiving, if there is an automatic archiving rule
	 *         within this storage target or <code>null</code> if not.
	 */
	DataStore getArchiveDatastore();

	/**
	 * @return the datastore used for synchronous replication, if there is an synchronous replication rule
	 *         within this storage target or <code>null</code> if not.
	 */
	DataStore getSynchronousReplicationDatastore();

	/**
	 * Returns whether the storage target contains a synchronous replication rule.
	 *
	 * @return <code>true</code>, if there is a synchronous replication rule, else <code>false</code>.
	 * @see #getSynchronousReplicationDatastore()
	 */
	boolean isSynchronousReplicationRuleExists();

}
