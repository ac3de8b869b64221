package com.sytavia.blueline;

/**
 * Synchronous replication info in the Blueline API.
 */
public interface ISynchronousReplicationInfo {
}
