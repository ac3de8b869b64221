package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.DistributionChannelType;

/**
 * SNMP distribution channel: the host, port and community traps are sent to. Its type is always
 * SNMP, fixed by the constructor.
 */
public class SysEvtSnmpDistributionChannelData extends SysEvtDistributionChannelData {

	private static final long serialVersionUID = 1L;

	private String host;
	private int port;
	private String community;

	public SysEvtSnmpDistributionChannelData() {
		super(DistributionChannelType.SNMP);
	}

	public String getHost() {
		return host;
	}

	public void setHost(final String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(final int port) {
		this.port = port;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(final String community) {
		this.community = community;
	}
}
