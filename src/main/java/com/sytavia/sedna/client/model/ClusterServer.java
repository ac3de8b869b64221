package com.sytavia.sedna.client.model;

/** A CSB server that is part of a cluster.  */
public interface ClusterServer {
	/** The unique identifier of the CSB server instance. */
	String getNodeId();
	
	/**
	 * Pairs with getNodeId, which holds the unique id of the server instance.
	 */
	void setNodeId(String nodeId);
}
