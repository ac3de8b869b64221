package com.sytavia.blueline.metaDataComponents;

/**
 * Descriptor mapping attribute in the Blueline API.
 */
public interface IDescriptorMappingAttribute {

	String getAttribute();

	DescriptorMappingAttributeType getType();
}
