/*
 * Intercepts calls on the SEDNA service implementations with AspectJ and sends them through cache
 * services before the real method runs. Each per-service around advice picks a cache service from
 * ServiceMapping through getService, which creates it lazily, gives it the CacheManager and keeps
 * it for reuse. The advice then hands the call to proceed, which checks the session, delegates,
 * and on failure either invalidates the session or clears its cache. Methods annotated with Cache
 * take a separate path through cache2, which keeps one Handler per signature. setCacheManager
 * should run before the first intercepted call, because cache services receive the manager only
 * when they are created.
 */
package com.sytavia.sedna.clientimpl.cache;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.services.CacheAgentExecutionServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheAuditTrailManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheAuditTrailServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheBpmServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheDMNServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheFederationServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheOrgaManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheOrgaServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheRelationshipManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheRelationshipServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheReplicationManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheReplicationServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheRetentionManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheRetentionServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSchedulingManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSchedulingServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSchemaManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSchemaServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSecurityManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSecurityServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheSessionServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheStorageManagementServiceImpl;
import com.sytavia.sedna.clientimpl.cache.services.CacheStorageServiceImpl;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;
import com.sytavia.sedna.clientimpl.cache2.handlers.Handler;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;

import de.sytavia.sst.shared.lang.LangUtils;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

// allgemeine implementation f. alle services via cacheaspect
@Aspect
public class CacheInterceptor
{
  /**
   * Mappt alle cache service, die zur Laufzeit instanziiert werden sollen.
   */
  private enum ServiceMapping
  {
    /**
     * Each constant pairs a key with its cache service class. The constants serve as EnumMap keys
     * in getService and are walked by the one-time debug check in proceed. A new constant also
     * needs a case in getService's switch. Without one, getService stores nothing and returns
     * null.
     */
    cacheAgentExecutionService(CacheAgentExecutionServiceImpl.class),
    cacheAuditTrailManagementService(CacheAuditTrailManagementServiceImpl.class),
    cacheAuditTrailService(CacheAuditTrailServiceImpl.class),
    cacheBpmService(CacheBpmServiceImpl.class),
    cacheOrgaManagementService(CacheOrgaManagementServiceImpl.class),
    cacheOrgaService(CacheOrgaServiceImpl.class),
    cacheRelationshipManagementService(CacheRelationshipManagementServiceImpl.class),
    cacheRelationshipService(CacheRelationshipServiceImpl.class),
    cacheReplicationManagementService(CacheReplicationManagementServiceImpl.class),
    cacheReplicationService(CacheReplicationServiceImpl.class),
    cacheRetentionManagementService(CacheRetentionManagementServiceImpl.class),
    cacheRetentionService(CacheRetentionServiceImpl.class),
    cacheSchedulingManagementService(CacheSchedulingManagementServiceImpl.class),
    cacheSchedulingService(CacheSchedulingServiceImpl.class),
    cacheSchemaManagementService(CacheSchemaManagementServiceImpl.class),
    cacheSchemaService(CacheSchemaServiceImpl.class),
    cacheSecurityManagementService(CacheSecurityManagementServiceImpl.class),
    cacheSecurityService(CacheSecurityServiceImpl.class),
    cacheSessionService(CacheSessionServiceImpl.class),
    cacheStorageManagementService(CacheStorageManagementServiceImpl.class),
    cacheStorageService(CacheStorageServiceImpl.class),
    cacheDMNService(CacheDMNServiceImpl.class),
    cacheFederationService(CacheFederationServiceImpl.class);
    
    /**
     * The class is used only reflectively, for log names and for the throwaway instance in
     * callServiceMethodEnums. Real instances come from the switch in getService.
     */
    private Class<? extends CacheProceedServiceImpl<?>> clazz;
    
    private ServiceMapping(Class<? extends CacheProceedServiceImpl<?>> clazz)
    {
      this.clazz = clazz;
    }
    
    /**
     * Returns the fully qualified class name for the debug lines in proceed. Every constant passes
     * a class literal, so the fallback text appears only if a constant is given null.
     */
    public String getServiceMappingName()
    {
      return clazz != null ? clazz.getName() : "no class is set!";
    }
    
    /**
     * Builds a throwaway instance through its no-arg constructor only to trigger getMethodValues.
     * The instance gets no CacheManager and is never stored. Any exception is swallowed, so a
     * failing service only shows up as an empty pair of begin and end log lines.
     */
    public void callServiceMethodEnums()
    {
      if (clazz != null)
      {
        try
        {
          clazz.newInstance().getMethodValues(); // init the method enums of the service
        }
        catch (Exception e)
        {
          // do nothing
        }
      }
    }
    
  }
  
  /**
   * This logger guards the per-call trace lines in proceed. The one-time method check uses
   * CacheProceedServiceImpl.log instead, so the two are enabled separately.
   */
  private static final Log log = LogFactory.getLog(CacheInterceptor.class);
  
  /**
   * Passed to each cache service when getService creates it, and read fresh on every cache2 call.
   * A later setCacheManager reaches cache2 handlers but not services already stored in
   * mapCacheService.
   */
  private CacheManager cacheManager;
  
  /**
   * Holds at most one cache service per constant for the life of this interceptor. EnumMap is not
   * synchronized, so all access goes through the synchronized getService.
   */
  private final Map<ServiceMapping, CacheProceedServiceImpl<?>> mapCacheService = new EnumMap<>(ServiceMapping.class);
  
  /**
   * Each advice below follows this pattern: it matches any join point whose target is the named
   * implementation, skips methods carrying Cache (those go to cache2), and routes the call through
   * the matching cache service.
   */
  @Around("target(com.sytavia.sedna.clientimpl.services.agentexecutionservice.AgentExecutionServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheAgentExecutionService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheAgentExecutionService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.audittrailservice.AuditTrailManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheAuditTrailManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheAuditTrailManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.audittrailservice.AuditTrailServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheAuditTrailService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheAuditTrailService));
  }
  
  /**
   * The advice name differs from its ServiceMapping key. Only the pointcut and the key passed to
   * getService affect behaviour.
   */
  @Around("target(com.sytavia.sedna.clientimpl.services.workflowservice.BpmServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheCacheBpmService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheBpmService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.orgaservice.OrgaManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheOrgaManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheOrgaManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.orgaservice.OrgaServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheOrgaService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheOrgaService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.relationshipservice.RelationshipManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheRelationshipManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheRelationshipManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.relationshipservice.RelationshipServiceImpl)")
  public Object cacheRelationshipService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheRelationshipService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.replication.ReplicationManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheReplicationManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheReplicationManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.replication.ReplicationServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheReplicationService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheReplicationService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.retentionservice.RetentionServiceManagementImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheRetentionManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheRetentionManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.retentionservice.RetentionServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheRetentionService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheRetentionService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.schedulingservice.SchedulingManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheSchedulingManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSchedulingManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.schedulingservice.SchedulingServiceImpl)")
  public Object cacheSchedulingService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSchedulingService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.schemaservice.SchemaManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheSchemaManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSchemaManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.schemaservice.SchemaServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheSchemaService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSchemaService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.securityservice.SecurityManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheSecurityManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSecurityManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.securityservice.SecurityServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheSecurityService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSecurityService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheSessionService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheSessionService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.storageservice.StorageManagementServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheStorageManagementService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheStorageManagementService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.storageservice.StorageServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheStorageService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheStorageService));
  }
  
  /**
   * The advice is named cacheDmnService while the key is cacheDMNService. The pointcut targets
   * DMNServiceImpl.
   */
  @Around("target(com.sytavia.sedna.clientimpl.services.dmnservice.DMNServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheDmnService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheDMNService));
  }
  
  @Around("target(com.sytavia.sedna.clientimpl.services.federationservice.FederationServiceImpl) && !@annotation(com.sytavia.sedna.clientimpl.cache2.Cache)")
  public Object cacheFederationService(ProceedingJoinPoint call) throws Throwable
  {
    return proceed(call, getService(ServiceMapping.cacheFederationService));
  }
  
  /**
   * Keyed by Signature.toLongString(). ConcurrentHashMap makes computeIfAbsent atomic per key, so
   * concurrent first calls for one signature build one handler. Entries are never removed, so the
   * map grows with each distinct annotated signature that is called.
   */
  private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
  
  /**
   * The pointcut binds the Cache annotation of the intercepted method to the annotation parameter.
   * This advice therefore runs only for annotated methods, whatever their target class.
   */
  @Around("@annotation(annotation)")
  public Object cache2(ProceedingJoinPoint call, Cache annotation) throws Throwable
  {
    // The session comes from the target, so a non-service target is rejected before the method
    // runs. The original method is then not called at all.
    if (!(call.getTarget() instanceof SEDNAService))
    {
      throw new IllegalArgumentException("only methods of CSB services can be annotated with \"" + Cache.class.getName() + "\"");
    }
    
    // Read on every call and passed to the handler inside the InvocationContext. Handlers are
    // shared across sessions, so session state must travel with the context, not the handler.
    SEDNASessionBean session = ((SEDNAService) call.getTarget()).getSession();
    
    // With no session or the session cache off, no handler is created and the method runs uncached.
    if (session == null || session.getSessionCacheMode() == SessionCacheMode.SESSION_CACHE_OFF)
    {
      return call.proceed();
    }
    
    // One Handler is kept per signature long string and reused. The first call builds it from
    // that call's signature and annotation. AspectJ's long form lists the parameter types,
    // so each overload of one method gets its own handler.
    return handlers.computeIfAbsent(call.getSignature().toLongString(), k ->
    {
      try
      {
        // Instantiates the handler class named by annotation.handler() through a constructor
        // taking the Signature and the Cache annotation. A handler class without that constructor
        // fails here on the first call.
        return LangUtils.newInstance(annotation.handler(), Handler.class,
            new Class<?>[] { org.aspectj.lang.Signature.class, Cache.class },
            new Object[] { call.getSignature(), annotation });
      }
      catch (Exception e)
      {
        // On failure the exception is rethrown as a runtime exception. ConcurrentHashMap stores no
        // entry when the mapping function throws, so the next call for that signature tries to
        // build the handler again.
        LangUtils.throwRuntimeException(e);
        // Reached only if throwRuntimeException returns normally. It gives the lambda an exit that
        // neither returns null nor stores a value.
        throw new AssertionError(e);
      }
    }).run(new InvocationContext(call, session), cacheManager);
  }
  
  /**
   * getService and the failure path in proceed both read the manager through this method. A
   * subclass can therefore supply a different manager by overriding it.
   */
  protected CacheManager getCacheManager()
  {
    return cacheManager;
  }
  
  /**
   * Synchronized on the interceptor, so lookup and creation of one key cannot interleave and two
   * threads never build two instances for the same key. For example, the first call with
   * cacheOrgaService creates a CacheOrgaServiceImpl, sets its manager and stores it. Every later
   * call returns that same instance.
   */
  private final synchronized CacheProceedService getService(ServiceMapping key)
  {
    CacheProceedServiceImpl<?> service = null;
    
    // The containsKey-then-get pair is safe only because the whole method holds the lock.
    if (!mapCacheService.containsKey(key))
    {
      switch (key)
      {
        case cacheAgentExecutionService:
          service = new CacheAgentExecutionServiceImpl();
          break;
        case cacheAuditTrailManagementService:
          service = new CacheAuditTrailManagementServiceImpl();
          break;
        case cacheAuditTrailService:
          service = new CacheAuditTrailServiceImpl();
          break;
        case cacheBpmService:
          service = new CacheBpmServiceImpl();
          break;
        case cacheOrgaManagementService:
          service = new CacheOrgaManagementServiceImpl();
          break;
        case cacheOrgaService:
          service = new CacheOrgaServiceImpl();
          break;
        case cacheRelationshipManagementService:
          service = new CacheRelationshipManagementServiceImpl();
          break;
        case cacheRelationshipService:
          service = new CacheRelationshipServiceImpl();
          break;
        case cacheReplicationManagementService:
          service = new CacheReplicationManagementServiceImpl();
          break;
        case cacheReplicationService:
          service = new CacheReplicationServiceImpl();
          break;
        case cacheRetentionManagementService:
          service = new CacheRetentionManagementServiceImpl();
          break;
        case cacheRetentionService:
          service = new CacheRetentionServiceImpl();
          break;
        case cacheSchedulingManagementService:
          service = new CacheSchedulingManagementServiceImpl();
          break;
        case cacheSchedulingService:
          service = new CacheSchedulingServiceImpl();
          break;
        case cacheSchemaManagementService:
          service = new CacheSchemaManagementServiceImpl();
          break;
        case cacheSchemaService:
          service = new CacheSchemaServiceImpl();
          break;
        case cacheSecurityManagementService:
          service = new CacheSecurityManagementServiceImpl();
          break;
        case cacheSecurityService:
          service = new CacheSecurityServiceImpl();
          break;
        case cacheSessionService:
          service = new CacheSessionServiceImpl();
          break;
        case cacheStorageManagementService:
          service = new CacheStorageManagementServiceImpl();
          break;
        case cacheStorageService:
          service = new CacheStorageServiceImpl();
          break;
        case cacheDMNService:
          service = new CacheDMNServiceImpl();
          break;
        case cacheFederationService:
          service = new CacheFederationServiceImpl();
          break;
      }
      
      // Guards against a constant with no switch case. Nothing is stored for it, and null is
      // returned to the advice.
      if (service != null)
      {
        // The manager is set once here. A service created before setCacheManager was called keeps
        // the value getCacheManager returned at that moment.
        service.setCacheManager(getCacheManager());
        mapCacheService.put(key, service);
      }
    }
    else
    {
      service = mapCacheService.get(key);
    }
    
    return service;
  }
  
  /**
   * Cleared on the first proceed call whether or not debug logging is on. Turning debug on later
   * therefore never triggers the method check.
   */
  private boolean initDebugMethodCheck = true;
  
  private Object proceed(ProceedingJoinPoint call, CacheProceedService service) throws Throwable
  {
    Object returnValue = null;
    String signature = null;
    
    // new debug runner for init the methods
    if (initDebugMethodCheck)
    {
      initDebugMethodCheck = false;
      
      // Guarded by CacheProceedServiceImpl's logger, not this class's. The check runs only if that
      // logger has debug enabled at the moment of the first call.
      if (CacheProceedServiceImpl.log.isDebugEnabled()) // debug only over secondary instance
      {
        // Walks every constant and builds a throwaway instance of each class. This runs inside the
        // first intercepted call and adds to its latency.
        for (ServiceMapping serviceMapping : ServiceMapping.values())
        {
          if (serviceMapping != null)
          {
            CacheProceedServiceImpl.log.debug("Begin init method check for class=" + serviceMapping.getServiceMappingName());
            serviceMapping.callServiceMethodEnums();
            CacheProceedServiceImpl.log.debug("End init method check for class=" + serviceMapping.getServiceMappingName());
          }
        }
      }
    }
    
    // The signature string is built only when debug is on and stays null otherwise. Every later
    // use of it sits behind the same debug guard.
    if (log.isDebugEnabled())
    {
      signature = "\'" + call.getSignature().toLongString() + "\'";
    }
    
    // Read before each call. The cache service is used only when the session exists, is valid and
    // has an ID.
    SEDNASessionBean session = ((SEDNAService) call.getTarget()).getSession();
    
    // Any one of the three conditions sends the call straight to the target method. The cache
    // service is skipped, and so is the failure handling below.
    if (session == null || session.isInvalid() || session.getSessionID() == null)
    {
      // Session wird oder wurde nicht angelegt
      if (log.isDebugEnabled())
      {
        log.debug("ignored->" + signature);
      }
      
      return call.proceed();
    }
    
    // Wraps the delegated call so that any failure can clean up session state before the caller
    // sees it.
    try
    {
      if (log.isDebugEnabled())
      {
        log.debug("start->" + signature);
      }
      
      // Den Service aufrufen, der Service weiss ueber naechsten Schritt Bescheid und ruft dannach die ServiceImpl auf
      returnValue = service.proceed(call);
      
      if (log.isDebugEnabled())
      {
        log.debug("finished->" + signature);
      }
    }
    catch (Throwable th)
    {
      if (log.isDebugEnabled())
      {
        log.debug("failed->" + signature, th);
      }
      
      // Session holen
      SEDNASessionBean sessionAfterFailure = ((SEDNAService) call.getTarget()).getSession();
      
      // Ohne gueltige Session gibt es nichts aufzuraeumen
      if (sessionAfterFailure != null && sessionAfterFailure.getSessionID() != null)
      {
        // Extracted from the throwable by SEDNAUtilsImpl and compared against a single literal
        // code. Putting the literal first keeps the comparison false when errorCode is null.
        String errorCode = SEDNAUtilsImpl.getServiceExceptionErrorCode(th);
        
        if ("SESSN0005I".equals(errorCode))
        {
          // speicherresidente invalide session entfernen und so aus SessionRefreshThread austragen
          if (log.isWarnEnabled()) log.warn("ErrorCode='SESSN0005I': invalid session '" + sessionAfterFailure.getSessionID() + "' will removed from SessionRefreshTask.");
          
          // Only this code leads to invalidation. The session's cache is not cleared in this
          // branch.
          sessionAfterFailure.invalidate();
        }
        else
        {
          // Every other failure, including one that carries no error code, clears all cache
          // entries kept under the session's cache ID. Later calls in that session then start from
          // an empty cache.
          getCacheManager().clearSession(sessionAfterFailure.getCacheID());
          
          if (log.isDebugEnabled())
          {
            log.debug("Session cache removed for session '" + sessionAfterFailure.getSessionID() + "' with cacheId '" + sessionAfterFailure.getCacheID() + "' ->" + signature, th);
          }
        }
      }
      
      // Rethrows the original throwable after cleanup, so the caller sees the same exception the
      // service raised.
      throw th;
    }
    
    // Whatever the cache service returned, null included, goes back unchanged to the advice and on
    // to the caller.
    return returnValue;
  }
  
  /**
   * Should be called before the first intercepted call. Cache services already created keep the
   * manager they received, while cache2 picks up the new value on its next call.
   */
  public void setCacheManager(CacheManager cacheManager)
  {
    this.cacheManager = cacheManager;
  }
}
