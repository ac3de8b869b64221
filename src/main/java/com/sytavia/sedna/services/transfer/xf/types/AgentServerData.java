package com.sytavia.sedna.services.transfer.xf.types;

/**
 * An agent server of the cluster: its URL, priority and status (an AgentServerStatus name).
 */
public class AgentServerData extends ClusterServerData {

	private static final long serialVersionUID = 1L;

	private String url;
	private short priority;
	private String status;

	public String getURL() {
		return url;
	}

	public void setURL(final String url) {
		this.url = url;
	}

	public short getPriority() {
		return priority;
	}

	public void setPriority(final short priority) {
		this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}
}
