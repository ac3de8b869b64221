package com.sytavia.blueline;

/**
 * Values of the descriptor usage in the Blueline API.
 */
public enum DescriptorUsage {

	FULLTEXT,
	INDEX,
	INDEX_WITH_FULLTEXT_TAG,
	NON_INDEX,
	NON_INDEX_WITH_FULLTEXT_TAG
}
