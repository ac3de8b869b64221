package com.sytavia.sedna.client;

import com.sytavia.sedna.client.cacheservice.CacheService;
import com.sytavia.sedna.client.exception.ErrorDetailsFactory;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CSBServerNodeType;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.LicenseInfo;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.clientimpl.session.SEDNAServerFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SEDNAServer implements AutoCloseable {
	
	private static Logger logger = Logger.getLogger(SEDNAServer.class.getName());
    /**
     * The singleton created by the deprecated getInstance. It is read and written only under the
     * class lock and cleared by shutdown and shutdownJavaAPI.
     */
    static SEDNAServer theServer;

    /**
     * Maps an abstract type to its implementation class name. It is filled only in the static
     * initializer and only read afterwards.
     */
    private static Map<Class, String> implementationClassNames = new HashMap<>();
    static {
        implementationClassNames.put(SEDNAServerFactory.class, "com.sytavia.sedna.clientimpl.session.SEDNAServerFactoryImpl");

        implementationClassNames.put(ErrorDetailsFactory.class, "com.sytavia.sedna.clientimpl.exception.ErrorDetailsFactoryImpl");
    }
    
    // volatile, because it is also read without holding the class lock
    private static volatile ClassLoader implementationLoader;
    /**
     * Guarded by the class lock. It is non-null only while at least one reference is held and
     * creation has finished.
     */
    private static SEDNAServerFactory serverFactory;
    /**
     * Guarded by the class lock. Each acquire adds one and each release subtracts one. While a
     * factory is being created, the count is 1 and serverFactory is null.
     */
    private static int factoryReferenceCount;

    /**
     * Lookups fall back to the system properties as defaults. Values put here do not change the
     * system properties.
     */
    private static final Properties CLASSLOADER_PROPERTIES = new Properties(System.getProperties());

    /**
     * A null value means no period has been set. The setter stores any value as given, including
     * null.
     */
    private static volatile Integer cacheRefreshPeriod = null;

    /**
     * A mutable holder for try-with-resources. The resource variable itself cannot be reassigned,
     * so setting ref to null is how a block disarms its cleanup on success.
     */
    static abstract class CloseableReference<T> implements AutoCloseable {
        public CloseableReference(T ref) {
            this.ref = ref;
        }
        public CloseableReference() {}

        T ref;
    }

    /**
     * Acquires an instance of a class that implements {@link SEDNAServerFactory}.<br/>
     * If no factory-instance already exists one will be created and stored. Each call must be balanced by
     * {@link #releaseServerFactory()}.
     * @return the single (shared) instance of the factory
     */
    private static SEDNAServerFactory acquireServerFactory() {
        try {
            while (true) {
                SEDNAServerFactory factory;
                synchronized (SEDNAServer.class) {
                    if (serverFactory != null) {
                        factoryReferenceCount++;
                        if (logger.isLoggable(Level.FINER))
                            logger.log(Level.FINER, "server-factory-references increased to " + factoryReferenceCount);
                        return serverFactory;
                    }
                    // another thread is currently creating the factory
                    if (factoryReferenceCount != 0) {
                        // A timed wait releases the class lock and loops back to recheck. A missed
                        // notify therefore costs at most 100 ms. An interrupt surfaces as a
                        // RuntimeException wrapping InterruptedException.
                        SEDNAServer.class.wait(100);
                        continue;
                    }
                    // A count of 1 with no factory marks creation in progress. Other callers wait
                    // on it, and the count already holds this thread's own reference.
                    factoryReferenceCount = 1;
                    // Stays null until creation succeeds, so the finally below can tell success
                    // from failure.
                    factory = null;
                }
                // Loading and instantiation run without the class lock. Other threads can still
                // take and release the lock, and they see the count of 1 and wait.
                try {
                    // On failure this closes a dedicated loader. The loader of this class is never
                    // closed, because asCloseable returns null for it.
                    try (CloseableReference<ClassLoader> loader_r = new CloseableReference<ClassLoader>() {
                        @Override
                        public void close() throws Exception {
                            AutoCloseable c = asCloseable(ref);
                            if (c != null)
                                c.close();
                        }
                    }) {

                        // On failure this closes a factory that was already instantiated, before
                        // the loader above is closed.
                        try (CloseableReference<SEDNAServerFactory> factory_r = new CloseableReference<SEDNAServerFactory>() {
                            @Override
                            public void close() throws Exception {
                                if (ref != null)
                                    ref.close();
                            }
                        }) {

                            if (logger.isLoggable(Level.FINER))
                                logger.log(Level.FINER, "Initializing the SEDNA Client Frameware ...");

                            // The property defaults to "on". Any other value skips the dedicated
                            // loader and uses the loader of this class.
                            if (System.getProperty("com.sytavia.sedna.clientimpl.loader", "on").equalsIgnoreCase("on")) {
                                Class<?> loaderClass = null;
                                try {
                                    // A missing loader class is not an error. The code falls back
                                    // to the loader of this class below.
                                    loaderClass = Class.forName("com.sytavia.sedna.clientimpl.Loader");
                                } catch (ClassNotFoundException e) {
                                    if (logger.isLoggable(Level.FINER))
                                        logger.log(Level.FINER, "Failed to load the classloader for the hidden implementation ("
                                                + e + "); assuming using the variant with non-hidden implementation ...", e);
                                }
                                // A failing constructor here propagates to the outer catch and is
                                // wrapped as unchecked.
                                if (loaderClass != null)
                                    loader_r.ref = (ClassLoader) loaderClass.newInstance();
                            }
                            if (loader_r.ref == null)
                                loader_r.ref = SEDNAServer.class.getClassLoader();

                            // This must be set before newImplementationInstance, because
                            // withImplementationLoader reads this field and throws
                            // IllegalStateException while it is null.
                            implementationLoader = loader_r.ref;
                            factory_r.ref = newImplementationInstance(SEDNAServerFactory.class);
                            factory = factory_r.ref;

                            // success: keep loader and factory open
                            loader_r.ref = null;
                            factory_r.ref = null;
                            // The return passes through the finally above, which publishes factory as
                            // the shared factory under the lock.
                            return factory;
                        }
                    }

                } finally {
                    // This runs on success and on failure. A null factory resets the count to 0 so
                    // one waiting thread can become the next creator. notifyAll wakes all waiters
                    // so they recheck at once instead of after their timeout.
                    synchronized (SEDNAServer.class) {
                        serverFactory = factory;
                        if (factory == null) {
                            factoryReferenceCount = 0;
                            implementationLoader = null;
                        }
                        SEDNAServer.class.notifyAll();
                    }
                }
            }
        } catch (Exception e) {
            // Only Exception is caught, so Errors pass through unchanged. Checked exceptions, such
            // as those from newInstance, are wrapped.
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new RuntimeException(e);
        }
    }

    /**
     * Must be called exactly once per successful acquireServerFactory. When the count reaches 0,
     * the shared factory and loader are detached under the lock and closed outside it.
     */
    private static void releaseServerFactory() {
        ClassLoader loader;
        SEDNAServerFactory factory;
        synchronized (SEDNAServer.class) {
            factoryReferenceCount--;
            if (logger.isLoggable(Level.FINER))
                logger.log(Level.FINER, "server-factory-references decreased to " + factoryReferenceCount);
            if (factoryReferenceCount != 0)
                return;
            // Clearing both fields under the lock makes the next acquire create a fresh factory
            // and loader. Reuse of the ones being closed is prevented.
            loader = implementationLoader;
            implementationLoader = null;
            factory = serverFactory;
            serverFactory = null;
        }
        if (logger.isLoggable(Level.FINER))
            logger.log(Level.FINER, "Shutting down the SEDNA Client Frameware ...");
        try {
            // Try-with-resources closes in reverse order, so the factory closes before its loader.
            // Null resources are skipped, so a loader that asCloseable rejects is left open.
            try (AutoCloseable c1 = asCloseable(loader); AutoCloseable c2 = factory) {
            }
        } catch (Exception e) {
            // runtimeException throws Errors itself and returns everything else as unchecked.
            throw runtimeException(e);
        }
    }

    /**
     * Only a loader that differs from the one that loaded this class and is AutoCloseable
     * qualifies. Otherwise this returns null, which try-with-resources ignores.
     */
    private static AutoCloseable asCloseable(ClassLoader classLoader) {
        return classLoader != null && classLoader != SEDNAServer.class.getClassLoader() && classLoader instanceof AutoCloseable ? (AutoCloseable) classLoader : null;
    }

    /**
     * Callers write "throw runtimeException(e)". Errors are thrown from here directly,
     * RuntimeExceptions are returned as they are, and checked exceptions are wrapped.
     */
    private static RuntimeException runtimeException(Throwable t) {
        if (t instanceof Error)
            throw (Error) t;
        if (t instanceof RuntimeException)
            return (RuntimeException) t;
        return new RuntimeException(t);
    }


    /**
     * Runs the action with the implementation loader as the thread context loader. The previous
     * context loader is restored even when the action or the null check throws.
     */
    private static <T> T withImplementationLoader(Function<ClassLoader, T> action) {
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            // The volatile field is read once into a local, so the null check and the use see the
            // same loader even if a concurrent release clears the field.
            ClassLoader classLoader = implementationLoader;
            // The loader is null whenever no factory reference is held, for example before the
            // first newInstance or after the last instance shuts down.
            if (classLoader == null)
                throw new IllegalStateException("operation not supported when no SEDNAServer-instances exist");
            t.setContextClassLoader(classLoader);
            return action.apply(classLoader);
        } finally {
            t.setContextClassLoader(cl);
        }
    }

    /**
     * Properties that should be used for getting environment-values for the classloader(s) 
     * @return the properties
     */
    public static Properties classLoaderProperties() {
        return CLASSLOADER_PROPERTIES;
    }

    /**
     * Creates a new instance of the implementation class registered for the given abstract type,
     * using the implementation-classloader.
     * @param abstractType the abstract type/subclass of the instance 
     * @return a instance of the implementation
     */
    public static <T> T newImplementationInstance(Class<T> abstractType) {
        return newImplementationInstance(null, abstractType);
    }

    /**
     * Creates a new instance of a implementation class using the implementation-classloader. 
     * @param className the optional name of the implementation-class instance to create. If {@code null}, use one determined by the implementer
     * @param abstractType the abstract type/subclass of the instance.
     * @return a instance of the implementation
     * @throws IllegalArgumentException is thrown if there is no implementer for the abstract-class
     *         or if the implementing class isn't a subclass of the given abstractType
     */
    public static <T> T newImplementationInstance(String className, Class<T> abstractType) {
        // Without an explicit name, only types registered in implementationClassNames can be
        // created. Any other type fails with IllegalArgumentException.
        if (className == null) {
            className = implementationClassNames.get(abstractType);
            if (className == null)
                throw new IllegalArgumentException("implementer of \"" + abstractType.getName() + "\" not known");
        }
        final String finalClassName = className;
        Object o = withImplementationLoader(cl -> {
            try {
                // With initialize set to true, static initializers run in the implementation
                // loader. newInstance needs an accessible no-argument constructor, and checked
                // failures are wrapped because the lambda cannot throw them.
                return Class.forName(finalClassName, true, cl).newInstance();
            } catch (Exception e) {
                throw runtimeException(e);
            }
        });
        // The class is instantiated, running its constructor, before this check rejects it.
        // abstractType is the class as seen by this loader, so the implementation loader must
        // resolve it to the same Class object.
        if (!abstractType.isAssignableFrom(o.getClass()))
            throw new IllegalArgumentException("the implementation-class \"" + className + "\" isn't a \"" + abstractType.getName() + "\"");
        // The unchecked cast is backed by the isAssignableFrom check above.
        return (T) o;
    }
    
    /**
     * Gets the period for refreshing the cache. 
     * @return the cache refresh period
     */
    public static Integer getCacheRefreshPeriod() {
		return cacheRefreshPeriod;
	}
    
	/**
	 * Sets the period for refreshing the cache.
	 * @param cacheRefreshPeriod the cache refresh period
	 */
	public static void setCacheRefreshPeriod(Integer cacheRefreshPeriod) {
		SEDNAServer.cacheRefreshPeriod = cacheRefreshPeriod;
	}

    /**
     * only for compatibility
     */
    @Deprecated
    public synchronized static SEDNAServer getInstance() throws Exception {
        if (theServer == null)
            theServer = SEDNAServer.newInstance(null);
        return theServer;
    }

    /**
     * Creates a new, independent instance with that is completely independent from all other instances.
     * There is no dependence to a singleton-instance.
     * @param properties properties for the new instance
     * @return new SEDNAServer instance
     * @throws Exception in case of error
     */
    public static SEDNAServer newInstance(Properties properties) throws Exception {
        // If acquireServerFactory throws, no resource exists and nothing is released. If creating
        // the server throws, close releases the reference just taken.
        try (CloseableReference<SEDNAServerFactory> factory_r = new CloseableReference<SEDNAServerFactory>(acquireServerFactory()) {
            @Override
            public void close() throws Exception {
                if (ref != null)
                    SEDNAServer.releaseServerFactory();
            }
        }) {
            SEDNAServer server = factory_r.ref.newInstance(properties);
            // On success the reference is not released here. It is handed to the returned server
            // and released by its shutdown.
            factory_r.ref = null;
            return server;
        }
    }

    /**
     * Reads the shared factory under the lock. A null value means no SEDNAServer instance
     * currently holds a reference.
     */
    private static SEDNAServerFactory factory() {
        SEDNAServerFactory factory;
        synchronized (SEDNAServer.class) {
            factory = serverFactory;
        }
        if (factory == null)
            throw new IllegalStateException("operation not supported when no SEDNAServer-instances exist");
        return factory;
    }

    /**
     * Gets the global cache-service (see {@link com.sytavia.sedna.client.cacheservice.CacheService}).
     * @return the cache-service
     */
    public static CacheService getCacheService() {
        // Works only while at least one server instance is open, and throws IllegalStateException
        // otherwise.
        return factory().getCacheService();
    }

    protected SEDNAServer() {
    }

    /**
     * Gets the properties of this server instance.
     * @return the properties
     */
    public abstract Properties getProperties();

    public abstract String createSystemEvent(Properties   sessionProperties,
                                             String       eventId,
                                             String       documentId,
                                             String       systemId,
                                             String       message, 
                                             String       eventState,
                                             String       user,
                                             String       customerName,
                                             Date         customDate,
                                             byte[]       customData);

    public abstract String createSystemEvent(String       eventId,
                                             String       documentId,
                                             String       systemId,
                                             String       message, 
                                             String       eventState,
                                             String       user,
                                             String       customerName,
                                             Date         customDate,
                                             byte[]       customData);

    /**
     * Gets a list of all available customer names where all customers enabled for authorizing are returned. Customers which do not allow for authorizing are ignored.
     * @return List of all available customer names
     * @throws ServerException Error
     */
    public abstract List<String> getCustomerNames() throws ServerException;

    /**
     * Gets a list of all available customer names where all customers enabled for authorizing are returned. Customers which do not allow for authorizing are ignored.
     * @param properties properties to be used by the session to be created
     * @return List of all available customer names
     * @throws ServerException Error
     */
    public abstract List<String> getCustomerNames(Properties properties) throws ServerException;

    /**
     * Gets a map of all available customer names where all customers enabled for authorizing are returned. Customers which do not allow for authorizing are ignored. The map contains both the names
     * and aliases of all customers as key, however, the values in the map are always the names of the respective customers.
     * @param properties properties to be used by the session to be created
     * @return Map of all available customer names and aliases
     * @throws ServerException Error
     */
    public abstract Map<String, String> getBothCustomerNames(Properties properties) throws ServerException;

    /**
     * Gets a list of all available customers.
     * @return List of customer objects
     * @throws ServerException Error
     */
    public abstract List<Customer> getCustomers() throws ServerException;

    /**
     * Gets a list of all available customers.
     * @param properties properties to be used by the session to be created
     * @return List of customer objects
     * @throws ServerException Error
     */
    public abstract List<Customer> getCustomers(Properties properties) throws ServerException;

    /**
     * Gets the installation ID of the CSB server.
     * @return installation ID
     * @throws ServerException Error
     */
    public abstract String getInstallationId() throws ServerException;

    /**
     * Gets the installation ID of the CSB server.
     * @param properties properties to be used by the session to be created
     * @return installation ID
     * @throws ServerException Error
     */
    public abstract String getInstallationId(Properties properties) throws ServerException;

    public abstract String getJavaApiVersion();

    /**
     * Gets a list of all role names for the submitted customer. Only roles are returned for which at least one user exists. 
     * If a user name is submitted, then only those roles are returned that contain the user for the customer.
     * @param csbUserLogin currently logged in user of the session ticket
     * @param customerName customer name
     * @return List of role names
     * @throws ServerException Error
     */
    public abstract List<String> getRoleNames(String csbUserLogin, String customerName) throws ServerException;

    /**
     * Gets a list of all role names for the submitted customer. Only roles are returned for which at least one user exists. 
     * If a user name is submitted, then only those roles are returned that contain the user for the customer.
     * @param csbUserLogin currently logged in user of the session ticket
     * @param customerName customer name
     * @param properties properties to be used by the session to be created
     * @return List of role names
     * @throws ServerException Error
     */
    public abstract List<String> getRoleNames(String csbUserLogin, String customerName, Properties properties) throws ServerException;

    /**
     * Gets a session for the user with login user name csbUserLogin and password csbUserPassword with the customer name customerName.
     * @param csbUserLogin login user name
     * @param csbUserPassword password
     * @param roleName role to log in with
     * @param customerName customer name
     * @param newPassword new password to set with this login, or {@code null}
     * @param properties properties to be used by the session to be created
     * @param clientImplementationId identifier of the calling client (application)
     * @return created SEDNASession
     * @throws ServerException Error
     */
    public abstract SEDNASession getSEDNAServerSession(String csbUserLogin, String csbUserPassword, String roleName, String customerName, String newPassword, Properties properties, String clientImplementationId) throws ServerException;

    /**
     * Gets a session for the user with login user name csbUserLogin and password csbUserPassword with the customer name customerName.
     * @param csbUserLogin login user name
     * @param csbUserPassword password
     * @param roleName role to log in with
     * @param customerName customer name
     * @param newPassword new password to set with this login, or {@code null}
     * @param properties properties to be used by the session to be created
     * @param clientImplementationId identifier of the calling client (application)
     * @param clientToken token of the client, or {@code null}
     * @return created SEDNASession
     * @throws ServerException Error
     */
    public abstract SEDNASession getSEDNAServerSession(String csbUserLogin, String csbUserPassword, String roleName, String customerName, String newPassword, Properties properties, String clientImplementationId, String clientToken) throws ServerException;

    /**
     * Gets a session for a user by a reset password token.
     * @param token token
     * @param newPassword new password
     * @param customerName customer name
     * @param appId user-defined application ID
     * @param language language using ISO 639 (e.g. "de", "en")
     * @param properties properties to be used by the session to be created
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @return created SEDNASession
     * @throws ServerException Error
     */
    public abstract SEDNASession getSEDNAServerSessionByResetPWToken(String token, String newPassword, String customerName, String appId, String language, Properties properties, String sessionId) throws ServerException;

    /**
     * Gets a session for a user by a reset password token.
     * @param token token
     * @param newPassword new password
     * @param customerName customer name
     * @param appId user-defined application ID
     * @param language language using ISO 639 (e.g. "de", "en")
     * @param properties properties to be used by the session to be created
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @param domain domain of the user for which a session shall be created
     * @return created SEDNASession
     * @throws ServerException Error
     */
    public abstract SEDNASession getSEDNAServerSessionByResetPWToken(String token, String newPassword, String customerName, String appId, String language, Properties properties, String sessionId, String domain) throws ServerException;

    /**
     * Gets a session for the user with login user name csbUserLogin and password csbUserPassword with the customer name customerName using an AuthServer.
     * @param csbUserLogin login user name
     * @param csbUserPassword password
     * @param customerName customer name
     * @param requestId2 request ID #2
     * @param requestId3 request ID #3
     * @param appId user-defined application ID
     * @param appProperties properties to be used by the session to be created
     * @return created SEDNASession
     * @throws ServerException Error
     */
    public abstract SEDNASession getSEDNAServerSessionByAuthServer(String csbUserLogin, String csbUserPassword, String customerName, String requestId2, String requestId3, String appId, Properties appProperties) throws ServerException;

    /**
     * Gets a session for the user with login user name csbUserLogin and password csbUserPassword with the customer name customerName using an AuthServer.
     * @param csbUserLogin login user name
     * @param csbUserPassword password
     * @param customerName customer name
     * @param requestId2 request ID #2
     * @param requestId3 request ID #3
     * @param appId user-defined application ID
     * @param appProperties properties to be used by the session to be created
     * @param domain domain of the user for which a session shall be created
     * @return created SEDNASession
     * @throws ServerException Error
     */
    public abstract SEDNASession getSEDNAServerSessionByAuthServer(String csbUserLogin, String csbUserPassword, String customerName, String requestId2, String requestId3, String appId, Properties appProperties, String domain) throws ServerException;

    /**
     * Requests a mail for a password reset of the user with login user csbUserLogin.
     * @param customerName customer name
     * @param csbUserLogin login user name
     * @param email E-mail address of the account (optional)
     * @param appLanguage language (e.g. de, en, fr)
     * @param recipient E-mail address to receive email (optional)
     * @param appId user-defined application ID
     * @param loginContextInfo login context information (optional)
     * @throws ServerException Error
     */
    public abstract void requestPasswordResetMail(String customerName, String csbUserLogin, String email, String appLanguage, String recipient, String appId, String loginContextInfo) throws ServerException;

    /**
    * Gets a session for the user with login user which uses ActiveDirectory.
    * @param windowsSID SID of the user
    * @param customerName the customer name or null, for using the standard customer- name
    * @param appId the name of the application
    * @param properties application properties
    * @param sessionId session ID (needed for Zero Kernel integration)
    * @return the session
    * @throws ServerException in case of errors
    */
    public abstract SEDNASession getSEDNAServerSession(byte[] windowsSID, String customerName, String appId,
                                                       Properties properties, String sessionId) throws ServerException;

    /**
     * Gets a session for the user with login user which uses ActiveDirectory.
     * @param windowsSID SID of the user
     * @param customerName the customer name or null, for using the standard customer- name
     * @param appId the name of the application
     * @param properties application properties
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @param domain domain of the user for which a session shall be created
     * @return the session
     * @throws ServerException in case of errors
     */
     public abstract SEDNASession getSEDNAServerSession(byte[] windowsSID, String customerName, String appId,
                                                       Properties properties, String sessionId, String domain) throws ServerException;

    /**
     * Gets a session for the deputy of another user with login user which uses ActiveDirectory.
     * @param mainWindowsSID SID of major user or null, if the next parameter should be tried.
     * @param mainWindowsUserName Windows domain and user name in uppercase which are joined by a slash or null, if over parameter should be tried.
     * @param deputyWindowsSID SID of deputy or null, if the next parameter should be tried.
     * @param deputyWindowsUserName Windows domain and user name in uppercase which are joined by a slash or null, if over parameter should be tried.
     * @param customerName the customer name or null, for using the standard customer- name
     * @param appId the name of the application
     * @param properties application properties
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionAsDeputy(String mainWindowsSID, String mainWindowsUserName, String deputyWindowsSID, String deputyWindowsUserName, String customerName, String appId, Properties properties, String sessionId) throws ServerException;

    /**
     * Gets a session for the deputy of another user with login user which uses ActiveDirectory.
     * @param mainWindowsSID SID of major user or null, if the next parameter should be tried.
     * @param mainWindowsUserName Windows domain and user name in uppercase which are joined by a slash or null, if over parameter should be tried.
     * @param deputyWindowsSID SID of deputy or null, if the next parameter should be tried.
     * @param deputyWindowsUserName Windows domain and user name in uppercase which are joined by a slash or null, if over parameter should be tried.
     * @param customerName the customer name or null, for using the standard customer- name
     * @param appId the name of the application
     * @param properties application properties
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @param domain domain of the user for which a session shall be created
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionAsDeputy(String mainWindowsSID, String mainWindowsUserName, String deputyWindowsSID, String deputyWindowsUserName, String customerName, String appId, Properties properties, String sessionId, String domain) throws ServerException;

    /**
     * Gets a session for the user with e.g. the name "test_name" which uses ActiveDirectory for login and got a ticket before with method "getSessionTicket" of class SEDNASession
     * (should be used, if you don't have the real Windows account name and SID).<br/>
    * Caution: This method is <b>not</b> supported by the CSB-REST-API (and its derivations).
     * @param earlierTicket ticket from the earlier session
     * @param customerName the name of the customer
     * @param createNewSession true = create a new session, false = use cached session if exists
     * @param applicationId the application ID to be used for the session
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionBySessionTicket(String earlierTicket, String customerName, boolean createNewSession, String applicationId) throws ServerException;

    /**
     * Gets a session for the user with e.g. the name "test_name" which uses ActiveDirectory for login and got a ticket before with method "getSessionTicket" of class SEDNASession
     * (should be used, if you don't have the real Windows account name and SID).<br/>
     * Caution: This method is <b>not</b> supported by the CSB-REST-API (and its derivations).
     * @param earlierTicket ticket from the earlier session
     * @param customerName the name of the customer
     * @param createNewSession true = create a new session, false = use cached session if exists
     * @param properties application properties
     * @param applicationId the application ID to be used for the session
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionBySessionTicket(String earlierTicket, String customerName, boolean createNewSession, Properties properties, String applicationId) throws ServerException;

    /**
     * Gets a session for the user with e.g. the name "test_name" which uses ActiveDirectory for login and got a ticket before with method "getSessionTicket" of class SEDNASession
     * (should be used, if you don't have the real Windows account name and SID).<br/>
     * Caution: This method is <b>not</b> supported by the CSB-REST-API (and its derivations).
     * @param earlierTicket ticket from the earlier session
     * @param customerName the name of the customer
     * @param createNewSession true = create a new session, false = use cached session if exists
     * @param applicationId the application ID to be used for the session
     * @param properties application properties
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionBySessionTicket(String earlierTicket, String customerName, boolean createNewSession, Properties properties, String applicationId, String sessionId) throws ServerException;

    /**
    * Gets version information about the used CSB server and its relevant components, e.g. database.
     * @return object containing version information
     * @throws ServerException Error
     */
    public abstract CsbServerVersion getCsbServerVersion() throws ServerException;

    /**
    * Gets version information about the used CSB server and its relevant components, e.g. database.
     * @param properties properties to be used by the session to be created
     * @return object containing version information
     * @throws ServerException Error
     */
    public abstract CsbServerVersion getCsbServerVersion(Properties properties) throws ServerException;

    public abstract String getServicePrincipalName(Properties appProperties) throws ServerException;

    public abstract Date getServerTime() throws ServerException;

    public abstract Date getServerTime(Properties appProperties) throws ServerException;

    public abstract Date getDatabaseTime(String customerName) throws ServerException;

    public abstract Date getDatabaseTime(String customerName, Properties appProperties) throws ServerException;

    public abstract SessionPoolBuilder newPoolBuilder();

    /**
     * Called on every shutdown or close, including repeated calls, and before the factory
     * reference is released. Implementations must tolerate being called more than once.
     */
    protected abstract void shutdownInternal();

    /**
     * Ensures this instance releases its factory reference at most once, however often shutdown or
     * close is called.
     */
    private final AtomicBoolean shutDown = new AtomicBoolean();

    /**
     * The nested finally blocks release the reference and clear the singleton even when
     * shutdownInternal throws.
     */
    public void shutdown() {
        try {
            shutdownInternal();
        } finally {
            try {
                // Only the first call releases the reference. A second release would decrement the
                // shared count for a reference this instance no longer holds.
                if (shutDown.compareAndSet(false, true)) 
                    releaseServerFactory();
            } finally {
                synchronized (SEDNAServer.class) {
                    // Compared under the class lock, so a concurrent getInstance does not keep
                    // returning an instance that is shutting down.
                    if (this == theServer)
                        theServer = null;
                }
            }
        }
    }

    /**
     * Lets a server be used in try-with-resources. Closing it releases its factory reference.
     */
    @Override
    public void close() {
        shutdown();
    }

    /**
     * Becomes true on the first shutdown, even if shutdownInternal threw, because the flag is set
     * in a finally block.
     */
    public boolean isClosed() {
        return shutDown.get();
    }

    /**
     * Gets the list of available CSB servers.
     * @param properties properties to be used by the session to be created
     * @return list of the available CSB nodes
     * @throws ServerException in case of errors
     */
    public abstract List<String> getAvailableCSBNodes(Properties properties) throws ServerException;

    public abstract List<String> getAvailableCSBNodes() throws ServerException;

    public abstract Map<String, CSBServerNodeType> getAllAvailableCSBNodes(Properties properties, boolean isGroup) throws ServerException;

    public abstract Map<String, CSBServerNodeType> getAllAvailableCSBNodes(boolean isGroup) throws ServerException;

    /**
     * Gets the license information
     * @param customer the customer for that the license information is queried
     * @return information of the loaded license
     * @throws ServerException in case of errors
     */
    public abstract LicenseInfo getLicenseInfo(String customer) throws ServerException;

    public abstract LicenseInfo getLicenseInfo(Properties properties, String customer) throws ServerException;

    public abstract List<Node> getNodes();

    public abstract SEDNAUtils getUtils();

    /**
     * Shuts down the server instance created by {@link #getInstance()}, if any, and clears the
     * reference to it so that its resources can be freed.
     */
    public static void shutdownJavaAPI() {
        // Detaches the singleton under the lock and closes it outside, so shutdownInternal does
        // not hold the class lock. A getInstance meanwhile creates a fresh instance.
        SEDNAServer server;
        synchronized (SEDNAServer.class) {
            server = theServer;
            theServer = null;
        }
        // Does nothing if getInstance was never called or the singleton is already shut down.
        if (server != null)
            server.close();
    }

    /**
     * Uploads a license.
     * @param customerName the customer for that this license is uploaded
     * @param licenseContent content of the license
     * @param licenseName name of the license (e.g. my_license.svsco)
     * @throws ServerException in case of errors
     */
    public abstract void uploadLicense(String customerName, byte[] licenseContent, String licenseName) throws ServerException;

    /**
     * Uploads a license.
     * @param customerName the customer for that this license is uploaded
     * @param licenseContent content of the license
     * @param licenseName name of the license (e.g. my_license.svsco)
     * @param properties properties to be used by the session to be created
     * @throws ServerException in case of errors
     */
    public abstract void uploadLicense(Properties properties, String customerName, byte[] licenseContent, String licenseName) throws ServerException;

    /**
     * Checks if the BPM function is supported.
     * @param customerName the customer for that this function is checked
     * @return true = supported, false = not supported
     * @throws ServerException in case of errors
     */
    public abstract boolean isBpmSupported(String customerName) throws ServerException;

    /**
     * Checks if the BPM function is supported.
     * @param customerName the customer for that this function is checked
     * @param appProperties properties to be used by the session to be created
     * @return true = supported, false = not supported
     * @throws ServerException in case of errors
     */
    public abstract boolean isBpmSupported(Properties appProperties, String customerName) throws ServerException;

    /**
     * Gets a session for a user by a SAML response.
     * @param samlResponse the SAML response
     * @param relayingParty the relaying party
     * @param appId user-defined application ID
     * @param appLanguage the language code like "de"
     * @param appProperties properties to be used by the session to be created
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionBySaml(byte[] samlResponse, String relayingParty, String appId, String appLanguage, Properties appProperties, String sessionId) throws ServerException;

    /**
     * Gets a session for a user by a SAML response.
     * @param samlResponse the SAML response
     * @param relayingParty the relaying party
     * @param appId user-defined application ID
     * @param appLanguage the language code like "de"
     * @param appProperties properties to be used by the session to be created
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @param domain domain of the user for which a session shall be created
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionBySaml(byte[] samlResponse, String relayingParty, String appId, String appLanguage, Properties appProperties, String sessionId, String domain) throws ServerException;

    /**
     * Generates an AuthnRequest as SAML 2.0 assertion.
     * @param customerName the customer of the SAML assertion
     * @param serviceProviderId name of the service provider
     * @param appProperties properties to be used by the session to be created
     * @return String containing the generated AuthnRequest
     * @throws ServerException in case of errors
     */
    @Deprecated
    public abstract String generateSamlRequest(String customerName, String serviceProviderId, Properties appProperties) throws ServerException;
   
    /**
     * Get the service provider ID for a given customer, as it is stored in the CSB's customer settings.
     * @param customerName the customer for which the service provider ID is requested
     * @param appProperties properties to be used by the session to be created
     * @return String containing the service provider ID or null, if the customer has no recognized identity provider set
     * @throws ServerException in case of errors
     */
   public abstract String getSamlServiceProviderId(String customerName, Properties appProperties) throws ServerException;

   /**
    * Get the OIDC client ID for a given customer, as it is stored in the CSB's customer settings.
    * @param customerName the customer for which the client ID is requested
    * @param appProperties properties to be used by the session to be created
    * @return String containing the client ID or null, if the customer has no recognized identity provider set
    * @throws ServerException in case of errors
    */
   public abstract String getOidcClientId(String customerName, Properties appProperties) throws ServerException;

    /**
     * Generates an OAuth authorization request for redirection.
     * @param customerName the customer associated with the authorization request
     * @param receiverUrl the URL the Authorization Server should redirect to after successful authorization
     * @param appProperties properties to be used by the session to be created
     * @return the authorization request
     * @throws ServerException in case of errors
     * @deprecated use {@link #generateOidcAuthRequest(String, String, String, Properties)} instead
     */
    @Deprecated
    public abstract OidcAuthRequest generateOidcAuthRequest(String customerName, String receiverUrl, Properties appProperties) throws ServerException;

    /**
     * Gets a session for the user with a valid OAuth ID token. The ID token must be verified properly before calling this method! If the ID token cannot be matched to a user,
     * an exception is thrown. Additionally, this method provides the possibility to validate the csb authorization key values (if provided) for a given user.  
     * @param idToken ID token retrieved by the Authorization Server. Must be provides as UTF-8 text
     * @param accessToken access token retrieved by the Authorization Server. Must be provides as UTF-8 text
     * @param loginUser user name to login
     * @param customerName the customer associated with the OAuth login
     * @param receiverUrl the URL that the Authorization Server redirected to after successful authorization
     * @param appProperties properties to be used by the session to be created
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionByOidc(byte[] idToken, byte[] accessToken, String loginUser, String customerName, String receiverUrl, Properties appProperties, String sessionId) throws ServerException;

    /**
     * Gets a session for the user with a valid OAuth ID token. The ID token must be verified properly before calling this method! If the ID token cannot be matched to a user,
     * an exception is thrown. Additionally, this method provides the possibility to validate the csb authorization key values (if provided) for a given user.  
     * @param idToken ID token retrieved by the Authorization Server. Must be provides as UTF-8 text
     * @param accessToken access token retrieved by the Authorization Server. Must be provides as UTF-8 text
     * @param loginUser user name to login
     * @param customerName the customer associated with the OAuth login
     * @param receiverUrl the URL that the Authorization Server redirected to after successful authorization
     * @param appProperties properties to be used by the session to be created
     * @param sessionId session ID (needed for Zero Kernel integration)
     * @param domain domain of the user for which a session shall be created
     * @return the session
     * @throws ServerException in case of errors
     */
    public abstract SEDNASession getSEDNAServerSessionByOidc(byte[] idToken, byte[] accessToken, String loginUser, String customerName, String receiverUrl, Properties appProperties, String sessionId, String domain) throws ServerException;


    
    /**
     * Generates an AuthnRequest as SAML 2.0 assertion.
     * @param customerName the customer of the SAML assertion
     * @param serviceProviderId name of the service provider
     * @param loginUser Name of user (optional)
     * @param appProperties properties to be used by the session to be created
     * @return String containing the generated AuthnRequest
     * @throws ServerException in case of errors
     */
    public abstract String generateSamlRequest(String customerName, String serviceProviderId, String loginUser, Properties appProperties) throws ServerException;

    /**
     * Generates an OAuth authorization request for redirection.
     * @param customerName the customer associated with the authorization request
     * @param loginUser Name of user (optional)
     * @param receiverUrl the URL the Authorization Server should redirect to after successful authorization
     * @param appProperties properties to be used by the session to be created
     * @return the authorization request
     * @throws ServerException in case of errors
     */
     public abstract OidcAuthRequest generateOidcAuthRequest(String customerName, String loginUser, String receiverUrl, Properties appProperties) throws ServerException;

}
