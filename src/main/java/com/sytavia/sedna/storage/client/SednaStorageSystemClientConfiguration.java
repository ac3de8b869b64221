/*
 * Collects the HTTP client settings of the storage client, taking each default from a JVM system
 * property when the object is created and falling back to fixed values otherwise. The
 * four-argument constructor runs the same property lookups first and then overwrites socket
 * timeout, connection timeout, retries and locale. A client linked through
 * setSednaStorageSystemClient receives a freshly built RequestConfig whenever the socket,
 * connection or connection-request timeout setter is called; the other setters only change fields
 * here. While a client is linked, getSocketTimeout reports the client's value rather than this
 * object's field.
 */
package com.sytavia.sedna.storage.client;

import java.io.Serializable;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.config.RequestConfig;

public class SednaStorageSystemClientConfiguration implements Serializable {

  private static final long serialVersionUID = 8728859789379969597L;
  
  private static final Log log = LogFactory.getLog(SednaStorageSystemClientConfiguration.class);

  /**
   * Property keys; they are read in the field initializers below, once per new instance.
   */
  private static final String SOCKET_TIMEOUT = "de.sytavia.doxis4.storage.client.socketTimeout";
  private static final String HTTPS_PROXY_PORT = "https.proxyPort";
  private static final String HTTPS_PROXY_HOST = "https.proxyHost";
  private static final String HTTP_PROXY_PORT = "http.proxyPort";
  private static final String HTTP_PROXY_HOST = "http.proxyHost";
  /**
   * Only the presence of this key matters: the field initializer uses containsKey, so any value,
   * even false, turns content length validation off.
   */
  private static final String CSB_STORAGE_INGORE_CONTENT_LENGTH_VALIDATION_ON_ARCHIVE = "csbStorageIngoreContentLengthValidationOnArchive";
  private static final String CSB_STORAGE_CONTENT_COMPRESSION = "csbStorageContentCompression";
  private static final String REQUEST_SENT_RETRY_ENABLED_PROPERTY = "de.sytavia.doxis4.storage.client.requestSentRetryEnabled";
  private static final String CONNECTION_REUSE_IDLE_TIMEOUT = "de.sytavia.doxis4.storage.connectionReuseIdleTimeoutInSeconds";
  private static final String SEND_BUFFER_SIZE = "de.sytavia.doxis4.storage.client.sendBufferSize";
  private static final String CLIENT_MAX_CONNECTIONS = "de.sytavia.doxis4.storage.client.maxConnections";
  private static final String CLIENT_CONNECTION_REQUEST_TIMEOUT = "de.sytavia.doxis4.storage.client.connectionRequestTimeout";
  private static final String CLIENT_CONNECTION_TIMEOUT = "de.sytavia.doxis4.storage.client.connectionTimeout";
  private static final String CLIENT_MAX_RETRIES = "de.sytavia.doxis4.storage.client.maxRetries";
  private static final String CLIENT_HASH_VALIDATION_ON_ARCHIVE = "de.sytavia.doxis4.storage.client.hashValidationOnArchive";
  private static final String CLIENT_BUFFER_INPUTSTREAM = "de.sytavia.doxis4.storage.client.bufferInputStream";
  private static final String CLIENT_HASH_ALGORITHM_LIFETIME = "de.sytavia.doxis4.storage.client.hashAlgorithmCacheLifeTime";
  private static final String CLIENT_COMPRESSION_ON_POST_LIFETIME = "de.sytavia.doxis4.storage.client.compresseionOnPostCacheLifeTime";
  
  /**
   * Field initializers run for every constructor, so a system property changed later affects only
   * instances created afterwards.
   */
  private boolean bufferInputStream = parseBooleanProperty(CLIENT_BUFFER_INPUTSTREAM, false);
	private boolean hashCodeValidationOnArchive = parseBooleanProperty(CLIENT_HASH_VALIDATION_ON_ARCHIVE, true);
  private boolean contentLengthValidationOnArchive = !System.getProperties().containsKey(CSB_STORAGE_INGORE_CONTENT_LENGTH_VALIDATION_ON_ARCHIVE);
  private boolean contentCompression= parseBooleanProperty(CSB_STORAGE_CONTENT_COMPRESSION, false);
  private boolean requestSentRetryEnabled = parseBooleanProperty(REQUEST_SENT_RETRY_ENABLED_PROPERTY, false);
  
  
	/**
	 * Integer.getInteger falls back to the given default when the property is missing or not a
	 * valid integer, e.g. a value of 10s yields 10000.
	 */
	private int connectionRequestTimeout = Integer.getInteger(CLIENT_CONNECTION_REQUEST_TIMEOUT, 10000);
	private int connectionTimeout = Integer.getInteger(CLIENT_CONNECTION_TIMEOUT, 10000);
	private int maxConnections = Integer.getInteger(CLIENT_MAX_CONNECTIONS, 30);
	private int maxRetries = Integer.getInteger(CLIENT_MAX_RETRIES, 3);
	/**
	 * These timeouts end up in RequestConfig, whose timeout values are milliseconds, so the
	 * default 30000 is 30 seconds.
	 */
	private int socketTimeout = Integer.getInteger(SOCKET_TIMEOUT, 30000);
	private int connectionReuseIdleTimeoutInSeconds= Integer.getInteger(CONNECTION_REUSE_IDLE_TIMEOUT, 50);
	private int sendBufferSize = Integer.getInteger(SEND_BUFFER_SIZE, 4*1024);
	
	/**
	 * The default 1000l*60l*30l evaluates to 1,800,000.
	 */
	private long hashAlgorithmCacheLifeTime = Long.getLong(CLIENT_HASH_ALGORITHM_LIFETIME, 1000l*60l*30l);
	private long compresseionOnPostCacheLifeTime= Long.getLong(CLIENT_COMPRESSION_ON_POST_LIFETIME, 1000l*60l*30l);
  private Locale locale = Locale.getDefault();
  /**
   * A null host or a port of -1 means the property was absent; isHttpProxyEnabled treats either as
   * no proxy.
   */
  private String httpProxyHost = System.getProperty(HTTP_PROXY_HOST, null);
  private int httpProxyPort = Integer.getInteger(HTTP_PROXY_PORT, -1);

  private String httpsProxyHost = System.getProperty(HTTPS_PROXY_HOST, null);
  private int httpsProxyPort = Integer.getInteger(HTTPS_PROXY_PORT, -1);
  
  /**
   * Transient, so it is null after deserialization; then getSocketTimeout falls back to the field
   * and the timeout setters push nothing.
   */
  private transient SednaStorageSystemClient sednaStorageSystemClient;
  
  public SednaStorageSystemClientConfiguration() {

  }
  
  /**
   * Case-insensitive true, y, j and the exact string 1 give true; false, n and 0 give false.
   * Anything else, such as yes or on, and a missing or blank value return defaultValue.
   */
  private static boolean parseBooleanProperty(final String key, final boolean defaultValue) {
    final String prop = System.getProperty(key);
    if(StringUtils.isNotBlank(prop)) {
      if(prop.equalsIgnoreCase(Boolean.TRUE.toString())) {
        return true;
      }
      if("1".equals(prop)) {
        return true;
      }
      if(prop.equalsIgnoreCase("y")) {
        return true;
      }
      if(prop.equalsIgnoreCase("j")) {// German 'ja' == yes
        return true;
      }
      if(prop.equalsIgnoreCase(Boolean.FALSE.toString())) {
        return false;
      }
      if(prop.equalsIgnoreCase("n")) {
        return false;
      }
      if("0".equals(prop)) {
        return false;
      }
    }
    return defaultValue;

  }
  
	/**
	 * The field initializers run before this body, so every setting not passed here still comes
	 * from system properties; no linked client exists yet, so nothing is pushed.
	 */
	public SednaStorageSystemClientConfiguration(final int socketTimeout, 
	                                             final int connectionTimeout, 
	                                             final int maxRetries,
	                                             final Locale locale) {
		this.socketTimeout = socketTimeout;
		this.connectionTimeout = connectionTimeout;
		this.maxRetries = maxRetries;
		this.locale = locale;

	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public long getHashAlgorithmCacheLifeTime() {
		return hashAlgorithmCacheLifeTime;
	}

	public long getCompressionOnPostCacheLifeTime() {
		return this.compresseionOnPostCacheLifeTime;
	}

	public Locale getLocale() {
		return locale;
	}

	public int getMaxConnections() {
		return maxConnections;
	}

	public int getMaxRetries() {
		return maxRetries;
	}
	
	/**
	 * With a linked client this returns that client's current RequestConfig socket timeout, which
	 * can differ from the field if the client's configuration was replaced elsewhere.
	 */
	public int getSocketTimeout() {
	  if(sednaStorageSystemClient == null) {
        return socketTimeout;
    }
	  return sednaStorageSystemClient.getRequestConfig().getSocketTimeout();
	}

	public boolean isBufferInputStream() {
		return bufferInputStream;
	}

	public boolean isHashCodeValidationOnArchive() {
		return hashCodeValidationOnArchive;
	}

	public void setBufferInputStream(final boolean bufferInputStream) {
		this.bufferInputStream = bufferInputStream;
	}

	/**
	 * Pushes the change to a linked client; the connection timeout feeds
	 * RequestConfig.setConnectTimeout.
	 */
	public void setConnectionTimeout(final int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
		updateClientConfiguration();
	}

	public void setHashAlgorithmCacheLifeTime(final long lifeTime) {
		this.hashAlgorithmCacheLifeTime = lifeTime;
	}

	public void setCompressionOnPostCacheLifeTime(final long lifeTime) {
		this.compresseionOnPostCacheLifeTime = lifeTime;
	}

	public void setHashCodeValidationOnArchive(final boolean validateHashCodeOnArchive) {
		this.hashCodeValidationOnArchive = validateHashCodeOnArchive;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Only stored here; a linked client is not updated by this setter.
	 */
	public void setMaxConnections(final int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public void setMaxRetries(final int retries) {
		this.maxRetries = retries;
	}
	
	public void setSocketTimeout(final int socketTimeout) {
		this.socketTimeout = socketTimeout;
    updateClientConfiguration();
	}

	
	/**
	 * Rebuilds the whole RequestConfig from current fields, so a push also carries the latest
	 * connection-request timeout and compression flag.
	 */
	private void updateClientConfiguration () {
	  if(sednaStorageSystemClient != null) {
      sednaStorageSystemClient.setRequestConfig(getRequestConfig());
  }
	}
	
	/**
	 * Package-private; returns a new RequestConfig on each call, built from socket timeout,
	 * connection-request timeout, connection timeout and the compression flag.
	 */
	RequestConfig getRequestConfig() {
    final RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
    requestConfigBuilder.setSocketTimeout(socketTimeout);
    requestConfigBuilder.setConnectionRequestTimeout(connectionRequestTimeout);
    requestConfigBuilder.setConnectTimeout(connectionTimeout);
    requestConfigBuilder.setContentCompressionEnabled(contentCompression);
    return requestConfigBuilder.build();
	}
	
  public boolean isContentLengthValidationOnArchive() {
    return contentLengthValidationOnArchive;
  }

  public void setContentLengthValidationOnArchive(final boolean contentLengthValidationOnArchive) {
    this.contentLengthValidationOnArchive = contentLengthValidationOnArchive;
  }	

  /**
   * True only for a non-blank host with a port of 0 or more: a host set with port -1 gives false,
   * port 0 gives true.
   */
  public boolean isHttpProxyEnabled() {
    return httpProxyHost != null && !httpProxyHost.trim().isEmpty() && httpProxyPort > -1;
  }

  public boolean isHttpsProxyEnabled() {
    return httpsProxyHost != null && !httpsProxyHost.trim().isEmpty() && httpsProxyPort > -1;
  }

  public String getHttpProxyHost() {
    return httpProxyHost;
  }

  public void setHttpProxyHost(final String httpProxyHost) {
    this.httpProxyHost = httpProxyHost;
  }

  public int getHttpProxyPort() {
    return httpProxyPort;
  }

  public void setHttpProxyPort(final int httpProxyPort) {
    this.httpProxyPort = httpProxyPort;
  }

  public String getHttpsProxyHost() {
    return httpsProxyHost;
  }

  public void setHttpsProxyHost(final String httpsProxyHost) {
    this.httpsProxyHost = httpsProxyHost;
  }

  public int getHttpsProxyPort() {
    return httpsProxyPort;
  }

  public void setHttpsProxyPort(final int httpsProxyPort) {
    this.httpsProxyPort = httpsProxyPort;
  }

  public int getConnectionRequestTimeout() {
    return connectionRequestTimeout;
  }

  public void setConnectionRequestTimeout(int connectionRequestTimeout) {
    this.connectionRequestTimeout = connectionRequestTimeout;
    updateClientConfiguration();
  }

  SednaStorageSystemClient getSednaStorageSystemClient() {
    return sednaStorageSystemClient;
  }

  /**
   * Linking does not push the current settings; the client is updated only on a later timeout
   * setter call.
   */
  void setSednaStorageSystemClient(final SednaStorageSystemClient sednaStorageSystemClient) {
    this.sednaStorageSystemClient = sednaStorageSystemClient;
  }

  public boolean isContentCompression() {
    return contentCompression;
  }

  /**
   * Unlike the timeout setters this does not call updateClientConfiguration; the new flag reaches
   * a linked client with the next timeout change.
   */
  public void setContentCompression(final boolean contentCompression) {
    this.contentCompression = contentCompression;
  }

  public boolean isRequestSentRetryEnabled() {
    return requestSentRetryEnabled;
  }

  public void setRequestSentRetryEnabled(boolean requestSentRetryEnabled) {
    this.requestSentRetryEnabled = requestSentRetryEnabled;
  }

  public int getConnectionReuseIdleTimeoutInSeconds() {
    return connectionReuseIdleTimeoutInSeconds;
  }

  public void setConnectionReuseIdleTimeoutInSeconds(final int connectionReuseIdleTimeoutInSeconds) {
    this.connectionReuseIdleTimeoutInSeconds = connectionReuseIdleTimeoutInSeconds;
  }

  public int getSendBufferSize() {
    return sendBufferSize;
  }

  public void setSendBufferSize(final int sendBufferSize) {
    this.sendBufferSize = sendBufferSize;
  }

}
