package com.sytavia.sedna.client.model;

/**
 * Provides the status of a synchronous replication.
 */
public enum SynchronousReplicationStatus {
	
	/**
	 * Synchronous replication was finished successfully.
	 */
	FINISHED,
	
	/**
	 * Synchronous replication failed.
	 */
	FAILED,
	
	/**
	 * Target system is set to read only.
	 */
	TARGET_READ_ONLY,
	
	/**
	 * Source system does not exist or failed.
	 */
	SOURCE_FAILED,
	
	/**
	 * Target system does not exist or failed.
	 */
	TARGET_FAILED,
	
	/**
	 * No target or source storagelocator found within synchronous replication process.
	 */
	NO_SOURCE_OR_TARGET_STORAGELOCATOR,
	
	/**
	 * Source system is set to deactivated.
	 */
	SOURCE_DEACTIVATED,
	
	/**
	 * Target system is set to deactivated.
	 */
	TARGET_DEACTIVATED,
	
	/**
	 * No synchronous replication needed.
	 */
	NO_REPLICATION_NEEDED,
	
	/**
	 * One ore more storagelocator was skipped.
	 */
	SKIPPED;
}
