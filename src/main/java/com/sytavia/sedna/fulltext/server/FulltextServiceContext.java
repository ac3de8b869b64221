/*
 * Holds immutable per-customer connection details for the full-text remote service and builds its
 * endpoint URL. getUrl picks the scheme from useSsl, appends the given hostname and port, then
 * adds the fixed service path.
 */
package com.sytavia.sedna.fulltext.server;

import java.io.Serializable;

public class FulltextServiceContext implements Serializable {
	
	private final String customer;
	private final String ticket;
	private final boolean useSsl;
	private final int rmiPort;
	
	public FulltextServiceContext(String customer, String ticket, boolean useSsl, int rmiPort) {
		this.customer = customer;
		this.ticket = ticket;
		this.useSsl = useSsl;
		this.rmiPort = rmiPort;
	}
	
	private String buildUrl(String protocol) {
		return protocol + '/' + "FullTextRemoteService";
	}
	
	private String getProtocol(boolean ssl) {
		if (ssl) {
			return "https";
		} else {
			return "http";
		}
	}
	
	public String getCustomer() {
		return customer;
	}
	
	public String getUrl(String hostname) {
		return buildUrl(getProtocol(useSsl) + "://" + hostname + ":" + rmiPort);
	}
	
	public String getTicket() {
		return ticket;
	}
	
}
