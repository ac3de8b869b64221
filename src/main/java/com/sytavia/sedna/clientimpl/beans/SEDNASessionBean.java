/*
 * Extends the public SEDNASession with the setters, locks, cache-mode runners and server-version
 * checks of a session bean. Session state such as id, role, user name, timeouts, profiles and
 * per-repository initial and failover data stores is written through the setters here, and some of
 * it is read back through matching getters. The only code carried here is doActingAs, which wraps
 * an operation between starting and stopping acting on a user's instructions. Version checks are
 * one boolean method per release threshold, so callers can guard features by server version.
 */
package com.sytavia.sedna.clientimpl.beans;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SEDNAUtils;
import com.sytavia.sedna.client.administrationservice.AdministrationService;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.factory.SystemEventFactory;
import com.sytavia.sedna.client.fipsservice.FipsService;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.LoginInformationInt;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.comm.CommunicationHandler;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.function.Supplier;

@SuppressWarnings("javadoc")
public interface SEDNASessionBean extends SEDNASession
{

  public String getCommunicationId();

  public CommunicationHandler getCommunicationHandler();

  public boolean isActingOnInstructions();

  public String getInstructorLoginName();
  
  /**
   * One overload starts acting on instructions from the instructor's and the instructed user's
   * login names, the next from a User object; doActingAs uses the User form.
   */
  public void startActingOnInstructions(String instructorLoginName, String instructedLoginName)
      throws SessionServiceException;
  
  void startActingOnInstructions(User instructor) throws SessionServiceException;
  
  /**
   * Ends acting on instructions; doActingAs calls it from the close method of its Stop resource.
   */
  public void stopActingOnInstructions()
      throws SessionServiceException;
  
  /** Runs the operation while acting on the instructions of the given user.
   * @throws SessionServiceException should there be a problem in preparing the actingOn
   * @throws E the exception thrown by the operation
   * @throws ServerException a server exception
   * */
  default public <T, E extends Exception> T doActingAs(User instructor, Operation<T, E> operation) throws ServerException, E {
      // Acting starts before the try block, so if this call throws, no Stop exists and
      // stopActingOnInstructions is not called.
      startActingOnInstructions(instructor);
      // A local class holds this session, so its close can end acting on instructions; making it
      // AutoCloseable lets try-with-resources run the stop step.
      class Stop implements AutoCloseable {
        @Override
        public void close() throws SessionServiceException {
            stopActingOnInstructions();
        }
      }
      // close runs whether operation.run returns or throws. If both throw, the exception from
      // close is added as suppressed to the operation's exception. If only close throws, its
      // SessionServiceException propagates and the operation's result is lost.
      try(Stop stop=new Stop()){
          return operation.run();
      }
  }
  
  public String getSessionXML();

  public String getSessionXML(int indent);

  public String getSessionIdOrXML()
      throws SessionServiceException;

  public String getSessionIdOrXML(int preambleLevel)
      throws SessionServiceException;

  public SEDNASessionBean newSession()
      throws SessionServiceException;

  public String getDataStoreTicket(String repositoryId, String dataStoreId)
      throws SessionServiceException;

  public String getDataStoreTicket(String dataStoreId)
      throws SessionServiceException;

  public DataStore getFailoverDataStore(ContentRepository repository);

  public DataStore getInitialDataStore(ContentRepository repository);

  public String getRole();

  public String getUsername();

  public String getRepresentedUserLoginName();

  public void setRepresentedUserLoginName(String representedUserLoginName);

  public boolean isWorkingAsDeputy();

  public void initialize(Properties sednaClientSessionProperties);

  public void setCommunicationId(String communicationId);

  public void setCommunicationHandler(CommunicationHandler communicationHandler);

  public void setCustomer(String customer);

  public void setFailoverDataStore(ContentRepository repository, DataStore dataStore);

  public void setInitialDataStore(ContentRepository repository, DataStore dataStore);

  public void setRole(String role);

  public void setSessionCreationTime(long sessionCreationTime);

  public void setSessionId(String sessionId);

  public void setSessionProperties(Properties properties);

  public void setSessionTimeout(long sessionTimeout);

  public void setUsername(String string);

  public ReadWriteLock getTransactionControlLock();

  public void setSessionCacheMode(SessionCacheMode sessionCacheMode);

  public void refreshSession(long timeout)
      throws SessionServiceException;

  public void setRetrievalProfile(RetrievalProfile retrievalProfile);

  public void setStorageProfile(StorageProfile storageProfile);

  public void setSessionPreferred(boolean isPreferred);

  public SEDNASessionBean checkAndRenewSession(SednaObject sednaObject);

  public <T> T getBean(String beanName, Class<? extends T> beanClass, Object... constructorArguments);

  public Properties getLocalProperties();

  public boolean checkPermissions();

  public SEDNAUtils getUtils();

  /**
   * Each of these Callable runners names its cache mode in the method name and can rethrow any
   * Exception from the callable.
   */
  public <V> V executeWithCacheModeReadWrite(Callable<V> callable) throws Exception;

  public <V> V executeWithCacheModeWriteOnly(Callable<V> callable) throws Exception;

  public <V> V executeWithCacheModeReadOnly(Callable<V> callable) throws Exception;

  public <V> V executeWithCacheModeOff(Callable<V> callable) throws Exception;

  /**
   * Takes a Supplier instead of a Callable, so it declares no checked exception.
   */
  public <V> V withCacheModeOff(Supplier<V> supplier);

  /**
   * Returns nested maps, outer keyed by Integer and inner by String; includeObsoleteEvents selects
   * whether obsolete events are included.
   */
  @SuppressWarnings({"rawtypes", "exports"})
  public Map<Integer, Map<String, Object>> getSystemEvents(String systemEventMethodName,
      long systemEventTime, String systemEventParameter, boolean includeObsoleteEvents)
      throws ServerException;
  
  /**
   * One check per version threshold, listed in ascending order. Adding a threshold means adding a
   * method here and in every implementation, because these are abstract interface methods.
   */
  public boolean isServerVersionGreaterOrEqual_2_3();
  
  public boolean isServerVersionGreaterOrEqual_2_3_1();

  public boolean isServerVersionGreaterOrEqual_2_4();

  public boolean isServerVersionGreaterOrEqual_2_4_1();

  public boolean isServerVersionGreaterOrEqual_2_4_2();

  public boolean isServerVersionGreaterOrEqual_3_0();

  public boolean isServerVersionGreaterOrEqual_3_1();

  public boolean isServerVersionGreaterOrEqual_3_1_1();

  public boolean isServerVersionGreaterOrEqual_3_2();

  public boolean isServerVersionGreaterOrEqual_3_2_2();

  public boolean isServerVersionGreaterOrEqual_3_3();

  public boolean isServerVersionGreaterOrEqual_3_3_1();

  public boolean isServerVersionGreaterOrEqual_3_4();
  
  public boolean isServerVersionGreaterOrEqual_3_4_1();
  
  public boolean isServerVersionGreaterOrEqual_3_4_2();
  
  public boolean isServerVersionGreaterOrEqual_3_4_4();
  
  public boolean isServerVersionGreaterOrEqual_4_0();
  
  public boolean isServerVersionGreaterOrEqual_4_0_1();
  
  public boolean isServerVersionGreaterOrEqual_4_0_2();
  
  public boolean isServerVersionGreaterOrEqual_4_0_3();
  
  public boolean isServerVersionGreaterOrEqual_4_1();

  public boolean isServerVersionGreaterOrEqual_4_2();

  public void updateCache(SubCacheContainerId... cacheIds);

  public void setSlaveSession(boolean slaveSession);

  public AdministrationService getAdministrationService();

  @Override
  public SystemEventFactory getSystemEventFactory();

  public FipsService getFipsService();

  public boolean isInTransportMode();
  
  /**
   * The timeout is a boxed Long in milliseconds, and the remaining timeout is a Long as well, so
   * either can be null.
   */
  public void setLocalTimeout(Long timeoutMillis);
  
  public Long getRemainingLocalTimeout();
  
  /**
   * Takes the internal LoginInformationInt rather than the public LoginInformation, so getters
   * such as the session id and the acting-as id are available.
   */
  public void setLoginInformation(LoginInformationInt loginInformation);

  @SuppressWarnings("exports")
  public void setLocaleInUseByServer(Locale newLocale);
}
