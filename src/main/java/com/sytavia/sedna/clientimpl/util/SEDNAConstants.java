/*
 * Gathers the string keys under which the Sedna client reads its settings, plus a few fixed names
 * and values, many of them built from PARAMETER_PREFIX. It extends SEDNASessionProperties and
 * redeclares several of that class's session-cache keys, so code can take every key from this one
 * class. A static initializer fills timeoutTypeConfigurationKeys once at class load, asking the
 * inherited getTimeoutTypeConfigurationKey for the key of each TimeoutType.
 */
package com.sytavia.sedna.clientimpl.util;

import com.sytavia.sedna.client.SEDNASessionProperties;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SEDNAConstants extends SEDNASessionProperties {

  private static final Log log = LogFactory.getLog(SEDNASessionProperties.class);
  static public final String SEDNA_DEVELOPMENT_ENVIRONMENT_ENABLED = "sedna.development.environment.enabled";

  static public final String HTTP_PARAMETER_PREFIX = "http.";
  static public final String PARAMETER_PREFIX = "com.sytavia.sedna.";
  /**
   * Derived value: "com.sytavia.sedna.client.".
   */
  static public final String CLIENT_PARAMETER_PREFIX = PARAMETER_PREFIX + "client.";
  /**
   * Derived value: "com.sytavia.sedna.client.http.".
   */
  static public final String CLIENT_HTTP_PARAMETER_PREFIX = CLIENT_PARAMETER_PREFIX + HTTP_PARAMETER_PREFIX;
  /**
   * Read by SEDNASpringContext.createApplicationContext as a boolean system property defaulting to
   * false. Like the server keys below it is spelled out in full rather than built from the prefix
   * constants, so changing a prefix does not move these keys.
   */
  static public final String SHUTDOWNHOOK = "com.sytavia.sedna.client.shutdownhook";
  static public final String SEDNASERVER = "com.sytavia.sedna.server";
  static public final String SEDNASERVERPORT = "com.sytavia.sedna.serverport";
  static public final String SEDNASERVERSSLPORT = "com.sytavia.sedna.sslserverport";
  static public final String STORAGESERVER = "com.sytavia.sedna.storager.server";
  static public final String STORAGESERVERPORT = "com.sytavia.sedna.storager.serverport";
  static public final String STORAGESERVERCONTEXT = "com.sytavia.sedna.storager.test.servletname";
  static public final String STORAGESERVER2 = "com.sytavia.sedna.storager.server2";
  static public final String STORAGESERVERPORT2 = "com.sytavia.sedna.storager.serverport2";
  static public final String STORAGESERVERCONTEXT2 = "com.sytavia.sedna.storager.test.servletname2";

  static public final String LOGFILE = "SEDNAlog.xml";
  static public final String CACHEKEYSEPARATOR = "#";

  // Base64-encoded Diffie-Hellman parameters
  static public final String DIFFIEHELMANPARAM = "MIGHAoGBAMi4pld918fPLDlHyAtb4R0lOLH6Mknl9V3Em5rnbG2w6OBC" +
      "+6djyHfiHZwaKHCFBqMjt2E3aSb8qWGxiUYL1EZKRqg3Ob2YooI/G6PIFllOoJBYZqzcjCIVPMFvp61YyUu7NgQan8+naTSiLW3hEcBY" +
      "+aKtkW/OOeda7NyyXVOvAgEF";

  static public final String CLIENTAPIID = "csbjavaapi";

  /**
   * Derived value: "com.sytavia.sedna.locale".
   */
  static public final String LOCALE = PARAMETER_PREFIX + "locale";

  static public final String SUPERVISOR = "Supervisor";
  static public final String ADMINS = "admins";

  // xfire client connection parameters
  static public final String XFIREZIPPEDREQRESP = PARAMETER_PREFIX + "clientimpl.comm.soap.zippedreqresp";
  /**
   * Derived value: "com.sytavia.sedna.clientimpl.comm.soap.usessl".
   */
  static public final String USESSL = PARAMETER_PREFIX + "clientimpl.comm.soap.usessl";

  //JMX settings
  public static final String JMXDOMAIN = "com.sytavia.sedna.clientAPI";
  public static final String JMXLOGGING = "Logging";
  public static final String JMXCONFIGURATION = "Configuration";
  public static final String SECURITYOBJECTTYPEMAPPING = "SecurityObjectTypeMapping";

  public static final String VERSION = "";
  public static final String SPRING_RESOURCE_PREFIX = "classpath:com/sytavia/sedna/clientimpl/spring/";
  /**
   * time lag (in msecs) applied to a session's {@code expirationTime}: (60 * 5) * 1000
   */
  public static final long SESSIONEXPIRATIONTIMELAG = 60 * 5 * 1000L;
  /**
   * PARAMETER_PREFIX + "client." equals CLIENT_PARAMETER_PREFIX, so these resolve to
   * "com.sytavia.sedna.client.profile", "com.sytavia.sedna.client.cache" and
   * "com.sytavia.sedna.client.SessionPreferred", the last with a capital S.
   */
  static public final String PROFILE_ENABLED = PARAMETER_PREFIX + "client.profile";
  static public final String CACHE_ENABLED = PARAMETER_PREFIX + "client.cache";
  static public final String SESSION_PREFERRED = PARAMETER_PREFIX + "client.SessionPreferred";
  /**
   * Redeclared with the parent's values; these fields hide the inherited ones of the same name and
   * stay equal to them only because they copy them.
   */
  static public final String SESSION_CACHE_OFF = SEDNASessionProperties.SESSION_CACHE_OFF;
  static public final String SESSION_CACHE_READONLY = SEDNASessionProperties.SESSION_CACHE_READONLY;
  static public final String SESSION_CACHE_WRITEONLY = SEDNASessionProperties.SESSION_CACHE_WRITEONLY;
  static public final String SESSION_CACHE_READWRITE = SEDNASessionProperties.SESSION_CACHE_READWRITE;
  static public final String SESSION_CACHE_MODE = SEDNASessionProperties.SESSION_CACHE_MODE;
  /**
   * Unlike its neighbours it is not copied from the parent but built from the parent's
   * SESSION_CACHE_MODE key with "ThreadLocal" appended directly, with no separator.
   */
  static public final String SESSION_CACHE_MODE_THREAD_LOCAL = SEDNASessionProperties.SESSION_CACHE_MODE + "ThreadLocal";
  static public final String SESSION_CACHE_STRATEGY = SEDNASessionProperties.SESSION_CACHE_STRATEGY;
  static public final String SESSION_CACHE_SESSIONLEVEL = SEDNASessionProperties.SESSION_CACHE_SESSIONLEVEL;
  static public final String SESSION_CACHE_USERLEVEL = SEDNASessionProperties.SESSION_CACHE_USERLEVEL;
  static public final String SESSION_CACHE_CUSTOMERLEVEL = SEDNASessionProperties.SESSION_CACHE_CUSTOMERLEVEL;
  //Agent-Framework-related
  static public final String AGENTSERVER_HOST = PARAMETER_PREFIX + "agentserver.host";
  static public final String AGENTSERVER_PORT = PARAMETER_PREFIX + "agentserver.port";

  /**
   * configuration key: continuousLoadBalancing (boolean)
   */
  public static final String CONTINUOUS_LOAD_BALANCING = PARAMETER_PREFIX + "client.continuousLoadBalancing";
  /**
   * Derived value: "com.sytavia.sedna.client.continuousLoadBalancingPeriod", the companion of
   * CONTINUOUS_LOAD_BALANCING.
   */
  public static final String CONTINUOUS_LOAD_BALANCING_PERIOD = PARAMETER_PREFIX + "client.continuousLoadBalancingPeriod";
  /**
   * configuration key: considerServerSideLoad
   */
  public static final String CONSIDER_SERVER_SIDE_LOAD = PARAMETER_PREFIX + "client.considerServerSideLoad";
  /**
   * configuration key: maxActiveSessionAge (long)
   */
  public static final String MAX_ACTIVE_SESSION_AGE = PARAMETER_PREFIX + "client.maxActiveSessionAge";


  /**
   * maps every TimeoutType to its configuration key
   */
  static public final Map<TimeoutType, String> timeoutTypeConfigurationKeys;

  static {
    // The EnumMap keeps entries in TimeoutType declaration order, and looping over values() gives
    // every constant an entry.
    Map<TimeoutType, String> ttck = new EnumMap<>(TimeoutType.class);
    for (TimeoutType t : TimeoutType.values()) {
      ttck.put(t, getTimeoutTypeConfigurationKey(t));
    }
    // The map is filled completely before being published, and the read-only wrapper makes put or
    // remove throw UnsupportedOperationException, so no caller can alter the shared static map.
    timeoutTypeConfigurationKeys = Collections.unmodifiableMap(ttck);
  }

  /**
   * The call below names SEDNASessionProperties explicitly; an unqualified call with the same
   * argument would resolve to this very method and recurse until the stack overflows.
   */
  public static String getHttpParameterName(String rawHttpParameterName) {
    return SEDNASessionProperties.getHttpParameterName(rawHttpParameterName);
  }
}
