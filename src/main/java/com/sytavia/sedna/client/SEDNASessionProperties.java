package com.sytavia.sedna.client;

import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Holds the parameters for the SEDNA session.
 * The following parameters can be set (system properties or in a prop-file):
 * 
 * com.sytavia.sedna.serverport=8080
 * com.sytavia.sedna.server=sednaserver
 * 
 * com.sytavia.sedna.clientimpl.comm.soap.zippedreqresp=false
 * com.sytavia.sedna.clientimpl.comm.soap.usessl=false
 * 
 * com.sytavia.sedna.storageserverretries=3
 * com.sytavia.sedna.storageservertimeout=60000
 * com.sytavia.sedna.locale
 * 
 *
 */
public class SEDNASessionProperties {
    
    protected static final String HTTP_PARAMETER_PREFIX = "http.";
    protected static final String PARAMETER_PREFIX = "com.sytavia.sedna.";
    protected static final String CLIENT_PARAMETER_PREFIX = PARAMETER_PREFIX + "client.";
    protected static final String CLIENT_HTTP_PARAMETER_PREFIX = CLIENT_PARAMETER_PREFIX + HTTP_PARAMETER_PREFIX;

    public static final boolean DEFAULT_USE_SSL = false;
    public static final boolean DEFAULT_USE_COMPRESSION = false;
    
    public static final String SESSION_CACHE_MODE = SessionCacheMode.class.getName();
    public static final String SESSION_CACHE_OFF = SessionCacheMode.SESSION_CACHE_OFF.name();
    public static final String SESSION_CACHE_READONLY = SessionCacheMode.SESSION_CACHE_READONLY.name();
    public static final String SESSION_CACHE_WRITEONLY = SessionCacheMode.SESSION_CACHE_WRITEONLY.name();
    public static final String SESSION_CACHE_READWRITE = SessionCacheMode.SESSION_CACHE_READWRITE.name();

    public static final String SESSION_CACHE_STRATEGY = SessionCacheStrategy.class.getName();
    public static final String SESSION_CACHE_SESSIONLEVEL = SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL.name();
    public static final String SESSION_CACHE_USERLEVEL = SessionCacheStrategy.SESSION_CACHE_USERLEVEL.name();
    public static final String SESSION_CACHE_CUSTOMERLEVEL = SessionCacheStrategy.SESSION_CACHE_CUSTOMERLEVEL.name();
    
    public static final String CACHE_ENABLED = PARAMETER_PREFIX + "client.cache";
    public static final String SEDNASERVER = PARAMETER_PREFIX + "server";
    public static final String SEDNASERVERPORT = PARAMETER_PREFIX + "serverport";
    public static final String SESSION_PREFERRED = PARAMETER_PREFIX + "client.SessionPreferred";
    /**
     * Locale of the application
     */
    public static final String LOCALE = PARAMETER_PREFIX + "locale";
    /**
     * If true, requests and responses are compressed.
     */
    public static final String XFIREZIPPEDREQRESP = PARAMETER_PREFIX + "clientimpl.comm.soap.zippedreqresp";
    /**
     * If true, Web service calls (not streams) are done over an encrypted channel (SSL)
     */
    public static final String USESSL = PARAMETER_PREFIX + "clientimpl.comm.soap.usessl";
    /*
     * How long the client can hold a connection to the StorageServer 
     * until a timeout occurs and the StorageServer caches the stream into a temp file 
     */
    public static final String STORAGESERVERTIMEOUT = PARAMETER_PREFIX + "storageservertimeout";    
    /*
     * The number of retries to fetch data from the StorageServer.
     * A retry would occur in case of a timeout or an exception.
     */
    public static final String STORAGESERVERRETRIES = PARAMETER_PREFIX + "storageserverretries";    
   
    /*
     * Should an input stream from the StorageServer be buffered or not?
     * However, this would mean that we have the full content in memory.
     */
    public static final String STORAGESERVERBUFFERIO = PARAMETER_PREFIX + "storageserverbufferio";

    /**
     * Maximum connections on the storage server connection pool
     */
    public static final String STORAGESERVERMAXCONNECTIONS = PARAMETER_PREFIX + "storageservermaxconnections";

    /**
     * The time in ms the client will wait for an answer to aquire a connection
     */
    public static final String STORAGESERVERGETCONNECTIONTIMEOUT = PARAMETER_PREFIX + "storageservergetconnectiontimeout";

    /**
     * If set to true, SEDNA Client library prefers node (as determined by the IP address of DNS lookup) that last Session was 
     * opened against. Changing this property at runtime of the Client application will change current session only  
     */
    public static final String LOADBALANCING = PARAMETER_PREFIX + "client.loadBalancing";

    /**
     * If set to true, SEDNA Client library will try to reconnect to another cluster node in case of the (hardware) failure of first node. 
     * In this case any uncommitted changes done in the SEDNA will be lost!
     */
    public static final String TRANSPARENT_APPLICATION_FAILOVER = PARAMETER_PREFIX + "client.transparentApplicationFailover";
    
    /**
     * This strips one leading "http." so the name can sit under CLIENT_HTTP_PARAMETER_PREFIX
     * without the prefix appearing twice. Names without that prefix come back unchanged.
     */
    protected static String getHttpParameterName(String rawHttpParameterName) {
        return rawHttpParameterName.startsWith(HTTP_PARAMETER_PREFIX) ?
                rawHttpParameterName.substring(HTTP_PARAMETER_PREFIX.length()) :
                rawHttpParameterName;
    }
    
    protected static String getTimeoutTypeConfigurationKey(TimeoutType timeoutType) {
        return SO_TIMEOUT_PREFIX + '.' + timeoutType.name().toLowerCase();
    }
    
    /**
     * This must stay declared above the SOCKET_TIMEOUT_* constants, because static fields
     * initialise in textual order and those constants read this one through
     * getTimeoutTypeConfigurationKey. Declared below, they would be built from null, giving
     * com.sytavia.sedna.client.http.null.short. HttpClient's SO_TIMEOUT name http.socket.timeout
     * becomes socket.timeout here.
     */
    private static final String SO_TIMEOUT_PREFIX = getHttpParameterName(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT);
    
    /**
     * For example, SHORT gives com.sytavia.sedna.client.http.socket.timeout.short.
     */
    public static final String SOCKET_TIMEOUT_SHORT = CLIENT_HTTP_PARAMETER_PREFIX + getTimeoutTypeConfigurationKey(TimeoutType.SHORT);
    public static final String SOCKET_TIMEOUT_MEDIUM = CLIENT_HTTP_PARAMETER_PREFIX + getTimeoutTypeConfigurationKey(TimeoutType.MEDIUM);
    public static final String SOCKET_TIMEOUT_LONG = CLIENT_HTTP_PARAMETER_PREFIX + getTimeoutTypeConfigurationKey(TimeoutType.LONG);
    public static final String SOCKET_TIMEOUT_UNLIMITED = CLIENT_HTTP_PARAMETER_PREFIX + getTimeoutTypeConfigurationKey(TimeoutType.UNLIMITED);
    
    public static final String DISABLE_CLIENT_SIDE_PERMISSION_CHECK = PARAMETER_PREFIX + "disableClientSidePermissionCheck";

    public static final String SESSION_VALIDATE_USER_INPUT = PARAMETER_PREFIX + "validateUserInput";
    
    public static final String STORAGE_IO_RETRY_BUFFER_SIZE = PARAMETER_PREFIX + "storage.io.retry.buffer.size.kb";

    public static final String CLIENT_INET_ADDRESS = CLIENT_PARAMETER_PREFIX + "ip";
    public static final String CLIENT_HOST_NAME = CLIENT_PARAMETER_PREFIX + "hostName";
    
    public static final String CLIENT_PRECHECK_ACT_ON_INSTRUCTIONS = CLIENT_PARAMETER_PREFIX + "precheckActOnInstructions";
    
    public static final String SEND_URLS_IN_EXTERNAL_FORM = PARAMETER_PREFIX + "urls.in.external";
    
    public static Properties getProperties(String sednaServer, int sednaServerPort) {
        Properties p = getProperties();
        p.setProperty(SEDNASERVER, sednaServer);
        // The port is stored as a string because getProperty returns null for a non-String value,
        // so an Integer would not be found.
        p.setProperty(SEDNASERVERPORT, "" + sednaServerPort);
        return p;
    }

    public static Properties getProperties(String sednaServer, int sednaServerPort, String locale) {
        Properties p = getProperties();
        p.setProperty(SEDNASERVER, sednaServer);
        p.setProperty(SEDNASERVERPORT, "" + sednaServerPort);
        p.setProperty(LOCALE, locale);
        return p;
    }

    public static Properties getProperties(String sednaServer, int sednaServerPort, 
            boolean zipped, String locale) {
        Properties p = getProperties();
        p.setProperty(SEDNASERVER, sednaServer);
        p.setProperty(SEDNASERVERPORT, "" + sednaServerPort);
        p.setProperty(XFIREZIPPEDREQRESP, "" + zipped);
        p.setProperty(LOCALE, locale);
        return p;
    }

    /**
     * This chains to the live System properties unless
     * com.sytavia.sedna.client.useSystemPropertiesAsDefault holds something other than "true"
     * (case-insensitive); an unset flag chains. Lookups fall back to System properties at read
     * time, so a system property wins over the built-in defaults below.
     */
    private static final Properties DEFAULTS = Boolean
            .parseBoolean(System.getProperty("com.sytavia.sedna.client.useSystemPropertiesAsDefault", Boolean.TRUE.toString()))
                    ? new Properties(System.getProperties())
                    : new Properties();

    static {
        
        // Storage server parameters
        setDefault(DEFAULTS, STORAGESERVERBUFFERIO, "true");
        setDefault(DEFAULTS, STORAGESERVERRETRIES, "3");
        setDefault(DEFAULTS, STORAGESERVERTIMEOUT, "60000");

        // Communication options
        setDefault(DEFAULTS, USESSL, Boolean.toString(DEFAULT_USE_SSL));
        setDefault(DEFAULTS, XFIREZIPPEDREQRESP, Boolean.toString(DEFAULT_USE_COMPRESSION));
        
        setDefault(DEFAULTS, SESSION_CACHE_MODE, SESSION_CACHE_READWRITE);
        setDefault(DEFAULTS, SESSION_CACHE_STRATEGY, SESSION_CACHE_SESSIONLEVEL);
        
        setDefault(DEFAULTS, CACHE_ENABLED, "true");
    }
    
    /**
     * Checks existence of key in target and sets it to the given default value if it is not set
     * @param target 
     * @param key
     * @param defaultValue
     */
    private static void setDefault(Properties target, String key, String defaultValue) {
        // getProperty also searches the defaults chain. A key present only as a system property
        // therefore counts as set and keeps its value.
        if (target.getProperty(key) == null) {
            target.setProperty(key, defaultValue);
        }
    }
        
    /**
     * Each call returns a new Properties layered over the shared DEFAULTS, so setProperty on the
     * result never changes DEFAULTS. getProperty, propertyNames and stringPropertyNames see the
     * defaults; keySet, entrySet and size do not.
     */
    public static Properties getProperties() {
        return new Properties(DEFAULTS);
    }

    /**
     * Timeout and retry counts are stored exactly as given, negative values included.
     */
    public static Properties getProperties(String sednaServer, int sednaServerPort, String locale, boolean zipped,
            int storageServerConnectionTimeout, int storageServerConnectionRetries, boolean bufferStorageServerInputStream) {
        Properties p = getProperties();
        p.setProperty(SEDNASERVER, sednaServer);
        p.setProperty(SEDNASERVERPORT, "" + sednaServerPort);
        p.setProperty(LOCALE, locale);

        p.setProperty(XFIREZIPPEDREQRESP, "" + zipped);

        p.setProperty(STORAGESERVERBUFFERIO, "" + bufferStorageServerInputStream);
        p.setProperty(STORAGESERVERRETRIES, "" + storageServerConnectionRetries);
        p.setProperty(STORAGESERVERTIMEOUT, "" + storageServerConnectionTimeout);

        return p;

    }

    /**
     * Values from the file override the defaults, but only in the returned object. Properties.load
     * reads the stream as ISO 8859-1. A missing file raises IOException, and the stream is closed
     * either way.
     */
    public static Properties loadPropertiesFile(String fileName) throws IOException {
        Properties result = getProperties();
        try (InputStream is = new FileInputStream(fileName)) {
            result.load(is);
        }
        return result;
    }

    private static final String NODE_PREFIX_FORMAT = "node%04d.%s";

    /**
     * This appends the server under the first free node index, counting from 1. An index counts as
     * taken if either its server key or its port key exists. With node0001 used, the next call
     * writes node0002.com.ser.sedna.server and node0002.com.ser.sedna.serverport.
     */
    public static void addServer(Properties serverProperties, String server, int port, Properties params) {
        int i = 1;
        // Indexes are zero-padded to four digits; past 9999 the number simply gets wider.
        while (serverProperties.getProperty(String.format(NODE_PREFIX_FORMAT, i, SEDNASERVER)) != null || serverProperties.getProperty(String.format(NODE_PREFIX_FORMAT, i, SEDNASERVERPORT)) != null) {
            i++;
        }
        serverProperties.put(String.format(NODE_PREFIX_FORMAT, i, SEDNASERVER), server);
        serverProperties.put(String.format(NODE_PREFIX_FORMAT, i, SEDNASERVERPORT), Integer.toString(port));
        // params may be null. propertyNames also lists the defaults of params, so those entries
        // are copied under the node prefix too.
        if (params != null) {
            for (final Enumeration<?> pi = params.propertyNames(); pi.hasMoreElements();) {
                final String pn = (String) pi.nextElement();
                serverProperties.setProperty(String.format(NODE_PREFIX_FORMAT, i, pn), params.getProperty(pn));
            }
        }
    }

    public static void addServer(Properties serverProperties, String server, int port) {
        addServer(serverProperties, server, port, null);
    }
    
    public static void setLoadBalancing(Properties serverProperties, boolean loadBalancing) {
        serverProperties.setProperty(LOADBALANCING, Boolean.toString(loadBalancing));
    }

    public static void setTransparentApplicationFailover(Properties serverProperties, boolean transparentApplicationFailover) {
        serverProperties.setProperty(TRANSPARENT_APPLICATION_FAILOVER, Boolean.toString(transparentApplicationFailover));
    }
    
    /**
     * Every member here is static. The protected constructor blocks direct instantiation but still
     * lets subclasses reach the protected prefixes and helpers.
     */
    protected SEDNASessionProperties() {
        super();
    }

}
