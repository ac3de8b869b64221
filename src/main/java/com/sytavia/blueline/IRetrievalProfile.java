package com.sytavia.blueline;

/**
 * Retrieval profile in the Blueline API.
 */
public interface IRetrievalProfile {

	String getFullyQualifiedName();

	String getName();
}
