package com.sytavia.blueline;

/**
 * Values of the descriptor validation type in the Blueline API.
 */
public enum DescriptorValidationType {

	SCRIPT,
	STRING_MATRIX
}
