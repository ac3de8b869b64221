/*
 * Serves as the client-side entry point to the SEDNA server, on top of a private Spring context
 * that initialize builds from the injected parent context plus several XML bean files. Most
 * operations ask that context for a "sednaSession" bean, set its customer, initialize it with the
 * caller's properties, call one remote service, close it through try-with-resources, and convert
 * any failure into a ServerException via ThrowSpecialOrCreateServerException. Login operations
 * instead keep the session open, register it with the SessionRefreshTask and hand it to the
 * caller, closing it and throwing a login-failure ServerException when login fails. initialize
 * must run before the other calls; after shutdownInternal clears the context, getBean reports the
 * instance as closed. newPoolBuilder wraps the same login machinery into a configurable session
 * pool.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.ClientFramewareUtils;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SEDNASessionProperties;
import com.sytavia.sedna.client.SEDNAUtils;
import com.sytavia.sedna.client.SessionPool;
import com.sytavia.sedna.client.SessionPoolBuilder;
import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CSBServerNodeType;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.LicenseInfo;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.client.model.Severity;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.SEDNAServerInt;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.TAFNodes;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import com.sytavia.sedna.clientimpl.util.SEDNASpringContext;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.util.profile.ProfileLogger;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.pool.PoolConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.StaticApplicationContext;

/**
 * <p>
 * As long, as the user holds an instance, this can be used to create
 * connections to the actual service.
 * </p>
 */
public class SEDNAServerImpl extends SEDNAServerInt implements ApplicationContextAware {

  private static final Log log = LogFactory.getLog(SEDNAServerImpl.class);

  /**
   * Merged, unmodifiable configuration set by initialize; null until then.
   * requestPasswordResetMail uses this field directly, because that method takes no properties
   * argument.
   */
  private Properties properties;
  /**
   * The StaticApplicationContext that holds this instance as the "server" singleton and is the
   * parent of the XML-based context; it is kept so shutdownInternal can close it separately.
   */
  private ApplicationContext staticContext;
  /**
   * Holds the Spring-injected context until initialize replaces it with the server-local child
   * context, and null after shutdown. Being volatile, the null written by shutdownInternal is seen
   * by getBean and flushProfileLog on other threads, which treat null as "closed".
   */
  private volatile ApplicationContext applicationContext;
  /**
   * Every successful login path registers its session here, and only after the login call has
   * returned.
   */
  private SessionRefreshTask sessionRefreshTask;
  private SEDNAUtilsImpl utils;

  /**
   * Narrows AutoCloseable.close to throw no checked exception, so shutdownInternal can use lambdas
   * and method references as try-with-resources resources without a catch clause.
   */
  private interface CloseAction extends AutoCloseable {

    @Override
    void close();
  }

  /**
   * Yields the session's preferred locale, or null when none is set. The password, ticket, deputy,
   * SAML, OIDC and auth-server logins pass this value on; the session-ticket login does not.
   */
  @Nullable
  private Locale getLocale(@Nonnull SEDNASession session) {
    if (null == session.getPreferredLocale()) {
      return null;
    }
    return session.getPreferredLocale();
  }

  @Autowired
  public void setSessionRefreshTask(SessionRefreshTask sessionRefreshTask) {
    this.sessionRefreshTask = sessionRefreshTask;
  }

  @Autowired
  public void setUtils(SEDNAUtilsImpl utils) {
    this.utils = utils;
  }

  /**
   * @param applicationContext the applicationContext to be set
   * @throws BeansException declared by {@link ApplicationContextAware}
   */
  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    // Called by Spring before initialize; initialize then uses this context as the parent of the
    // server-local one and overwrites this field with the child.
    this.applicationContext = applicationContext;
  }

  /**
   * Initialize the server-local context with the configured properties
   *
   * @param properties the configured properties
   */
  void initialize(final Properties properties) {
    if (log.isDebugEnabled()) {
      log.debug("start initializing SEDNAServer");
    }
    // Properties built with defaults: a key missing from the caller's properties falls back to
    // SEDNASessionProperties, and keys copied in below override those defaults. A null argument
    // leaves only the defaults.
    Properties p = new Properties(SEDNASessionProperties.getProperties());
    if (null != properties) {
      SERCollectionUtils.deepCopyProperties(properties, p);
    }
    // Wrapping the merged set means callers of getProperties cannot change server-wide settings.
    this.properties = SERCollectionUtils.unmodifiableProperties(p);

    // The capacity of 6 matches the most locations ever added: 2 optional files plus 4 fixed ones.
    Collection<String> configLocations = new ArrayList<>(6);
    // The optional profile and cache definitions come first, ahead of the four fixed files added
    // after them.
    if (SEDNAUtilsImpl.isProfileEnabled()) {
      configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/server/profile.xml");
    }
    if (SEDNAUtilsImpl.isCacheEnabled()) {
      configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/server/cache.xml");
    }
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/server/session.xml");
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/server/service.xml");
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/server/factory.xml");
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/server/communication.xml");

    // The current applicationContext, as set by setApplicationContext, becomes the parent, so
    // beans from the injected context stay resolvable. Registering this instance as "server" lets
    // the XML-defined beans refer to it by that name. refresh must run before the context is used
    // as a parent.
    StaticApplicationContext appContext = new StaticApplicationContext(applicationContext);
    appContext.getBeanFactory().registerSingleton("server", this);
    appContext.refresh();
    this.staticContext = appContext;
    // From here on getBean resolves against this child context, which falls back to the static
    // context and its parent.
    this.applicationContext = SEDNASpringContext.createApplicationContext(
            appContext,
            "SEDNA Client Framework server-local context",
            configLocations
    );
  }

  /**
   * <p>
   * get the actual bean from the context. If no beanId is provided, the bean is identified by its
   * class.
   * </p>
   * <p>
   * The user has to provide the class; e.g. <code> object = server.getBean(null, Object.class);
   * </code>
   * </p>
   *
   * @param id    the name of the bean, may be null
   * @param clazz the type (class) of the bean, must not be null
   * @param <T>   type of the return value - same as the provided clazz
   * @return the bean
   */
  @Override
  public <T> T getBean(String id, Class<? extends T> clazz) {
    // Null means shutdownInternal has run, or the instance never received a context at all; both
    // cases fail with JAVAPI0007 rather than a NullPointerException.
    if (applicationContext == null) {
      throw new ClientRuntimeException("server-instance already closed", ErrorCode.JAVAPI0007);
    }
    // With a null id the lookup goes by type only, so it needs exactly one matching bean;
    // otherwise it goes by name, checked against the type.
    return id == null ? applicationContext.getBean(clazz) : applicationContext.getBean(id, clazz);
  }

  /**
   * <p>
   * Flush the profile log if possible.
   * </p>
   * <ul>
   * <li>If the server is already closed, does nothing.</li>
   * <li>If the Bean {@link ProfileLogger} is unavailable, does nothing.</li>
   * <li>If this throws any kind of exception, does nothing (but does log at debug level)</li>
   * <li>flushes any profile logger data</li>
   * </ul>
   */
  @Override
  public void flushProfileLog() {
    if (applicationContext != null) {
      try {
        // Spring's type lookup throws when no ProfileLogger bean exists, for example when
        // profile.xml was not loaded; the catch below turns that into a debug log, so flushing is
        // then a no-op.
        ProfileLogger profileLogger = applicationContext.getBean(ProfileLogger.class);
        if (profileLogger != null) {
          profileLogger.logProfile();
          profileLogger.logTrace();
        }
      } catch (Exception ex) {
        if (log.isDebugEnabled()) {
          log.debug("flushProfileLog:", ex);
        }
      }
    }
  }

  /**
   * Maps an event type to a Severity by exact constant name; any name that matches no constant,
   * including one in a different letter case, yields INFO.
   */
  private Severity getSeverity(String eventType) {
    try {
      return Severity.valueOf(eventType);
    } catch (IllegalArgumentException e) {
      return Severity.INFO;
    }
  }

  @Override
  public String createSystemEvent(Properties properties, String applicationId, String description,
          String eventClass, String eventCode,
          String eventType, String host, String referenceId, Date timestamp,
          byte[] userData) throws ServerException {
    // Shape shared by the one-shot operations: the temporary session is closed by
    // try-with-resources even on failure, and any exception, checked or not, goes to
    // ThrowSpecialOrCreateServerException, whose returned ServerException is thrown.
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.createSystemEvent(
              applicationId,
              description,
              eventClass,
              eventCode,
              eventType,
              host,
              referenceId,
              timestamp,
              userData);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public String createSystemEvent(String applicationId, String description, String eventClass, String eventCode, String eventType,
          String host, String referenceId, Date timestamp, byte[] userData) throws ServerException {
    // A null properties argument is handed on unchanged to the session's initialize.
    return createSystemEvent(null, applicationId, description, eventClass, eventCode, eventType, host, referenceId, timestamp, userData);
  }

  @Override
  public List<String> getCustomerNames() throws ServerException {
    return getCustomerNames(null);
  }

  /**
   * One-shot sessions opened through this overload carry no customer.
   */
  private SEDNASessionBean getSEDNASession(Properties properties) throws SessionServiceException {
    return getSEDNASession(null, properties);
  }

  /**
   * Fetches the "sednaSession" bean and sets the customer before initialize, so initialization
   * already sees it. It throws ClientRuntimeException once the server is closed. The caller owns
   * the returned session and must close it.
   */
  public SEDNASessionBean getSEDNASession(String customer, Properties properties) throws SessionServiceException {
    SEDNASessionBean session = getBean("sednaSession", SEDNASessionBean.class);
    session.setCustomer(customer);
    session.initialize(properties);
    return session;
  }

  @Override
  public List<String> getCustomerNames(Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getCustomerNames();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public Map<String, String> getBothCustomerNames(Properties properties) throws ServerException {
    // If the session service fails with SessionServiceException, whether while opening the session
    // or during the call, the fallback opens a second session through getCustomerNames and maps
    // each name to itself, e.g. ["a","b"] becomes {a=a, b=b}. A ServerException thrown by that
    // fallback propagates as is, because the sibling catch below does not cover the catch block.
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getBothCustomerNames();
    } catch (SessionServiceException e) {
      List<String> listing = getCustomerNames(properties);
      final Map<String, String> returnValue = SERCollectionUtils.newHashMap(listing.size());
      listing.forEach(s -> {
        final String s1 = returnValue.put(s, s);
      });
      return returnValue;
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public LicenseInfo getLicenseInfo(String customerName) throws ServerException {
    return getLicenseInfo(null, customerName);
  }

  @Override
  public LicenseInfo getLicenseInfo(Properties properties, String customerName) throws ServerException {
    // The customer name is used twice: to scope the session and as the argument of the license
    // query.
    try (
            SEDNASessionBean session = getSEDNASession(customerName, properties);
    ) {
      return session.getLicenseService().getLicenseInfo(customerName);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public List<String> getAvailableCSBNodes() throws ServerException {
    return getAvailableCSBNodes(null);
  }

  @Override
  public List<String> getAvailableCSBNodes(Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getAvailableCSBNodes();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public Map<String, CSBServerNodeType> getAllAvailableCSBNodes(Properties properties, boolean includeServletContext) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getAllAvailableCSBNodes(includeServletContext);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public Map<String, CSBServerNodeType> getAllAvailableCSBNodes(boolean includeServletContext) throws ServerException {
    return getAllAvailableCSBNodes(null, includeServletContext);
  }

  @Override
  public List<Customer> getCustomers() throws ServerException {
    return getCustomers(null);
  }

  @Override
  public List<Customer> getCustomers(Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getCustomers();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public String getInstallationId() throws ServerException {
    return getInstallationId(null);
  }

  @Override
  public String getInstallationId(Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getSEDNAInstallationId();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public String getJavaApiVersion() {
    // Read from a constant, so no session or server round trip is involved.
    return SEDNAService.API_VERSION.toString();
  }

  @Override
  public List<String> getRoleNames(String username, String customer) throws ServerException {
    return getRoleNames(username, customer, null);
  }

  @Override
  public List<String> getRoleNames(String username, String customer, Properties properties) throws ServerException {
    // The customer both scopes the session and is passed on to the role query.
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return session.getSessionService().getRoleNames(username, customer);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public SEDNASession getSEDNAServerSession(String user, String password, String role, String customer, String newPassword,
          Properties properties, String clientImplementationId) throws ServerException {
    return getSEDNAServerSession(user, password, role, customer, newPassword, properties, clientImplementationId, null, false);
  }

  @Override
  public SEDNASession getSEDNAServerSession(String user, String password, String role, String customer, String newPassword,
          Properties properties, String clientImplementationId, String clientToken) throws ServerException {
    return getSEDNAServerSession(user, password, role, customer, newPassword, properties, clientImplementationId, clientToken,
            false);
  }

  /**
   * Shared by password login and reset-token login: isLoginByToken picks the service call, and
   * passwordOrToken carries either the password or the reset token. On success the session stays
   * open and belongs to the caller. handleExceptionDuringLogin always throws; the AssertionError
   * only satisfies the compiler, because that helper is declared void.
   */
  private SEDNASession getSEDNAServerSession(String user, String passwordOrToken, String role, String customer,
          String newPassword,
          Properties properties, String clientImplementationId, String clientToken,
          boolean isLoginByToken)
          throws ServerException {
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customer, properties);

      // Both branches pass the same eleven arguments, including client IP and host name read from
      // the session's local properties; only the service method differs.
      if (isLoginByToken) {
        ((SessionServiceInt) session.getSessionService()).loginByResetPWToken(
                user,
                passwordOrToken,
                role,
                customer,
                clientImplementationId,
                getLocale(session),
                newPassword,
                clientToken,
                session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
                session.getLocalProperties().getProperty(
                        "com.sytavia.sedna.client.hostName"),
                collectAdditionalLoginProperties(session)
        );
      } else {
        ((SessionServiceInt) session.getSessionService()).login(
                user,
                passwordOrToken,
                role,
                customer,
                clientImplementationId,
                getLocale(session),
                newPassword,
                clientToken,
                session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
                session.getLocalProperties().getProperty(
                        "com.sytavia.sedna.client.hostName"),
                collectAdditionalLoginProperties(session)
        );
      }
      // Registration happens only after login returned normally; a failed login skips it and goes
      // to the catch.
      sessionRefreshTask.addSession(session);
      return session;
    } catch (Exception e) {
      handleExceptionDuringLogin(session, e);
      throw new AssertionError("we should never get here");
    }
  }

  /**
   * Returns a one-entry map holding the external URLs setting when the session's local properties
   * contain it (lookups also consult their defaults), and null otherwise, so the login calls
   * receive null instead of an empty map.
   */
  @Nullable
  private Map<String, String> collectAdditionalLoginProperties(@Nonnull SEDNASessionBean session) {
    String val = session.getLocalProperties().getProperty(
            "com.sytavia.sedna.urls.in.external");
    if (null != val) {
      Map<String, String> props = SERCollectionUtils.newHashMap(1);
      props.put("com.sytavia.sedna.urls.in.external", val);
      return props;
    }
    return null;
  }

  @Override
  public SEDNASession getSEDNAServerSessionByResetPWToken(String user, String resetPWToken, String role, String customer,
          String newPassword, Properties properties, String clientImplementationId) throws ServerException {
    return getSEDNAServerSession(user, resetPWToken, role, customer, newPassword, properties, clientImplementationId, null, true);
  }

  @Override
  public SEDNASession getSEDNAServerSessionByResetPWToken(String user, String resetPWToken, String role, String customer,
          String newPassword, Properties properties, String clientImplementationId, String clientToken) throws ServerException {
    return getSEDNAServerSession(user, resetPWToken, role, customer, newPassword, properties, clientImplementationId, clientToken, true);
  }

  @Override
  public void requestPasswordResetMail(String customerName, String emailAddress, String subjectTemplateId, String bodyTemplateId,
          String preferredLanguage, String url, String clientImplementationID) throws ServerException {
    // The session is built from the server-wide properties field, not from per-call properties.
    try (SEDNASessionBean session = getSEDNASession(customerName, properties)) {
      session.getOrgaService().requestPasswordResetMail(customerName, emailAddress, subjectTemplateId, bodyTemplateId, preferredLanguage, url, clientImplementationID);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public SEDNASession getSEDNAServerSession(byte[] ticket, String role, String customer, Properties properties,
          String clientImplementationId) throws ServerException {
    return getSEDNAServerSession(ticket, role, customer, properties, clientImplementationId, null);
  }

  @Override
  public SEDNASession getSEDNAServerSession(byte[] ticket, String role, String customer, Properties properties,
          String clientImplementationId, String clientToken) throws ServerException {
    // Ticket-based login: the helper hands the bytes to the session service and registers the
    // session; on failure the session is closed and a login-failure ServerException is thrown.
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customer, properties);
      loginToSednaServer(session, ticket, role, customer, clientImplementationId, clientToken);
      return session;
    } catch (Exception e) {
      handleExceptionDuringLogin(session, e);
      throw new AssertionError("we should never get here");
    }
  }

  @Override
  public SEDNASession getSEDNAServerSessionAsDeputy(String user, String password, String role, String representedUserLoginName,
          String customer, String newPassword, Properties properties, String clientImplementationId) throws ServerException {
    return getSEDNAServerSessionAsDeputy(user, password, role, representedUserLoginName, customer, newPassword, properties, clientImplementationId, null);
  }

  @Override
  public SEDNASession getSEDNAServerSessionAsDeputy(String user, String password, String role, String representedUserLoginName,
          String customer, String newPassword, Properties properties, String clientImplementationId, String clientToken) throws ServerException {
    // Deputy login: the user authenticates with their own credentials while
    // representedUserLoginName names the account being acted for. Failure handling is the same as
    // for the other logins.
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customer, properties);
      loginToSednaServerAsDeputy(session, user, password,
              role, representedUserLoginName, customer, newPassword, clientImplementationId, clientToken);
      return session;
    } catch (Exception e) {
      handleExceptionDuringLogin(session, e);
      throw new AssertionError("we should never get here");
    }
  }

  @Override
  public SEDNASession getSEDNAServerSessionBySessionTicket(String encryptedSessionTicket, String customerName,
          boolean createOwnSession, String clientImplementationId) throws ServerException {
    return getSEDNAServerSessionBySessionTicket(encryptedSessionTicket, customerName, createOwnSession, (Properties) null, clientImplementationId, null);
  }

  @Override
  public SEDNASession getSEDNAServerSessionBySessionTicket(String encryptedSessionTicket, String customerName,
          boolean createOwnSession, Properties properties, String clientImplementationId) throws ServerException {
    return getSEDNAServerSessionBySessionTicket(encryptedSessionTicket, customerName, createOwnSession, properties, clientImplementationId, null);
  }

  @Override
  public SEDNASession getSEDNAServerSessionBySessionTicket(String encryptedSessionTicket, String customerName,
          boolean createOwnSession, Properties properties, String clientImplementationId, String clientToken) throws ServerException {
    // Unlike the other login paths, the session-ticket login passes no locale to the service.
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customerName, properties);
      ((SessionServiceInt) session.getSessionService()).loginBySessionTicket(
              encryptedSessionTicket,
              customerName,
              createOwnSession,
              clientImplementationId,
              clientToken,
              session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
              session.getLocalProperties().getProperty(
                      "com.sytavia.sedna.client.hostName"),
              collectAdditionalLoginProperties(session)
      );
      sessionRefreshTask.addSession(session);
      return session;
    } catch (Exception e) {
      handleExceptionDuringLogin(session, e);
      throw new AssertionError("we should never get here");
    }
  }

  @Override
  public SEDNASession getSEDNAServerSessionByAuthServer(String tokenType, String token, String loginName, String role, String customerName, String clientImplementationID, Properties properties) throws ServerException {
    return getSEDNAServerSessionByAuthServer(tokenType, token, loginName, role, customerName, clientImplementationID, properties, null);
  }

  @Override
  public SEDNASession getSEDNAServerSessionByAuthServer(String tokenType, String token, String loginName, String role, String customerName, String clientImplementationID, Properties properties, String clientToken) throws ServerException {
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customerName, properties);
      ((SessionServiceInt) session.getSessionService()).loginByAuthServer(tokenType, token, loginName, role, customerName,
              clientImplementationID, getLocale(session), clientToken, session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
              session.getLocalProperties().getProperty("com.sytavia.sedna.client.hostName"),
              collectAdditionalLoginProperties(session));
      sessionRefreshTask.addSession(session);
      return session;
    } catch (Exception e) {
      // Same handling as handleExceptionDuringLogin, inlined: at info level only the message is
      // logged, without the exception. The exception is attached only when info is off and debug
      // is on.
      if (log.isInfoEnabled()) {
        log.info(ErrorMessages.getString("Session.loginFailure"));
      } else if (log.isDebugEnabled()) {
        log.debug(ErrorMessages.getString("Session.loginFailure"), e);
      }
      try {
        // A failure while closing is added as suppressed to the login exception, so the login
        // failure remains the reported cause.
        if (session != null && !session.isClosed()) {
          session.close();
        }
      } catch (Exception ex) {
        e.addSuppressed(ex);
      }

      // The anonymous subclass overrides the create hook, so a ServerException built for a cause
      // carries the login-failure message instead of the default one.
      throw new ThrowSpecialOrCreateServerException() {
        @Override
        protected ServerException create(Throwable cause) {
          return new ServerException(ErrorMessages.getString("Session.loginFailure"), cause);
        }
      }.process(e);
    }
  }

  @Override
  public CsbServerVersion getCsbServerVersion() throws ServerException {
    return getCsbServerVersion(null);
  }

  @Override
  public CsbServerVersion getCsbServerVersion(Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getSessionService().getCsbServerVersion();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  /**
   * Login with a binary ticket, followed by registration with the refresh task. Exceptions escape
   * unchanged so the public caller can close the session and map the failure.
   */
  private void loginToSednaServer(SEDNASessionBean session, byte[] kerberos5Ticket, String role, String customer, String clientImplementationId, String clientToken)
          throws Exception {
    ((SessionServiceInt) session.getSessionService()).login(
            kerberos5Ticket,
            role,
            customer,
            clientImplementationId,
            getLocale(session),
            clientToken,
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.hostName"),
            collectAdditionalLoginProperties(session)
    );
    sessionRefreshTask.addSession(session);
  }

  /**
   * Deputy variant of the login helper; it passes both the acting user's credentials and the
   * represented login name, plus an optional new password.
   */
  private void loginToSednaServerAsDeputy(SEDNASessionBean session, String user, String password,
          String role, String representedUserLoginName, String customer,
          String newPassword,
          String clientImplementationId, String clientToken)
          throws Exception {
    ((SessionServiceInt) session.getSessionService()).loginAsDeputy(
            user,
            password,
            role,
            representedUserLoginName,
            customer,
            clientImplementationId,
            getLocale(session),
            newPassword,
            clientToken,
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.hostName"),
            collectAdditionalLoginProperties(session)
    );
    sessionRefreshTask.addSession(session);
  }

  @Override
  public String getServicePrincipalName(Properties properties)
          throws ServerException {

    // A finally block is used instead of try-with-resources so that a failure while closing is
    // only logged at debug level and dropped, rather than thrown or attached as suppressed.
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(properties);
      return ((SessionServiceInt) session.getSessionService()).getServicePrincipalName();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    } finally {
      if (session != null) {
        try {
          if (!session.isClosed()) {
            session.close();
          }
        } catch (Exception e) {
          if (log.isDebugEnabled()) {
            log.debug("getServicePrincipalName: exception during close of session", e);
          }
        }
      }
    }
  }

  @Override
  protected void shutdownInternal() {
    try {
      // Resources close in reverse order, so the profile log is flushed while applicationContext
      // is still set and open; flushProfileLog needs it to find the ProfileLogger. If one close
      // throws, the outer closes still run and their exceptions are suppressed onto the first. The
      // lambdas read the fields when they run, which is before the finally clears them.
      try (CloseAction closeApplicationContext = () -> SEDNASpringContext.close(applicationContext)) {
        try (CloseAction closeStaticContext = () -> SEDNASpringContext.close(staticContext)) {
          try (CloseAction flushProfile = this::flushProfileLog) {
            // closing runs in reverse order: flush profile log, close static context, close application context
          }
        }
      }

    } finally {
      // Clearing both fields runs even when a close fails, so later getBean calls always report
      // the server as closed.
      staticContext = null;
      applicationContext = null;
    }
  }

  /**
   * Each call gives a fresh Properties whose lookups fall back to the server-wide set; writes go
   * only to the new object, because the defaults are unmodifiable.
   */
  Properties newSessionPropertiesWithDefaults() {
    return new Properties(properties);
  }

  @Override
  public Properties getProperties() {
    // Returns the unmodifiable merged view built by initialize, or null before initialization.
    return properties;
  }

  @Override
  public List<Node> getNodes() {
    // The node list comes from the TAFNodes bean of the current context; no session is opened.
    return applicationContext.getBean(TAFNodes.class).getNodes();
  }

  @Override
  public SEDNAUtils getUtils() {
    return this.utils;
  }

  @Override
  public void uploadLicense(String superadminticket, byte[] licenseXml, String customerName) throws ServerException {
    uploadLicense((Properties)null, superadminticket, licenseXml, customerName);
  }

  @Override
  public void uploadLicense(Properties properties, String superadminticket, byte[] licenseXml, String customerName) throws ServerException {
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(properties);
      session.getLicenseManagementService().uploadLicense(superadminticket, licenseXml, customerName);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    } finally {
      // Closing follows the same log-and-drop pattern as getServicePrincipalName.
      if (session != null) {
        try {
          if (!session.isClosed()) {
            session.close();
          }
        } catch (Exception e) {
          if (log.isDebugEnabled()) {
            log.debug("uploadLicense: exception during close of session", e);
          }
        }
      }
    }
  }

  @Override
  public boolean isBpmSupported(Properties properties, String customerName) throws ServerException {
    // This session is opened without a customer; customerName is only the argument to the BPM
    // support check.
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      return session.getBpmService().isSupported(customerName);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public boolean isBpmSupported(String customerName) throws ServerException {
    return isBpmSupported(null, customerName);
  }

  @Override
  public Date getServerTime() throws ServerException {
    return getServerTime(null);
  }

  @Override
  public Date getServerTime(Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      // Takes the time from the session's current node instead of calling a session service.
      return session.getCurrentNode().getTime();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public Date getDatabaseTime(String customerName) throws ServerException {
    return getDatabaseTime(customerName, null);
  }

  @Override
  public Date getDatabaseTime(String customerName, Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(properties)) {
      // Here the customer is set on a session that is already initialized, right before the
      // database-time query.
      session.setCustomer(customerName);
      return session.getSessionService().getDatabaseTime();
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public SessionPoolBuilder newPoolBuilder() {
    // Each call returns an independent builder whose defaults are: usage limit 1, auto-destroy
    // off, auto-fill on, core-element removal on, maximum pre-instantiation age 10_000L, and
    // defaultResetSession as the return action. Every setter changes the builder and returns it
    // for chaining.
    return new SessionPoolBuilder() {
      private SessionFactory factory;
      private Consumer<SEDNASession> onReturn = ClientFramewareUtils::defaultResetSession;
      private PoolConfiguration.Builder<PooledSession> builder = PoolConfiguration.<PooledSession>builder()
              .setName("SEDNA-ClientFrameware Session Pool")
              .setUsageLimit(1)
              .setAutoDestroy(false)
              .setAutoFill(true)
              .setRemoveCoreElements(true)
              .setMaxPreInstantiationAge(10_000L);

      @Override
      public String getName() {
        return builder.getName();
      }

      @Override
      public SessionPoolBuilder setName(String name) {
        this.builder.setName(name);
        return this;
      }

      @Override
      public int getMinSize() {
        return builder.getLowSizeLimit();
      }

      @Override
      public SessionPoolBuilder setMinSize(int minSize) {
        this.builder.setLowSizeLimit(minSize);
        return this;
      }

      @Override
      public int getMaxSize() {
        return builder.getHighSizeLimit();
      }

      @Override
      public SessionPoolBuilder setMaxSize(int maxSize) {
        this.builder.setHighSizeLimit(maxSize);
        return this;
      }

      @Override
      public int getMaxSizeExcess() {
        return builder.getMaxSizeExcess();
      }

      @Override
      public SessionPoolBuilder setMaxSizeExcess(int maxSizeExcess) {
        this.builder.setMaxSizeExcess(maxSizeExcess);
        return this;
      }

      @Override
      public long getMaxPreInstantiationAge() {
        return builder.getMaxPreInstantiationAge();
      }

      @Override
      public SessionPoolBuilder setMaxPreInstantiationAge(long maxPreInstantiationAge) {
        this.builder.setMaxPreInstantiationAge(maxPreInstantiationAge);
        return this;
      }

      @Override
      public int getMaxConcurrency() {
        return builder.getMaxConcurrency();
      }

      @Override
      public SessionPoolBuilder setMaxConcurrency(int maxConcurrency) {
        this.builder.setMaxConcurrency(maxConcurrency);
        return this;
      }

      @Override
      public long getTimeout() {
        return builder.getTimeout();
      }

      @Override
      public SessionPoolBuilder setTimeout(long timeout) {
        this.builder.setTimeout(timeout);
        return this;
      }

      @Override
      public SessionPoolBuilder setSessionFactory(SessionFactory sessionFactory) {
        this.factory = sessionFactory;
        return this;
      }

      @Override
      public SessionPoolBuilder setOnReturnAction(Consumer<SEDNASession> onReturnAction) {
        this.onReturn = onReturnAction;
        return this;
      }

      @Override
      public SessionPool build() {
        // Clamps the minimum to the maximum before building, e.g. min 5 and max 3 become min 3 and
        // max 3. The clamp happens even when the missing-factory check below then fails.
        int n = getMaxSize();
        if (getMinSize() > n) {
          setMinSize(n);
        }
        if (null == factory) {
          throw new IllegalArgumentException("no session-factory provided", null);
        }

        // The lambdas read the builder's fields when they run, not when build is called. onReturn
        // is taken as each element is created, and factory is read only when the supplier creates
        // a session with this server and the first element parameter as a String.
        builder.setElementFactory(params -> new PooledSession(builder.getName(),
                () -> factory.createSession(SEDNAServerImpl.this, (String) params[0]),
                onReturn)
        );

        // The pool is built from the configuration as it stands at this moment; later setter calls
        // on this builder do not change an already built pool configuration, apart from the
        // deferred reads noted above.
        return new SessionPoolImpl(builder.build());
      }
    };
  }

  /**
   * Stores the value given to setLocalTimeout; package code reads it back through getLocalTimeout.
   */
  private final LocalTimeout localTimeout = new LocalTimeout();

  @Override
  public void setLocalTimeout(Long timeout) {
    localTimeout.set(timeout);
  }

  Long getLocalTimeout() {
    return localTimeout.get();
  }

  @Override
  public SEDNASession getSEDNAServerSessionBySaml(byte[] ticket, String acsUrl, String role, String customer, Properties properties, String clientImplementationId) throws ServerException {
    return getSEDNAServerSessionBySaml(ticket, acsUrl, role, customer, properties, clientImplementationId, null);
  }

  /**
   * SAML login: the token and assertion consumer URL go to the session service. Success leaves the
   * session open and registered; failure closes it and throws a login-failure ServerException.
   */
  @Override
  public SEDNASession getSEDNAServerSessionBySaml(byte[] samlToken, String acsUrl, String role, String customer, Properties properties, String clientImplementationId, String clientToken) throws ServerException {
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customer, properties);
      loginToSednaServerBySaml(session, samlToken, acsUrl, role, customer, clientImplementationId, clientToken);
      return session;
    } catch (Exception e) {
      handleExceptionDuringLogin(session, e);
      throw new AssertionError("we should never get here");
    }
  }

  /**
   * Always ends by throwing: it logs the failure, closes the session if one was created and is
   * still open (recording close errors as suppressed), then throws the ServerException that the
   * overridden create hook builds.
   */
  private void handleExceptionDuringLogin(SEDNASessionBean session, Exception e) throws ServerException {
    if (log.isInfoEnabled()) {
      log.info(ErrorMessages.getString("Session.loginFailure"));
    } else if (log.isDebugEnabled()) {
      log.debug(ErrorMessages.getString("Session.loginFailure"), e);
    }
    try {
      if (session != null && !session.isClosed()) {
        session.close();
      }
    } catch (Exception ex) {
      e.addSuppressed(ex);
    }

    throw new ThrowSpecialOrCreateServerException() {
      @Override
      protected ServerException create(Throwable cause) {
        return new ServerException(ErrorMessages.getString("Session.loginFailure"), cause);
      }
    }.process(e);
  }

  /**
   * SAML variant of the login helper; it registers the session with the refresh task only after
   * loginBySaml returns.
   */
  private void loginToSednaServerBySaml(SEDNASessionBean session, byte[] samlToken, String acsUrl, String role, String customer, String clientImplementationId, String clientToken)
          throws Exception {
    ((SessionServiceInt) session.getSessionService()).loginBySaml(
            samlToken,
            acsUrl,
            role,
            customer,
            clientImplementationId,
            getLocale(session),
            clientToken,
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.hostName"),
            collectAdditionalLoginProperties(session)
    );
    sessionRefreshTask.addSession(session);
  }

  /**
   * One-shot, customer-scoped session that only asks the service for a SAML request; the session
   * is closed when the call returns.
   */
  @Override
  public String generateSamlRequest(String customer, String acsUrl, Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return ((SessionServiceInt) session.getSessionService()).generateSamlRequest(customer, acsUrl);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  /**
   * Returns the SAML service provider id for the customer from a short-lived, customer-scoped
   * session.
   */
  @Override
  public String getSamlServiceProviderId(String customer, Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return ((SessionServiceInt) session.getSessionService()).getSamlServiceProviderId(customer);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  /**
   * Returns the OIDC client id for the customer from a short-lived, customer-scoped session.
   */
  @Override
  public String getOidcClientId(String customer, Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return ((SessionServiceInt) session.getSessionService()).getOidcClientId(customer);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  /**
   * Builds an OIDC authorization request for the callback URL through a short-lived session scoped
   * to the customer.
   */
  @Override
  public OidcAuthRequest generateOidcAuthRequest(String customer, String callbackUrl, Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return ((SessionServiceInt) session.getSessionService()).generateOidcAuthRequest(customer, callbackUrl);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  @Override
  public SEDNASession getSEDNAServerSessionByOidc(byte[] authResponse, byte[] rpToken, String callbackUrl,
          String role, String customer, Properties properties, String clientImplementationId)
          throws ServerException {
    return getSEDNAServerSessionByOidc(authResponse, rpToken, callbackUrl, role, customer, properties, clientImplementationId, null);
  }

  /**
   * OIDC login: the authorization response and relying-party token are both sent to the service.
   * The session is kept and registered on success, and closed with a login-failure ServerException
   * on failure.
   */
  @Override
  public SEDNASession getSEDNAServerSessionByOidc(byte[] authResponse, byte[] rpToken, String callbackUrl,
          String role, String customer, Properties properties, String clientImplementationId, String clientToken)
          throws ServerException {
    SEDNASessionBean session = null;
    try {
      session = getSEDNASession(customer, properties);
      loginToSednaServerByOidc(session, authResponse, rpToken, callbackUrl, role, customer, clientImplementationId, clientToken);
      return session;
    } catch (Exception e) {
      handleExceptionDuringLogin(session, e);
      throw new AssertionError("we should never get here");
    }
  }

  /**
   * OIDC variant of the login helper; registration with the refresh task follows only a successful
   * loginByOidc.
   */
  private void loginToSednaServerByOidc(SEDNASessionBean session,
          byte[] authResponse, byte[] rpToken, String callbackUrl,
          String role, String customer, String clientImplementationId, String clientToken)
          throws Exception {

    ((SessionServiceInt) session.getSessionService()).loginByOidc(
            authResponse,
            rpToken,
            callbackUrl,
            role,
            customer,
            clientImplementationId,
            getLocale(session),
            clientToken,
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.ip"),
            session.getLocalProperties().getProperty("com.sytavia.sedna.client.hostName"),
            collectAdditionalLoginProperties(session)
    );
    sessionRefreshTask.addSession(session);
  }

  /**
   * Same as the three-argument variant, except that relayState is also passed to the service.
   */
  @Override
  public String generateSamlRequest(String customer, String acsUrl, String relayState, Properties properties)
          throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return ((SessionServiceInt) session.getSessionService()).generateSamlRequest(customer, acsUrl, relayState);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }

  /**
   * Same as the three-argument variant, except that the caller-supplied state value is also passed
   * to the service.
   */
  @Override
  public OidcAuthRequest generateOidcAuthRequest(String customer, String callbackUrl, String state,
          Properties properties) throws ServerException {
    try (SEDNASessionBean session = getSEDNASession(customer, properties)) {
      return ((SessionServiceInt) session.getSessionService()).generateOidcAuthRequest(customer, callbackUrl, state);
    } catch (Exception e) {
      throw ThrowSpecialOrCreateServerException.getInstance().process(e);
    }
  }
}
