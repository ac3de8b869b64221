package com.sytavia.sedna.clientimpl.services.replication;

import com.sytavia.sedna.client.replicationservice.ReplicationService;

/**
 * This interface offers methods to address the essential tasks for Sync
 * Replication.
 * 
 *
 */
public interface ReplicationServiceInt extends ReplicationService {

}
