package com.sytavia.blueline.metaDataComponents;

import java.util.List;

/**
 * Descriptor propagation in the Blueline API.
 */
public interface IDescriptorPropagation {

	List<String> getDestinationDescriptorIDs();

	String getSourceDescriptorID();
}
