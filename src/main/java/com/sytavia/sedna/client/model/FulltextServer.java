package com.sytavia.sedna.client.model;

/** A fulltext server for a TIE. */
public interface FulltextServer extends NameableAccessControlledObject, StorableObject, ClusterServer
{
	/**
	 * Protocol, host and server port are kept as separate values, each with its own getter and
	 * setter.
	 */
	public String getProtocol();

	public String getHost();

	public int getServerPort();

	public void setProtocol(String protocol);

	public void setHost(String host);

	public void setServerPort(int port);

	/**
	 * @return the ID of the security object type given when this fulltext server was created; {@code null} for one read from the server
	 */
	public String getSecurityObjectTypeId();
}
