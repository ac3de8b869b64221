package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the descriptor propagation type in the Blueline API.
 */
public enum DescriptorPropagationType {

	INITIAL,
	INITIAL_NO_OVERWRITE,
	NONE,
	SYNCHRONIZED
}
