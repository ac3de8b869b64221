package com.sytavia.blueline;

/**
 * Replication policy in the Blueline API.
 */
public interface IReplicationPolicy {

	String getFullyQualifiedName();

	String getName();
}
