package de.sytavia.doxis4.commons;

/**
 * A host name with a port, e.g. one entry of a host list "h1:9200,h2:9200".
 */
public class HostPort {

  public final String host;
  public final int port;

  public HostPort(final String host, final int port) {
    this.host = host;
    this.port = port;
  }
}
