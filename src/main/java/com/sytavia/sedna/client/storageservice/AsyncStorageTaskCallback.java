/*
 * Adds to the replication task callback a method taking a longrunner id;
 * removeAttributeDefinitionFromContentRepositories receives this type.
 */
package com.sytavia.sedna.client.storageservice;

import com.sytavia.sedna.client.replicationservice.AsyncReplicationTaskCallback;

public interface AsyncStorageTaskCallback extends AsyncReplicationTaskCallback {
    public void addLongrunners(String longrunnerId);
}
