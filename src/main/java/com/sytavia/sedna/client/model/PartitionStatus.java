package com.sytavia.sedna.client.model;

/**
 * Defines the status of a partition. Possible status are open and closed.
 */
public enum PartitionStatus {

	/** Partition is open and writing access is allowed for records. */
	OPEN,

	/** Partition is closed and only read access is allowed. */
	CLOSED

}
