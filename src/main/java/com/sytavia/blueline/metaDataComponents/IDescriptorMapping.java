package com.sytavia.blueline.metaDataComponents;

import java.util.List;

/**
 * Descriptor mapping in the Blueline API.
 */
public interface IDescriptorMapping {

	List<IDescriptorMappingAttribute> getAttributes();

	String getDescriptorId();

	boolean isPreferNonEmptyValues();
}
