package com.sytavia.sedna.client.model;

/**
 * Enum for DateType in replication search attributes
 */
public enum ReplicationSearchDateEnum {
	/**
	 * Picks which date a replication search filters on.
	 */
	ACTIVATION_DATE,
	MODIFICATION_DATE,
	INSTANCE_DATE
}
