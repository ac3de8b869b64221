package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the descriptor mapping usage in the Blueline API.
 */
public enum DescriptorMappingUsage {

	ANY,
	SMART_OFFICE_PLUS
}
