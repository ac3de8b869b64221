/*
 * Describes one full-text server in a cluster. Host, owner id and port live in fields, while
 * protocol and node id are kept as inherited additional properties under fixed keys, so both are
 * read and written through the parent's property methods rather than fields.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class FulltextServerData extends ClusterServerData {
	private static final long serialVersionUID = -1299976512528973974L;
	
	private String host;
	private String ownerId;
	private int serverPort;
	
	/**
	 * Reads the protocol from the "ftserver_protocol" property, passing "http" to the lookup as
	 * the fallback value.
	 */
	public String getProtocol() {
		return getAdditionalPropertySingleValue("ftserver_protocol", String.class, "http");
	}
	
	public String getHost() {
		return this.host;
	}
	
	public String getOwnerId() {
		return this.ownerId;
	}
	
	public int getServerPort() {
		return this.serverPort;
	}
	
	public String getNodeId() {
		return getAdditionalPropertySingleValue("cluster_server_node_id", String.class);
	}
	
	public void setProtocol(String protocol) {
		// Unlike setNodeId, this stores the value without a null check.
		setAdditionalProperty("ftserver_protocol", protocol, TOState.CREATE);
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	
	public void setNodeId(String nodeId) {
		// A null node id makes no call at all, so any node id set earlier stays in place.
		if (nodeId != null) {
			setAdditionalProperty("cluster_server_node_id", nodeId, TOState.CREATE);
		}
	}
	
	
}
