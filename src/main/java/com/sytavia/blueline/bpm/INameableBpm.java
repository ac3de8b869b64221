package com.sytavia.blueline.bpm;

/**
 * Nameable bpm in the Blueline API.
 */
public interface INameableBpm {

	String getFullyQualifiedName();

	String getName();
}
