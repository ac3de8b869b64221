package com.sytavia.blueline;

/**
 * Descriptor format in the Blueline API.
 */
public interface IDescriptorFormat {

	int getLength();

	int getValueType();
}
