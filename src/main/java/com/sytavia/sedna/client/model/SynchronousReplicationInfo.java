package com.sytavia.sedna.client.model;

import java.io.Serializable;

/**
 * Provides the status of a synchronous replication for a {@link StorageLocator}.
 * If it wasn't successful, {@link #getErrorMessage()} will show what went wrong.
 */
public interface SynchronousReplicationInfo extends Serializable {

	/**
	 * Returns an error message which will occur if this info's status
	 * doesn't equal {@link SynchronousReplicationStatus#FINISHED}.
	 *
	 * @return the errormessage
	 */
	String getErrorMessage();

	/**
	 * Returns the status of the synchronous replication.
	 *
	 * @return the {@link SynchronousReplicationStatus}
	 */
	SynchronousReplicationStatus getSynchronousReplicationStatus();
}
