package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the local node deletion mode in the Blueline API.
 */
public enum LocalNodeDeletionMode {

	ANY_NODES,
	EMPTY_NODES_ONLY
}
