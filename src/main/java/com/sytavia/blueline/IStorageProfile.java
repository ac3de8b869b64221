package com.sytavia.blueline;

/**
 * Storage profile in the Blueline API.
 */
public interface IStorageProfile {

	String getFullyQualifiedName();

	String getName();
}
