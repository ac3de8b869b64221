/*
 * Holds a client proxy together with its service interface, its pool key and its endpoint URL.
 */
package com.sytavia.sedna.services.transfer.cxf;

public class ClientService {
  public final Class<?> type;
  final String key;
  final String url;
  public final Object proxy;

  public ClientService(Class<?> type, String url, Object proxy) {
    // Without an explicit key, the URL itself is the key.
    this(type, url, url, proxy);
  }

  public ClientService(Class<?> type, String key, String url, Object proxy) {
    this.type = type;
    this.key = key;
    this.url = url;
    this.proxy = proxy;
  }
}
