/*
 * Keeps the client-side cache in line with the server on a schedule. A scheduled runnable removes
 * cache entries that no live session still uses, then refreshes the containers that remain;
 * callers can also trigger a refresh for a single session on demand. Spring drives the lifecycle:
 * the setters fix the period and mode, afterPropertiesSet creates the inner RefreshTask and
 * schedules it, and destroy cancels it. Each run gets sessions from the lazily looked-up
 * SessionRefreshTask and groups them so each cache scope is refreshed through one representative
 * session. Per session it either asks the server which meta types changed since the oldest
 * container update, or, for older servers, reloads every present container in full. Scheduled runs
 * and on-demand updates share one RefreshTask instance and serialize on it.
 */
package com.sytavia.sedna.clientimpl.cache.task;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.MetaTypeScope;
import com.sytavia.sedna.client.model.ModificationStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerIds;
import com.sytavia.sedna.clientimpl.cache.container.IdentifiableObjects;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerCompoundStructureDefinitionImpl;
import com.sytavia.sedna.clientimpl.services.cacheservice.CacheServiceInt;
import com.sytavia.sedna.clientimpl.session.SessionRefreshTask;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;

import de.sytavia.sst.shared.collections.ArrayIterator;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.text.DurationFormatUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.TaskScheduler;

/**
 * Spring supplies the application context for the session task lookup, calls afterPropertiesSet
 * once the properties are set, and calls destroy on shutdown. The scheduler must be injected
 * before afterPropertiesSet, because that method dereferences it to schedule the runnable.
 */
public class CacheRefreshTask implements ApplicationContextAware, InitializingBean, DisposableBean {
  /**
   * Property names are the class name plus a suffix, e.g.
   * "com.sytavia.sedna.clientimpl.cache.task.CacheRefreshTask.refreshMode".
   */
  private static final String JVM_PARAMETER_CACHEREFRESHMODE = CacheRefreshTask.class.getName() + ".refreshMode";
  /**
   * Built with the same naming rule as the refresh-mode property. setRefreshPeriod reads it only
   * when the server supplies no period, and treats the value as milliseconds, unlike the server
   * value.
   */
  private static final String JVM_PARAMETER_REFRESHPERIOD = CacheRefreshTask.class.getName() + ".refreshPeriod";
  private static final Log log = LogFactory.getLog(CacheRefreshTask.class);
  /**
   * Floor for the refresh period in milliseconds, i.e. one minute. setRefreshPeriod never stores
   * less than this, and it is also the period used when setRefreshPeriod is never called.
   */
  private static final int REFRESHPERIOD_MINIMUM = 60000;

  private CacheManager cacheManager;
  /**
   * Default used when neither a setter call nor the system property changes it: each cycle runs
   * both the cleanup step and the refresh step.
   */
  private CacheRefreshMode cacheRefreshMode = CacheRefreshMode.CLEANUP_AND_REFRESH;
  private long refreshPeriod = REFRESHPERIOD_MINIMUM;
  /**
   * Resolved on first use by getSessionRefreshTask from the application context, then reused;
   * reads and writes happen under the instance lock.
   */
  private SessionRefreshTask sessionRefreshTask;
  /**
   * Created in afterPropertiesSet. While it is null, updateCache ignores every call, so on-demand
   * updates requested before startup do nothing.
   */
  private RefreshTask cacheRefreshTask;
  private TaskScheduler scheduler;
  /**
   * Handle returned by the scheduler, kept only so destroy can cancel the future runs.
   */
  private ScheduledFuture refreshTask;
  /**
   * Set by Spring through setApplicationContext; only getSessionRefreshTask uses it, for the lazy
   * bean lookup.
   */
  private ApplicationContext applicationContext;

  /**
   * Accessor the inner task uses for every cache lookup and removal. Being protected, it also lets
   * subclasses reach the same manager.
   */
  protected CacheManager getCacheManager() {
    return cacheManager;
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

  @Autowired
  public void setScheduler(TaskScheduler scheduler) {
    this.scheduler = scheduler;
  }

  /**
   * Public entry point for refreshing one session's caches now. It delegates to the inner task,
   * which takes the same lock as scheduled runs, so a call can wait until a running cycle ends.
   * With no ids, every container of the session's levels is a candidate; with ids, only those are.
   */
  public void updateCache(SEDNASessionBean session, SubCacheContainerId... ids) {
    if (cacheRefreshTask == null || session == null) {
      return;
    }
    // Runs on the caller's thread, not the scheduler's, and the inner call catches and logs its
    // own exceptions.
    cacheRefreshTask.updateCache(session, ids);
  }

  public CacheRefreshMode getCacheRefreshMode() {
    return cacheRefreshMode;
  }

  /**
   * Exposes the one-minute floor so callers can check or display periods against the same bound
   * that setRefreshPeriod applies.
   */
  public long getMinimumRefreshPeriod() {
    return REFRESHPERIOD_MINIMUM;
  }

  public long getRefreshPeriod() {
    return refreshPeriod;
  }

  public void setCacheManager(CacheManager cacheManager) {
    this.cacheManager = cacheManager;
  }

  /**
   * The mode is read through LangUtils.getSystemProperty under the refreshMode property name, with
   * the argument offered as the fallback value. A null argument is replaced by CLEANUP_AND_REFRESH
   * first, so a null never reaches the lookup as the fallback. run reads the field on every cycle,
   * so a later call affects the next run.
   */
  public void setCacheRefreshMode(CacheRefreshMode cacheRefreshMode) {
    this.cacheRefreshMode = LangUtils.getSystemProperty(JVM_PARAMETER_CACHEREFRESHMODE, CacheRefreshMode.class, (cacheRefreshMode == null) ? CacheRefreshMode.CLEANUP_AND_REFRESH : cacheRefreshMode);
    if (log.isInfoEnabled()) {
      log.info("CacheRefreshMode value is set to " + this.cacheRefreshMode + ".");
    }
  }

  /**
   * Period precedence: a period reported by SEDNAServer.getCacheRefreshPeriod wins and is
   * converted from seconds. Only without one is the refreshPeriod system property read, with
   * defaultPeriod as fallback and 60000 and Integer.MAX_VALUE passed as bounds. Example: a server
   * value of 30 gives 30000 ms, which the floor raises to 60000; a server value of 300 gives
   * 300000 ms, which is kept.
   */
  public void setRefreshPeriod(int defaultPeriod) {
    Integer refreshPeriod = SEDNAServer.getCacheRefreshPeriod();
    if (refreshPeriod == null) {
      refreshPeriod = LangUtils.getSystemProperty(JVM_PARAMETER_REFRESHPERIOD, defaultPeriod, REFRESHPERIOD_MINIMUM, Integer.MAX_VALUE);
    }
    else {
      // getCacheRefreshPeriod() liefert die Dauer in Sekunden zurück
      refreshPeriod = refreshPeriod * 1000;
    }
    // This floor check matters mainly for the server path, whose converted value gets no other
    // bound. Any value below 60000, including zero or a negative one, ends up as exactly 60000.
    this.refreshPeriod = (refreshPeriod < REFRESHPERIOD_MINIMUM) ? REFRESHPERIOD_MINIMUM : refreshPeriod;
    if (log.isInfoEnabled()) {
      log.info("RefreshPeriod value is set to " + this.refreshPeriod + "ms (" + DurationFormatUtils.autoFormatDuration(this.refreshPeriod) + ")");
    }
  }

  /**
   * Must run after setRefreshPeriod, because the period read here fixes both the initial delay and
   * the rate, so the first run starts one full period after startup. Assigning cacheRefreshTask
   * inside the call is what turns updateCache from a no-op into a working entry point. With a
   * fixed rate, runs are spaced from their scheduled start times, not from the end of the previous
   * run.
   */
  @Override
  public void afterPropertiesSet() throws Exception {
    refreshTask = scheduler.scheduleAtFixedRate(cacheRefreshTask = new RefreshTask(), new Date(System.currentTimeMillis() + refreshPeriod), refreshPeriod);
    if (log.isDebugEnabled()) {
      log.debug("Cache refresh task started with a refresh-period of " + refreshPeriod + "ms.");
    }
  }

  /**
   * Cancels with mayInterruptIfRunning set to false, so a refresh already in progress completes
   * while later runs are suppressed. A null handle means scheduling never happened.
   * cacheRefreshTask is left set, so on-demand updateCache calls are still served after this.
   */
  @Override
  public void destroy() throws Exception {
    if (refreshTask != null) {
      refreshTask.cancel(false);
    }
    if (log.isDebugEnabled()) {
      log.debug("Cache refresh task stopped.");
    }
  }

  /**
   * Looks up the bean named sessionRefreshTask on first use and returns the same instance
   * afterwards; the lock stops concurrent first callers from looking it up twice.
   * setApplicationContext must have run first. A lookup failure propagates to the caller, and in
   * run it ends the current cycle.
   */
  public SessionRefreshTask getSessionRefreshTask() {
    synchronized (this) {
      if (sessionRefreshTask == null) {
        sessionRefreshTask = applicationContext.getBean("sessionRefreshTask", SessionRefreshTask.class);
      }
      return sessionRefreshTask;
    }
  }

  /**
   * The runnable scheduled by afterPropertiesSet; updateCache also calls it directly. Its two
   * setups map each session cache strategy to the cache levels whose containers are refreshed: one
   * setup serves on-demand calls, the other serves scheduled runs.
   */
  private class RefreshTask implements Runnable {
    /**
     * On-demand setup: every strategy, including session level, refreshes customer-, user- and
     * session-level containers. All three entries share one Set instance, which is only read after
     * construction.
     */
    private final Map<SessionCacheStrategy, Set<CacheLevel>> DEFAULT_METHOD_UPDATE_CACHE_SETUP = new HashMap();
    /**
     * Scheduled setup: only the customer- and user-level strategies are listed, each with the
     * customer and user levels. Sessions with SESSION_CACHE_SESSIONLEVEL are therefore skipped by
     * periodic runs, and no session-level container is refreshed on a schedule.
     */
    private final Map<SessionCacheStrategy, Set<CacheLevel>> DEFAULT_RUNNER_UPDATE_CACHE_SETUP;

    /**
     * Builds both setups once per task instance; nothing in the class modifies the maps or their
     * sets afterwards.
     */
    private RefreshTask() {
      Set<CacheLevel> cacheLevels = new HashSet(Arrays.asList(new CacheLevel[] {CacheLevel.CUSTOMERLEVEL, CacheLevel.USERLEVEL, CacheLevel.SESSIONLEVEL}));
      DEFAULT_METHOD_UPDATE_CACHE_SETUP.put(SessionCacheStrategy.SESSION_CACHE_CUSTOMERLEVEL, cacheLevels);
      DEFAULT_METHOD_UPDATE_CACHE_SETUP.put(SessionCacheStrategy.SESSION_CACHE_USERLEVEL, cacheLevels);
      DEFAULT_METHOD_UPDATE_CACHE_SETUP.put(SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL, cacheLevels);
      DEFAULT_RUNNER_UPDATE_CACHE_SETUP = new HashMap();
      Set<CacheLevel> cacheLevels1 = new HashSet(Arrays.asList(new CacheLevel[] {CacheLevel.CUSTOMERLEVEL, CacheLevel.USERLEVEL}));
      DEFAULT_RUNNER_UPDATE_CACHE_SETUP.put(SessionCacheStrategy.SESSION_CACHE_CUSTOMERLEVEL, cacheLevels1);
      DEFAULT_RUNNER_UPDATE_CACHE_SETUP.put(SessionCacheStrategy.SESSION_CACHE_USERLEVEL, cacheLevels1);
    }

    /**
     * Removes cache entries that no live session can reach any more. With no sessions the whole
     * cache is cleared, and the clear is skipped when the cache is already empty. Otherwise one
     * key per distinct scope is built from the sessions, following each session's strategy, and
     * each level keeps only the entries matching its own key set.
     */
    private void cleanUpCache(List<SEDNASessionBean> sessions) {
      if (sessions.isEmpty()) {
        if (!cacheManager.isEmpty()) {
          cacheManager.clear();
        }
        return;
      }
      // Keys are collected in three separate sets because each level has its own removal call
      // further down.
      Set<CacheKey> stCacheKeyCustomer = new HashSet();
      Set<CacheKey> stCacheKeyUser = new HashSet();
      Set<CacheKey> stCacheKeySession = new HashSet();
      for (SEDNASessionBean session:sessions) {
        // Nach CacheKeys auf Basis der Session bilden
        switch (session.getSessionCacheStrategy()) {
          case SESSION_CACHE_CUSTOMERLEVEL:
            // A key equal to one already collected is handed back to the factory at once, so each
            // set holds one key per scope and every key obtained here is recycled exactly once.
            // Example: three sessions whose customer keys compare equal leave one key in the set
            // and recycle two immediately.
            CacheKey ck = CacheKeyFactory.getCacheKey(SubCacheContainerId.INTERNAL_CUSTOMER, session);
            if (stCacheKeyCustomer.contains(ck)) {
              CacheKeyFactory.recycleCacheKey(ck);
            }
            else {
              stCacheKeyCustomer.add(ck);
            }
            break;
          case SESSION_CACHE_USERLEVEL:
            ck = CacheKeyFactory.getCacheKey(SubCacheContainerId.INTERNAL_USER, session);
            if (stCacheKeyUser.contains(ck)) {
              CacheKeyFactory.recycleCacheKey(ck);
            }
            else {
              stCacheKeyUser.add(ck);
            }
            break;
          case SESSION_CACHE_SESSIONLEVEL:
            ck = CacheKeyFactory.getCacheKey(SubCacheContainerId.INTERNAL_SESSION, session);
            if (stCacheKeySession.contains(ck)) {
              CacheKeyFactory.recycleCacheKey(ck);
            }
            else {
              stCacheKeySession.add(ck);
            }
            break;
        }
      }
      // Alle Cache-Einträge entfernen, die keinem der gesammelten CacheKeys entsprechen
      getCacheManager().removeAllCustomerExcept(stCacheKeyCustomer);
      // Each set is recycled only after the removal call that reads it has returned; recycling
      // earlier would give the factory keys that are still in use.
      CacheKeyFactory.recycleCacheKeys(stCacheKeyCustomer);
      getCacheManager().removeAllUserExcept(stCacheKeyUser);
      CacheKeyFactory.recycleCacheKeys(stCacheKeyUser);
      getCacheManager().removeAllSessionExcept(stCacheKeySession);
      CacheKeyFactory.recycleCacheKeys(stCacheKeySession);
    }

    /**
     * Refreshes, through each given session, the containers of the requested levels that already
     * exist in the cache. The candidates are the valid ids of every level in cacheLevels,
     * optionally narrowed to the explicit ids. Containers that are not yet cached are never
     * created here. Returns early on null or empty inputs, or when narrowing leaves no id.
     */
    private void refreshBySessions(Collection<SEDNASessionBean> sessions, Set<CacheLevel> cacheLevels, SubCacheContainerId... ids) {
      if ((sessions == null) || sessions.isEmpty() || (cacheLevels == null) || cacheLevels.isEmpty()) {
        return;
      }
      // A set merges ids shared between levels, so each container is visited once per session.
      Set<SubCacheContainerId> subCacheContainerIds = new HashSet();
      if (cacheLevels.contains(CacheLevel.CUSTOMERLEVEL)) {
        subCacheContainerIds.addAll(SubCacheContainerId.getValidCustomerSubCacheContainerIds());
      }
      if (cacheLevels.contains(CacheLevel.USERLEVEL)) {
        subCacheContainerIds.addAll(SubCacheContainerId.getValidUserSubCacheContainerIds());
      }
      if (cacheLevels.contains(CacheLevel.SESSIONLEVEL)) {
        subCacheContainerIds.addAll(SubCacheContainerId.getValidSessionSubCacheContainerIds());
      }
      // Explicit ids only narrow the candidates and never widen them: retainAll drops any id not
      // among the valid ids of the chosen levels. Example: levels giving {A, B, C} and ids
      // resolving to {B, D} leave only B.
      if ((ids != null) && (ids.length > 0)) {
        Set<SubCacheContainerId> resolvedIds = new HashSet();
        CollectionUtils.addAll(resolvedIds, new SubCacheContainerIds(new ArrayIterator(ids)));
        subCacheContainerIds.retainAll(resolvedIds);
      }
      if (subCacheContainerIds.isEmpty()) {
        return;
      }
      for (SEDNASessionBean session:sessions) {
        // Null and invalid sessions are skipped. The catch below can invalidate a session, which
        // also drops it from the checked lists of later runs.
        if (session == null || session.isInvalid()) {
          continue;
        }
        try {
          // A true isServerVersionGreaterOrEqual_2_3 selects the incremental refresh driven by
          // change timestamps; otherwise every present container is reloaded in full.
          boolean oldCSBVersion = !session.isServerVersionGreaterOrEqual_2_3();
          // The EnumMap iterates its keys in enum declaration order, which fixes the order of the
          // service calls in both refreshBySession variants.
          Map<SubCacheContainerId, SubCacheContainer> mapSCC = new EnumMap(SubCacheContainerId.class);
          Date lastUpdateDate = null;
          for (SubCacheContainerId subCacheContainerId:subCacheContainerIds) {
            CacheKey ck = null;
            try {
              // getIfExists only reads the cache, it does not create a container. The finally
              // block recycles the key on every path, including the continue and exceptions, so no
              // key escapes this loop.
              ck = CacheKeyFactory.getCacheKey(subCacheContainerId, session);
              SubCacheContainer scc = getCacheManager().getIfExists(ck);
              if (scc == null) {
                continue;
              }
              // lastUpdateDate ends as the oldest last-update time among the present containers,
              // so one change query covers all of them. Example: containers updated at t=5, t=3
              // and t=8 give t=3. Containers that are not IdentifiableObjects, or that have no
              // date, do not count; if none has a date the value stays null.
              if (!oldCSBVersion && (scc instanceof IdentifiableObjects)) {
                Date tempDate = ((IdentifiableObjects)scc).getLastUpdate();
                if ((tempDate != null) && ((lastUpdateDate == null) || lastUpdateDate.after(tempDate))) {
                  lastUpdateDate = tempDate;
                }
              }
              mapSCC.put(subCacheContainerId, scc);
            }
            finally {
              CacheKeyFactory.recycleCacheKey(ck);
              ck = null;
            }
          }
          if (mapSCC.isEmpty()) {
            // CacheContainer noch nicht erzeugt
            continue;
          }
          if (!oldCSBVersion) {
            // Refresh context wird mit dem am ältesten modifizierten CacheContainer gebildet
            Set<MetaTypeScope> scopes = new HashSet<>();
            // Collects the meta type scopes of the present containers. Ids without a
            // MetaDataTypeNames mapping add no scope. If no scope results, the server is not
            // queried and every change check sees an empty map.
            for (SubCacheContainerId subCacheContainerId:mapSCC.keySet()) {
              MetaDataTypeNames metaDataTypeNames = MetaDataTypeNames.getMetaDataTypeNames(subCacheContainerId);
              if (metaDataTypeNames != null) {
                scopes.add(metaDataTypeNames.getMetaTypeScope());
              }
            }
            Map<String, ModificationStatus> mapModStates = new HashMap();
            if (!scopes.isEmpty()) {
              // One findChangedMetaTypes call per session. Results are keyed by their meta data
              // type string, and refreshBySession looks them up by the name of the
              // MetaDataTypeNames constant, so the two must match for a change to be found. Null
              // entries and entries without a type are dropped; a later entry with the same type
              // overwrites an earlier one.
              Set<ModificationStatus> setModSates = session.getSearchService().findChangedMetaTypes(lastUpdateDate, scopes);
              if ((setModSates != null) && !setModSates.isEmpty()) {
                for (ModificationStatus modificationStatus:setModSates) {
                  if ((modificationStatus != null) && (modificationStatus.getMetaDataType() != null)) {
                    mapModStates.put(modificationStatus.getMetaDataType(), modificationStatus);
                  }
                }
              }
            }
            // The status map can be empty. In that case every change-checked container is skipped,
            // while the cases without a check still call the server.
            refreshBySession(session, mapSCC, mapModStates);
          }
          else {
            refreshBySession(session, mapSCC);
          }
          //Compound Structure Definition Templates sind neu zu holen
          SubCacheContainerCompoundStructureDefinitionImpl csdCache = (SubCacheContainerCompoundStructureDefinitionImpl)mapSCC.get(SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION);
          // Runs after either refresh path and regardless of any change check, so a present
          // compound structure definition container is refreshed on every pass. The cast requires
          // the container stored under that id to be this implementation type.
          if (csdCache != null) {
            csdCache.refresh(session);
          }
        }
        catch (Exception e) {
          // Errors are handled per session, so one failing session does not stop the rest of the
          // loop. A ServiceException with error code SESSN0005I invalidates the session, which
          // excludes it from later checks; any other exception is only logged.
          if ((e instanceof ServiceException)
              && ("SESSN0005I".equals(SEDNAUtilsImpl.getServiceExceptionErrorCode(e)))) {
            if (log.isWarnEnabled()) {
              log.warn("ErrorCode='SESSN0005I': invalid session '" + session.getSessionID() + "' with cacheId '" + session.getCacheID() + "' will removed from SessionRefreshTask.");
            }
            session.invalidate();
          }
          else if (log.isErrorEnabled())  {
            log.error(e.getMessage(), e);
          }
        }
      }
    }

    /**
     * Decides whether a container lags behind the server's modification status. Deletions are
     * checked first, then modifications, and a missing local date counts as stale. Date.after is
     * strict, so equal times mean unchanged. Example: a remote modification at t=5 against local
     * t=3 gives true; remote t=3 against local t=3, with no remote deletion, gives false. A null
     * status, a null container, or a status with neither date gives false.
     */
    private boolean isChanged(ModificationStatus ms, IdentifiableObjects<?> scc) {
      if ((scc == null) || (ms == null)
          || ((ms.getLastModificationDate() == null) && (ms.getLastDeletionDate() == null))) {
        return false;
      }
      Date remDel = ms.getLastDeletionDate();
      if (remDel != null) {
        Date locDel = scc.getLastDeletionDate();
        if ((locDel == null) || remDel.after(locDel)) {
          return true;
        }
      }
      Date remMod = ms.getLastModificationDate();
      if (remMod != null) {
        Date locMod = scc.getLastModifiedDate();
        if ((locMod == null) || remMod.after(locMod)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Incremental variant for newer servers. For each present container it calls the matching
     * service, mostly a findNewer call starting at the container's own last update, and only when
     * isChanged reports the server ahead. The return values are discarded; the calls run inside
     * session.executeWithCacheModeWriteOnly, and any exception propagates to refreshBySessions.
     */
    private void refreshBySession(final SEDNASessionBean session, final Map<SubCacheContainerId, SubCacheContainer> mapSCC, final Map<String, ModificationStatus> mapModStates) throws Exception {
      if (log.isDebugEnabled()) {
        log.debug("Refresh cache with session='" + session.getSessionID() + "'");
      }
      session.executeWithCacheModeWriteOnly(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
          Set<SubCacheContainerId> setIds = mapSCC.keySet();
          for (SubCacheContainerId sccid:setIds) {
            switch (sccid) {
              // These four ids have no change status and are reloaded on every pass.
              case SESSION_CSBSERVERVERSION:
                session.getSessionService().getCsbServerVersion();
                if (log.isDebugEnabled()) {
                  log.debug("CsbServerVersion reloaded");
                }
                break;
              case SESSION_CUSTOMERS:
                session.getSessionService().getCustomers();
                if (log.isDebugEnabled()) {
                  log.debug("Customers reloaded");
                }
                break;
              case BPM_SUPPORTED:
                session.getBpmService().isSupported();
                if (log.isDebugEnabled()) {
                  log.debug("Supported reloaded");
                }
                break;
              case BPM_MYWORKBASKETIDS:
                session.getBpmService().getMyWorkbasketIds();
                if (log.isDebugEnabled()) {
                  log.debug("MyWorkbasketIds reloaded");
                }
                break;
              case BPM_PROCESSTYPE:
                // Pattern used by most cases below: look up the status under the MetaDataTypeNames
                // name of the id, compare it with isChanged, and fetch only entries newer than the
                // container's last update. getMetaDataTypeNames must return non-null for these
                // ids, because name() is called on its result directly.
                IdentifiableObjects<?> scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getBpmService().findNewerProcessTypes(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ProcessTypes updated");
                  }
                }
                break;
              case BPM_RECEIVERDEFINITION:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getBpmService().findNewerReceiverDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ReceiverDefinitions updated");
                  }
                }
                break;
              case BPM_DECISIONDEFINITION:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getBpmService().findNewerDecisionDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("DecisionDefinitions updated");
                  }
                }
                break;
              case BPM_WORKBASKET:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getBpmService().findNewerWorkbaskets(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Workbaskets updated");
                  }
                }
                break;
              case BPM_WORKFLOWRUNTIMEREPOSITORY:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getBpmService().findNewerWorkflowRuntimeRepositories(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("WorkflowRuntimeRepositories updated");
                  }
                }
                break;
              case BPM_PROCESSDEFINITION:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getBpmService().findNewerProcessDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ProcessDefinitions updated");
                  }
                }
                break;
              case SCHEMA_NAMESPACES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerNamespaces(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Namespaces updated");
                  }
                }
                break;
              case SCHEDULE_HOLIDAY:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchedulingService().findNewerHolidays(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Namespaces updated");
                  }
                }
                break;
              case STORAGE_PARTITIONS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                // No change check here: newer partitions are requested on every pass, starting
                // from the container's last update.
                session.getStorageService().findNewerPartitions(scc.getLastUpdate());
                if (log.isDebugEnabled()) {
                  log.debug("Partitions updated");
                }
                break;
              case AUDITTRAIL_AUDITCATEGORIES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getAuditTrailService().findNewerAuditCategories(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AuditCategories updated");
                  }
                }
                break;
              case AUDITTRAIL_OPERATIONTYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                // Like partitions, operation types are requested on every pass without consulting
                // the status map.
                session.getAuditTrailService().findNewerOperationTypes(scc.getLastUpdate());
                if (log.isDebugEnabled()) {
                  log.debug("OperationTypes updated");
                }
                break;
              case STORAGE_STORAGEPROFILES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                // Storage profiles are requested on every pass as well; no status lookup decides
                // it.
                session.getStorageService().findNewerStorageProfiles(scc.getLastUpdate());
                if (log.isDebugEnabled()) {
                  log.debug("StorageProfiles updated");
                }
                break;
              case SCHEMA_MIMETYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerMimeTypes(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("MimeTypes updated");
                  }
                }
                break;
              case ORGA_GROUPS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getOrgaService().findNewerGroups(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Groups updated");
                  }
                }
                break;
              case ORGA_DYNAMICGROUPS:
                // Dynamic groups are reloaded in full rather than incrementally. Afterwards the
                // container's deletion date is set to the server's, so the next isChanged does not
                // report the same deletion again. ms cannot be null here, because isChanged
                // returned true only for a non-null status.
                ModificationStatus ms = mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name());
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(ms, scc)) {
                  session.getOrgaService().findAllDynamicGroups();
                  scc.setLastDeletionDate(ms.getLastDeletionDate());
                  if (log.isDebugEnabled()) {
                    log.debug("DynamicGroups reloaded");
                  }
                }
                break;
              case ORGA_ROLES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getOrgaService().findNewerRoles(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Roles updated");
                  }
                }
                break;
              case ORGA_USERS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getOrgaService().findNewerUsers(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Users updated");
                  }
                }
                break;
              case ORGA_ORGAELEMENTINFO:
                // Reloaded in full on every pass; no change status is consulted.
                session.getOrgaService().findAllShortInfos();
                if (log.isDebugEnabled()) {
                  log.debug("OrgaElementInfo reloaded");
                }
                break;
              case STORAGE_CONTENTREPOSITORIES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getStorageService().findNewerContentRepositoriesV2(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ContentRepositories updated");
                  }
                }
                break;
              case STORAGE_STORAGESYSTEMS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getStorageService().findNewerStorageSystems(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("StorageSystems updated");
                  }
                }
                break;
              case STORAGE_RETRIEVALPROFILES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                // Retrieval profiles are requested on every pass, starting at the container's last
                // update, without a change check.
                session.getStorageService().findNewerRetrievalProfiles(scc.getLastUpdate());
                if (log.isDebugEnabled()) {
                  log.debug("RetrievalProfiles updated");
                }
                break;
              case REPLICATION_REPLICATIONPOLICIES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getReplicationService().findNewerReplicationPolicies(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ReplicationPolicies updated");
                  }
                }
                break;
              case RETENTION_RETENTIONRULES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getRetentionService().findNewerRetentionRules(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("RetentionRules updated");
                  }
                }
                break;
              case SCHEMA_INFORMATIONOBJECTTYPES:
                // Same full-reload pattern as dynamic groups: reload everything, then copy the
                // server's deletion date so the same deletion does not trigger another reload.
                ms = mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name());
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(ms, scc)) {
                  session.getSchemaService().findAllInformationObjectTypes();
                  scc.setLastDeletionDate(ms.getLastDeletionDate());
                  if (log.isDebugEnabled()) {
                    log.debug("InformationObjectTypes reloaded");
                  }
                }
                break;
              case SCHEMA_DOCUMENTTYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerDocumentTypesV2(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("DocumentTypes updated");
                  }
                }
                break;
              case SCHEMA_EDP_INFORMATIONOBJECTTYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerEdpInformationObjectTypes(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("EdpInformationObjectTypes updated");
                  }
                }
                break;
              case RELATIONSHIP_COMPOUNDENTITYTYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getRelationshipService().findNewerCompoundEntityTypes(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("CompoundEntityTypes updated");
                  }
                }
                break;
              case RELATIONSHIP_RELATIONSHIPDEFINITIONS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getRelationshipService().findNewerRelationshipDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("RelationshipDefinitions updated");
                  }
                }
                break;
              case RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getRelationshipService().findNewerCompoundStructureDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("CompoundStructureDefinitions updated");
                  }
                }
                break;
              case SCHEMA_ATTRIBUTEDEFINITIONS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerAttributeDefinitionsV2(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AttributeDefinitions updated");
                  }
                }
                break;
              case SCHEMA_ATTRIBUTEPROFILES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerAttributeProfiles(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AttributeProfiles updated");
                  }
                }
                break;
              case SCHEMA_ENUMERATIONS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerEnumerations(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Enumerations updated");
                  }
                }
                break;
              case SECURITY_PERMISSIONS:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSecurityService().findNewerPermissions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("Permissions updated");
                  }
                }
                break;
              case SECURITY_SECURITYOBJECTTYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSecurityService().findNewerSecurityObjectTypes(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("SecurityObjectTypes updated");
                  }
                }
                break;
              case SECURITY_FILTERRULETYPES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSecurityService().findNewerFilterRuleTypes(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("FilterRuleTypes updated");
                  }
                }
                break;
              case STORAGE_FULLTEXTSERVER:
                // Full text servers also use the full reload plus deletion-date copy; ms is
                // non-null because isChanged passed.
                ms = mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name());
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(ms, scc)) {
                  session.getStorageService().findAllFullTextServers();
                  scc.setLastDeletionDate(ms.getLastDeletionDate());
                  if (log.isDebugEnabled()) {
                    log.debug("FullTextServers reloaded");
                  }
                }
                break;
              case STORAGE_DATASTORES:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getStorageService().findNewerDataStores(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("DataStores updated");
                  }
                }
                break;
              case AGENT_AGENTSERVER:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getAgentExecutionService().findNewerAgentServers(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AgentServers updated");
                  }
                }
                break;
              case AGENT_AGENTDEFINITION:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getAgentExecutionService().findNewerAgentDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AgentDefinitions updated");
                  }
                }
                break;
              // This container is dropped from the session through the cache service instead of
              // reloaded, on every pass and without a change check.
              case AGENT_AGENTDEFINITIONBASE:
                ((CacheServiceInt)session.getCacheService()).dropSubCacheContainerFromSession(session, SubCacheContainerId.AGENT_AGENTDEFINITIONBASE);
                if (log.isDebugEnabled()) {
                  log.debug("AgentDefinitionBases dropped");
                }
                break;
              case AGENT_AGENTTRIGGER:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getAgentExecutionService().findNewerAgentTriggers(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AgentTriggers updated");
                  }
                }
                break;
              case SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getSchemaService().findNewerAttributeDefinitionMappings(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("AttributeDefinitionMappings updated");
                  }
                }
                break;
              case DMN_DMNDEFINITION:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getDMNService().findNewerDMNDefinitions(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("DMNDefinitions updated");
                  }
                }
                break;
              case EXTERNAL_DATA_PROVIDER:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getFederationService().findNewerExternalDataProviders(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ExternalDataProviders updated");
                  }
                }
                break;
              case EXTERNAL_DATA_PROVIDER_VIEW:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getFederationService().findNewerExternalDataProviderViews(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ExternalDataProviderViews updated");
                  }
                }
                break;
              case EXTERNAL_CONTENT_REPOSITORY:
                scc = (IdentifiableObjects<?>)mapSCC.get(sccid);
                if (isChanged(mapModStates.get(MetaDataTypeNames.getMetaDataTypeNames(sccid).name()), scc)) {
                  session.getFederationService().findNewerExternalContentRepositories(scc.getLastUpdate());
                  if (log.isDebugEnabled()) {
                    log.debug("ExternalContentRepositories updated");
                  }
                }
                break;
              // Diese Container werden nur geleert
              case ORGA_ROLES_OF_USER:
              case ORGA_DIRECT_GROUPS_OF_ORGAELEMENT:
              case ORGA_GROUPS_OF_ORGAELEMENT:
              case BPM_ACCESSIBLE_WORKBASKET_IDS:
              case SECURITY_PERMISSION_VALUES:
                // Cleared without contacting the server. The get always finds a container, because
                // mapSCC only holds containers that were present.
                SubCacheContainer subCacheContainer = mapSCC.get(sccid);
                subCacheContainer.clear();
                break;
              // An id that reaches this branch is left unchanged apart from the warning, and the
              // loop continues with the next id.
              default:
                if (log.isWarnEnabled()) {
                  log.warn("No refresh method assigned for '" + sccid + "'.");
                }
                break;
            }
          }
          return null;
        }
      });
    }

    /**
     * Full-reload variant for older servers. Each present container is refilled with a findAll
     * call regardless of timestamps, since this path makes no change query. A few ids are handled
     * differently, as noted at their cases.
     */
    private void refreshBySession(final SEDNASessionBean session, final Map<SubCacheContainerId, SubCacheContainer> mapSCC) throws Exception {
      if (log.isDebugEnabled()) {
        log.debug("Refresh cache with session='" + session.getSessionID() + "'");
      }
      session.executeWithCacheModeWriteOnly(() -> {
        Set<SubCacheContainerId> setIds = mapSCC.keySet();
        for (SubCacheContainerId sccid:setIds) {
          switch (sccid) {
            case SESSION_CSBSERVERVERSION:
              session.getSessionService().getCsbServerVersion();
              if (log.isDebugEnabled()) {
                log.debug("CsbServerVersion reloaded");
              }
              break;
            case SESSION_CUSTOMERS:
              session.getSessionService().getCustomers();
              if (log.isDebugEnabled()) {
                log.debug("Customers reloaded");
              }
              break;
            case BPM_SUPPORTED:
              session.getBpmService().isSupported();
              if (log.isDebugEnabled()) {
                log.debug("Supported reloaded");
              }
              break;
            case BPM_MYWORKBASKETIDS:
              session.getBpmService().getMyWorkbasketIds();
              if (log.isDebugEnabled()) {
                log.debug("MyWorkbasketIds reloaded");
              }
              break;
            case BPM_PROCESSTYPE:
              session.getBpmService().findAllProcessTypes();
              if (log.isDebugEnabled()) {
                log.debug("ProcessTypes reloaded");
              }
              break;
            case BPM_RECEIVERDEFINITION:
              session.getBpmService().findAllReceiverDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("ReceiverDefinitions reloaded");
              }
              break;
            case BPM_DECISIONDEFINITION:
              session.getBpmService().findAllDecisionDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("DecisionDefinitions reloaded");
              }
              break;
            case BPM_WORKBASKET:
              session.getBpmService().findAllWorkbaskets();
              if (log.isDebugEnabled()) {
                log.debug("Workbaskets reloaded");
              }
              break;
            case BPM_WORKFLOWRUNTIMEREPOSITORY:
              session.getBpmService().findAllWorkflowRuntimeRepositories();
              if (log.isDebugEnabled()) {
                log.debug("WorkflowRuntimeRepositories reloaded");
              }
              break;
            case BPM_PROCESSDEFINITION:
              session.getBpmService().findAllProcessDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("ProcessDefinitions reloaded");
              }
              break;
            case SCHEMA_NAMESPACES:
              session.getSchemaService().findAllNamespaces();
              if (log.isDebugEnabled()) {
                log.debug("Namespaces reloaded");
              }
              break;
            // Dynamic groups and partitions are not reloaded on this path. Their container is
            // looked up again by key and emptied, and the key is recycled in finally even if the
            // lookup throws.
            case ORGA_DYNAMICGROUPS:
            case STORAGE_PARTITIONS:
              CacheKey ck = null;
              try {
                ck = CacheKeyFactory.getCacheKey(sccid, session);
                SubCacheContainer scc = getCacheManager().getIfExists(ck);
                if (scc != null) {
                  scc.clear();
                  if (log.isDebugEnabled()) {
                    log.debug("Partitions or DynamicGroups container cleaned");
                  }
                }
              }
              finally {
                CacheKeyFactory.recycleCacheKey(ck);
              }
              break;
            case AUDITTRAIL_AUDITCATEGORIES:
              session.getAuditTrailService().findAllAuditCategories();
              if (log.isDebugEnabled()) {
                log.debug("AuditCategories reloaded");
              }
              break;
            case AUDITTRAIL_OPERATIONTYPES:
              session.getAuditTrailService().findAllOperationTypes(null);
              if (log.isDebugEnabled()) {
                log.debug("OperationTypes reloaded");
              }
              break;
            case STORAGE_STORAGEPROFILES:
              session.getStorageService().findAllStorageProfiles();
              if (log.isDebugEnabled()) {
                log.debug("StorageProfiles reloaded");
              }
              break;
            case SCHEMA_MIMETYPES:
              session.getSchemaService().findAllMimeTypes();
              if (log.isDebugEnabled()) {
                log.debug("MimeTypes reloaded");
              }
              break;
            case ORGA_GROUPS:
              session.getOrgaService().findAllGroups();
              if (log.isDebugEnabled()) {
                log.debug("Groups reloaded");
              }
              break;
            case ORGA_ROLES:
              session.getOrgaService().findAllRoles();
              if (log.isDebugEnabled()) {
                log.debug("Roles reloaded");
              }
              break;
            case ORGA_USERS:
              session.getOrgaService().findAllUsers();
              if (log.isDebugEnabled()) {
                log.debug("Users reloaded");
              }
              break;
            case ORGA_ORGAELEMENTINFO:
              session.getOrgaService().findAllShortInfos();
              break;
            case STORAGE_CONTENTREPOSITORIES:
              session.getStorageService().findAllContentRepositories();
              if (log.isDebugEnabled()) {
                log.debug("ContentRepositories reloaded");
              }
              break;
            case STORAGE_STORAGESYSTEMS:
              session.getStorageService().findAllStorageSystems();
              if (log.isDebugEnabled()) {
                log.debug("StorageSystems reloaded");
              }
              break;
            case STORAGE_RETRIEVALPROFILES:
              session.getStorageService().findAllRetrievalProfiles();
              if (log.isDebugEnabled()) {
                log.debug("RetrievalProfiles reloaded");
              }
              break;
            case REPLICATION_REPLICATIONPOLICIES:
              session.getReplicationService().findAllReplicationPolicies();
              if (log.isDebugEnabled()) {
                log.debug("ReplicationPolicies reloaded");
              }
              break;
            case RETENTION_RETENTIONRULES:
              session.getRetentionService().findAllRetentionRules();
              if (log.isDebugEnabled()) {
                log.debug("RetentionRules reloaded");
              }
              break;
            case SCHEMA_INFORMATIONOBJECTTYPES:
              session.getSchemaService().findAllInformationObjectTypes();
              if (log.isDebugEnabled()) {
                log.debug("InformationObjectTypes reloaded");
              }
              break;
            case SCHEMA_DOCUMENTTYPES:
              session.getSchemaService().findAllDocumentTypes();
              if (log.isDebugEnabled()) {
                log.debug("DocumentTypes reloaded");
              }
              break;
            case SCHEMA_EDP_INFORMATIONOBJECTTYPES:
              session.getSchemaService().findAllEdpInformationObjectTypes();
              if (log.isDebugEnabled()) {
                log.debug("EdpInformationObjectTypes reloaded");
              }
              break;
            case RELATIONSHIP_COMPOUNDENTITYTYPES:
              session.getRelationshipService().findAllCompoundEntityTypes();
              if (log.isDebugEnabled()) {
                log.debug("CompoundEntityTypes reloaded");
              }
              break;
            case RELATIONSHIP_RELATIONSHIPDEFINITIONS:
              session.getRelationshipService().findAllRelationshipDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("RelationshipDefinitions reloaded");
              }
              break;
            case RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION:
              session.getRelationshipService().findAllCompoundStructureDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("CompoundStructureDefinitions reloaded");
              }
              break;
            case SCHEMA_ATTRIBUTEDEFINITIONS:
              session.getSchemaService().findAllAttributeDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("AttributeDefinitions reloaded");
              }
              break;
            case SCHEMA_ATTRIBUTEPROFILES:
              session.getSchemaService().findAllAttributeProfiles();
              if (log.isDebugEnabled()) {
                log.debug("AttributeProfiles reloaded");
              }
              break;
            case SCHEMA_ENUMERATIONS:
              session.getSchemaService().findAllEnumerations();
              if (log.isDebugEnabled()) {
                log.debug("Enumerations reloaded");
              }
              break;
            case SECURITY_PERMISSIONS:
              session.getSecurityService().findAllPermissions();
              if (log.isDebugEnabled()) {
                log.debug("Permissions reloaded");
              }
              break;
            case SECURITY_SECURITYOBJECTTYPES:
              session.getSecurityService().findAllSecurityObjectTypes();
              if (log.isDebugEnabled()) {
                log.debug("SecurityObjectTypes reloaded");
              }
              break;
            case STORAGE_FULLTEXTSERVER:
              session.getStorageService().findAllFullTextServers();
              if (log.isDebugEnabled()) {
                log.debug("FullTextServers reloaded");
              }
              break;
            case STORAGE_DATASTORES:
              session.getStorageService().findAllDataStores();
              if (log.isDebugEnabled()) {
                log.debug("DataStores reloaded");
              }
              break;
            case AGENT_AGENTSERVER:
              session.getAgentExecutionService().findAllAgentServer();
              if (log.isDebugEnabled()) {
                log.debug("AgentServers reloaded");
              }
              break;
            case AGENT_AGENTDEFINITION:
              session.getAgentExecutionService().findAllAgentDefinitions();
              if (log.isDebugEnabled()) {
                log.debug("AgentDefinitions reloaded");
              }
              break;
            // Dropped from the session as on the incremental path, not reloaded.
            case AGENT_AGENTDEFINITIONBASE:
              ((CacheServiceInt)session.getCacheService()).dropSubCacheContainerFromSession(session, SubCacheContainerId.AGENT_AGENTDEFINITIONBASE);
              if (log.isDebugEnabled()) {
                log.debug("AgentDefinitionBases dropped");
              }
              break;
            case AGENT_AGENTTRIGGER:
              session.getAgentExecutionService().findAllAgentTriggers();
              if (log.isDebugEnabled()) {
                log.debug("AgentTriggers reloaded");
              }
              break;
            case SCHEMA_ATTRIBUTEDEFINITIONMAPPINGSUPPORT:
              session.getSchemaService().findAllAttributeDefinitionMappings();
              if (log.isDebugEnabled()) {
                log.debug("AttributeDefinitionMappings reloaded");
              }
              break;
            // Ids handled only by the incremental path, such as SECURITY_FILTERRULETYPES or the
            // clear-only containers, end here and only produce a warning.
            default:
              if (log.isWarnEnabled()) {
                log.warn("No refresh method assigned for '" + sccid + "'.");
              }
              break;
          }
        }
        return null;
      });
    }

    /**
     * Groups the sessions so each cache scope is refreshed through one representative, then
     * refreshes the groups in customer, user, session order. Synchronizing on the task instance
     * means scheduled runs and on-demand updateCache calls never refresh at the same time. ids are
     * passed unchanged to refreshBySessions.
     */
    private void refreshCache(List<SEDNASessionBean> sessions, Map<SessionCacheStrategy, Set<CacheLevel>> updateCacheSetup, SubCacheContainerId... ids) {

      synchronized (this) {
        if ((sessions == null) || sessions.isEmpty() || (updateCacheSetup == null) || updateCacheSetup.isEmpty()) {
          // Keine zu überprüfenden Sessions
          return;
        }
        else {
          // Only sessions whose strategy appears in the setup are considered; with the scheduled
          // setup this leaves out session-level sessions.
          Set<SessionCacheStrategy> cacheStrategies = new HashSet(updateCacheSetup.keySet());
          Map<String, SEDNASessionBean> mapSessionLevel = new HashMap();
          Map<String, SEDNASessionBean> mapUserLevel = new HashMap();
          Map<String, SEDNASessionBean> mapCustomerLevel = new HashMap();
          for (SEDNASessionBean session:sessions) {
            if (session == null) {
              continue;
            }
            // Sammeln der zu überprüfenden Gruppen von Sessions.
            SessionCacheStrategy strategy = session.getSessionCacheStrategy();
            if ((strategy != null) && cacheStrategies.contains(strategy)) {
              String userId;
              Set<CacheLevel> cacheLevels = updateCacheSetup.get(strategy);
              if ((cacheLevels != null) && !cacheLevels.isEmpty()) {
                switch (strategy) {
                  case SESSION_CACHE_CUSTOMERLEVEL:
                    // The grouping key follows the finest level requested. With SESSIONLEVEL,
                    // sessions differ by communication id and cache id; with USERLEVEL, by
                    // communication id, customer, username and role; with only CUSTOMERLEVEL, by
                    // communication id and customer. The first session seen for a key is kept.
                    // Example: under the scheduled setup, two sessions of the same user and role
                    // on one communication id share one key, and only the first is used.
                    if (cacheLevels.contains(CacheLevel.SESSIONLEVEL)) {
                      userId = session.getCommunicationId() + "#" + session.getCacheID();
                      if (!mapCustomerLevel.containsKey(userId)) {
                        mapCustomerLevel.put(userId, session);
                      }
                    }
                    else if (cacheLevels.contains(CacheLevel.USERLEVEL)) {
                      userId = session.getCommunicationId() + "#" + session.getCustomer() + "#" + session.getUsername() + "#" + session.getRole();
                      if (!mapCustomerLevel.containsKey(userId)) {
                        mapCustomerLevel.put(userId, session);
                      }
                    }
                    else if (cacheLevels.contains(CacheLevel.CUSTOMERLEVEL)) {
                      userId = session.getCommunicationId() + "#" + session.getCustomer();
                      if (!mapCustomerLevel.containsKey(userId)) {
                        mapCustomerLevel.put(userId, session);
                      }
                    }
                    break;
                  // Same keying as the customer-level branch, but kept in a separate map so this
                  // group is refreshed with its own strategy's levels.
                  case SESSION_CACHE_USERLEVEL:
                    if (cacheLevels.contains(CacheLevel.SESSIONLEVEL)) {
                      userId = session.getCommunicationId() + "#" + session.getCacheID();
                      if (!mapUserLevel.containsKey(userId)) {
                        mapUserLevel.put(userId, session);
                      }
                    }
                    else if (cacheLevels.contains(CacheLevel.USERLEVEL)) {
                      userId = session.getCommunicationId() + "#" + session.getCustomer() + "#" + session.getUsername() + "#" + session.getRole();
                      if (!mapUserLevel.containsKey(userId)) {
                        mapUserLevel.put(userId, session);
                      }
                    }
                    else if (cacheLevels.contains(CacheLevel.CUSTOMERLEVEL)) {
                      userId = session.getCommunicationId() + "#" + session.getCustomer();
                      if (!mapUserLevel.containsKey(userId)) {
                        mapUserLevel.put(userId, session);
                      }
                    }
                    break;
                  case SESSION_CACHE_SESSIONLEVEL:
                    // Session-level sessions are always keyed by communication id and cache id,
                    // whatever levels are configured for them.
                    String cacheId = session.getCommunicationId() + "#" + session.getCacheID();
                    if (!mapSessionLevel.containsKey(cacheId)) {
                      mapSessionLevel.put(cacheId, session);
                    }
                    break;
                }
              }
            }
          }
          // Check sessions.
          if (!mapCustomerLevel.isEmpty()) {
            // Each group is refreshed with the levels configured for its own strategy, and its map
            // is cleared after use.
            refreshBySessions(mapCustomerLevel.values(), updateCacheSetup.get(SessionCacheStrategy.SESSION_CACHE_CUSTOMERLEVEL), ids);
            mapCustomerLevel.clear();
          }
          if (!mapUserLevel.isEmpty()) {
            refreshBySessions(mapUserLevel.values(), updateCacheSetup.get(SessionCacheStrategy.SESSION_CACHE_USERLEVEL), ids);
            mapUserLevel.clear();
          }
          if (!mapSessionLevel.isEmpty()) {
            refreshBySessions(mapSessionLevel.values(), updateCacheSetup.get(SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL), ids);
            mapSessionLevel.clear();
          }
        }
      }
    }

    /**
     * On-demand refresh for one session using the on-demand setup, so all three levels are
     * candidates for the session's strategy. The session is wrapped in a list so refreshCache can
     * be reused. Exceptions are logged and not rethrown to the caller.
     */
    public void updateCache(SEDNASessionBean session, SubCacheContainerId... ids) {
      try {
        if ((cacheManager == null) || (session == null) || session.isInvalid()) {
          return;
        }
        // Liste muss erzeugt werden
        List<SEDNASessionBean> liCheckedSessions = new LinkedList<>();
        liCheckedSessions.add(session);
        refreshCache(liCheckedSessions, DEFAULT_METHOD_UPDATE_CACHE_SETUP, ids);
      }
      catch (Exception e) {
        if (log.isErrorEnabled()) {
          log.error(e.getMessage(), e);
        }
      }
    }

    /**
     * One scheduled cycle: fetch all sessions, keep the valid ones, clean up if the mode asks for
     * it, then refresh with the scheduled setup. Every exception is caught and logged rather than
     * propagated to the scheduler.
     */
    @Override
    public void run() {
      try {
        if (cacheManager == null) {
          return;
        }
        // OFF skips the whole cycle, but the task stays scheduled and reads the mode again next
        // period, so a later setCacheRefreshMode call takes effect on the next run.
        if (CacheRefreshMode.OFF == cacheRefreshMode) {
          return;
        }
        // CacheRefreshMode.CLEANUP_ONLY, CacheRefreshMode.REFRESH_ONLY, CacheRefreshMode.CLEANUP_AND_REFRESH
        List<SEDNASessionBean> liSessions = null;
        try {
          // If the sessions cannot be obtained, for example because the bean lookup fails, the
          // cycle ends with only a debug log and no cleanup, so a lookup failure never clears the
          // cache.
          liSessions = getSessionRefreshTask().getAllSessions();
        }
        catch (Exception e) {
          if (log.isDebugEnabled()) {
            log.debug(e.getMessage(), e);
          }
          return;
        }
        // Liste muss erzeugt werden
        List<SEDNASessionBean> liCheckedSessions = new LinkedList<>();
        // getAllSessions must not return null, since isEmpty is called on its result. Null and
        // invalid sessions are dropped, and the fetched list is emptied once the valid ones are
        // copied.
        if (!liSessions.isEmpty()) {
          for (SEDNASessionBean session:liSessions) {
            if ((session != null) && !session.isInvalid()) {
              liCheckedSessions.add(session);
            }
          }
          liSessions.clear();
        }
        // Cache bereinigen
        if ((CacheRefreshMode.CLEANUP_ONLY == cacheRefreshMode) || (CacheRefreshMode.CLEANUP_AND_REFRESH == cacheRefreshMode)) {
          // Cleanup runs even when no valid session remains, and in that case clears the entire
          // cache.
          cleanUpCache(liCheckedSessions);
        }
        // Without sessions there is nothing to refresh through, so the refresh step is skipped.
        if (liCheckedSessions.isEmpty()) {
          return;
        }
        // Cache aktualisieren
        if ((CacheRefreshMode.REFRESH_ONLY == cacheRefreshMode) || (CacheRefreshMode.CLEANUP_AND_REFRESH == cacheRefreshMode)) {
          // A null id array means no narrowing: every valid container of the configured levels is
          // a candidate.
          refreshCache(liCheckedSessions, DEFAULT_RUNNER_UPDATE_CACHE_SETUP, (SubCacheContainerId[])null);
        }
        liCheckedSessions.clear();
      }
      catch (Exception e) {
        if (log.isErrorEnabled()) {
          log.error(e.getMessage(), e);
        }
      }
    }
  }
}
