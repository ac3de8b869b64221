package com.sytavia.blueline;

/**
 * Descriptor profile in the Blueline API.
 */
public interface IDescriptorProfile {

	String[] getDescriptorIDs();

	String[] getDescriptorProfileIDs();

	String getFullyQualifiedName();

	String getID();

	String getName();
}
