/*
 * Exposes a registered CacheManager as a cache service. It drops entries by customer name, session
 * id, cache id or session-derived keys, asks a CacheRefreshTask to update a session's cache, looks
 * up cached identifiable objects, and reports which sub-cache containers hold data for each
 * session. The refresh task is a Spring bean fetched lazily from the application context, and it
 * is also the only route to the list of live sessions, via its SessionRefreshTask. Each drop,
 * update and query method returns early, or yields null or an empty collection, when no manager is
 * registered. All of them except the object lookup do the same when the manager is empty. Keys
 * obtained from CacheKeyFactory are handed back through recycleCacheKey once they are no longer
 * needed.
 */
package com.sytavia.sedna.clientimpl.services.cacheservice;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.CacheManager;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerIds;
import com.sytavia.sedna.clientimpl.cache.container.IdentifiableObjects;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;
import com.sytavia.sedna.clientimpl.cache.task.CacheRefreshTask;
import com.sytavia.sedna.clientimpl.session.SessionRefreshTask;
import de.sytavia.sst.shared.collections.ArrayIterator;

import de.sytavia.sst.shared.lang.LangUtils;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CacheServiceImpl implements ApplicationContextAware, CacheServiceInt {

    /**
     * Stays null until registerCacheManager is called; a null value is what isCacheEnabled reports
     * as a disabled cache.
     */
    private CacheManager cacheManager;
    private static final Log log = LogFactory.getLog(CacheServiceImpl.class);
    private ApplicationContext applicationContext;
    /**
     * Resolved on first use by getCacheRefreshTask and kept afterwards; access goes through that
     * method under this object's monitor.
     */
    private CacheRefreshTask cacheRefreshTask;

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext)
            throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public void dropCache() {

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        this.cacheManager.clear();
    }

    @Override
    public boolean isCacheEnabled() {

        // Reports only whether a manager is registered, so a registered but empty manager still
        // counts as enabled.
        if (this.cacheManager == null) {
            return false;
        }
        return true;
    }

    /**
     * @param cacheManager the cacheManager to set
     */
    @Override
    public void registerCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void dropCacheByCustomerName(String... customerNames) {

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        if (customerNames == null || customerNames.length < 1) {
            return;
        }

        // Null and blank names are skipped individually, so for ["acme", " ", null] only "acme" is
        // removed and logged.
        for (int i = 0; i < customerNames.length; i++) {
            if (customerNames[i] == null || customerNames[i].trim().isEmpty()) {
                continue;
            }

            this.cacheManager.removeCustomer(customerNames[i]);

            if (log.isDebugEnabled()) {
                log.debug("customer cache with name='" + customerNames[i] + "' removed.");
            }
        }
    }

    @Override
    public void dropCacheBySessionId(String... sessionIds) {

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        if (sessionIds == null || sessionIds.length < 1) {
            return;
        }

        for (int i = 0; i < sessionIds.length; i++) {
            if (sessionIds[i] == null || sessionIds[i].trim().isEmpty()) {
                continue;
            }

            // The refresh task and session list are looked up again for every id; if any link in
            // that chain is null, the id is skipped without error.
            final CacheRefreshTask crt = getCacheRefreshTask();
            final SessionRefreshTask srt = (crt == null ? null : crt.getSessionRefreshTask());
            final List<SEDNASessionBean> sessionBeans = (srt == null ? null : srt.getAllSessions());

            if (sessionBeans == null || sessionBeans.isEmpty()) {
                continue;
            }

            for (SEDNASessionBean sessionBean : sessionBeans) {
                // Sessions are matched by session id, but removal uses the bean's cache id. Every
                // bean with a matching session id has its cache removed, not just the first one.
                if (sessionBean == null || !sessionIds[i].equals(sessionBean.getSessionID())) {
                    continue;
                }

                this.cacheManager.removeSession(sessionBean.getCacheID());

                if (log.isDebugEnabled()) {
                    log.debug("session cache with sessionId='" + sessionBean.getSessionID()
                            + "' and cacheId='" + sessionBean.getCacheID() + "' removed.");
                }
            }
        }
    }

    @Override
    public void dropCacheByCacheId(String... cacheIds) {

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        if (cacheIds == null || cacheIds.length < 1) {
            return;
        }

        // Cache ids go straight to removeSession without being resolved against the live session
        // list, unlike dropCacheBySessionId.
        for (final String cacheId : cacheIds) {

            if (cacheId == null || cacheId.trim().isEmpty()) {
                continue;
            }

            this.cacheManager.removeSession(cacheId);

            if (log.isDebugEnabled()) {
                log.debug("Session cache with cacheid='" + cacheId + "' removed.");
            }
        }
    }

    @Override
    public void dropAccessibleCacheBySession(SEDNASession... sessions) {

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        if (sessions == null || sessions.length < 1) {
            return;
        }

        // The sets merge sessions that yield equal keys, so each customer, user or session
        // container is removed once. When the set already holds an equal key, the new one is
        // recycled at once, because HashSet keeps the first.
        final Set<CacheKey> ckCustomers = new HashSet<CacheKey>();
        final Set<CacheKey> ckUsers = new HashSet<CacheKey>();
        final Set<CacheKey> ckSessions = new HashSet<CacheKey>();

        for (int i = 0; i < sessions.length; i++) {

            // Sessions that are not SEDNASessionBean instances contribute no keys and are ignored.
            if (sessions[i] instanceof SEDNASessionBean) {

                final SEDNASessionBean session = (SEDNASessionBean) sessions[i];
                CacheKey ckCustomer = CacheKeyFactory.getCacheKey(SubCacheContainerId.INTERNAL_CUSTOMER, session);
                if (!ckCustomers.contains(ckCustomer)) {
                    ckCustomers.add(ckCustomer);
                } else {
                    CacheKeyFactory.recycleCacheKey(ckCustomer);
                }

                CacheKey ckUser = CacheKeyFactory.getCacheKey(SubCacheContainerId.INTERNAL_USER, session);
                if (!ckUsers.contains(ckUser)) {
                    ckUsers.add(ckUser);
                } else {
                    CacheKeyFactory.recycleCacheKey(ckUser);
                }

                CacheKey ckSession = CacheKeyFactory.getCacheKey(SubCacheContainerId.INTERNAL_SESSION, session);
                if (!ckSessions.contains(ckSession)) {
                    ckSessions.add(ckSession);
                } else {
                    CacheKeyFactory.recycleCacheKey(ckSession);
                }
            }
        }

        // Removal waits until every key has been collected, and the keys are recycled only after
        // the manager call that uses them returns.
        if (!ckCustomers.isEmpty()) {
            this.cacheManager.removeAllCustomer(ckCustomers);
            CacheKeyFactory.recycleCacheKeys(ckCustomers);
        }
        if (!ckUsers.isEmpty()) {
            this.cacheManager.removeAllUser(ckUsers);
            CacheKeyFactory.recycleCacheKeys(ckUsers);
        }
        if (!ckSessions.isEmpty()) {
            this.cacheManager.removeAllSession(ckSessions);
            CacheKeyFactory.recycleCacheKeys(ckSessions);
        }
    }

    /**
     * Requires setApplicationContext to have run first. Once the bean is found it is cached, and
     * later calls return it without touching the context.
     */
    private CacheRefreshTask getCacheRefreshTask() {
        synchronized (this) {
            if (this.cacheRefreshTask == null) {
                this.cacheRefreshTask = this.applicationContext.getBean("cacheRefreshTask", CacheRefreshTask.class);
            }
            return this.cacheRefreshTask;
        }
    }

    @Override
    public void updateCache(final SEDNASession session) {
        // Hands the refresh task a null id array rather than an empty one.
        this.updateCache(session, (SubCacheContainerId[]) null);
    }

    @Override
    public void updateCache(final SEDNASession session, final SubCacheContainerId... ids) {

        //NOTE:
        //this method may be called while the cache is disabled; in that case no work is done.

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        // The first getCacheRefreshTask call resolves and caches the bean, so the second call on
        // the next line returns the same instance.
        if (!(session instanceof SEDNASessionBean) || getCacheRefreshTask() == null) {
            return;
        }

        final SEDNASessionBean sessionBean = (SEDNASessionBean) session;

        getCacheRefreshTask().updateCache(sessionBean, ids);
    }

    @Override
    public void dropSubCacheContainerFromSession(final SEDNASession session, final SubCacheContainerId... ids) {

        if (this.cacheManager == null || this.cacheManager.isEmpty()) {
            return;
        }

        if (!(session instanceof SEDNASessionBean) || ids == null || ids.length < 1) {
            return;
        }

        final SEDNASessionBean sessionBean = (SEDNASessionBean) session;

        // The ids visited are the ones yielded by the SubCacheContainerIds iterator wrapped around
        // the given array.
        Iterator<SubCacheContainerId> i = new SubCacheContainerIds(new ArrayIterator(ids));
        while (i.hasNext()) {
            final SubCacheContainerId subId = i.next();
            CacheKey ck = CacheKeyFactory.getCacheKey(subId, sessionBean);
            // The finally block recycles the key even if contains or remove throws.
            try {
                if (this.cacheManager.contains(ck)) {

                    this.cacheManager.remove(ck);

                    if (log.isDebugEnabled()) {
                        log.debug("subcachecontainer with key='" + ck.getCompleteKey() + "' removed.");
                    }
                }
            } finally {
                CacheKeyFactory.recycleCacheKey(ck);
            }
        }
    }

    @Override
    public void dropAgentDefinitionsFromSession(final SEDNASession session) {
        this.dropSubCacheContainerFromSession(session,
                SubCacheContainerId.AGENT_AGENTDEFINITION, SubCacheContainerId.AGENT_AGENTDEFINITIONBASE);
    }

    /**
     * The cast inside the try means a session that is not a SEDNASessionBean fails with a
     * ClassCastException, which is passed to LangUtils.throwRuntimeException like any other
     * exception. A container that is absent, or is not an IdentifiableObjects, counts as a miss.
     */
    private IdentifiableObject getCachedObject(final SubCacheContainerId id, final Object oid,
            final SEDNASession session) {

        CacheKey ck = null;
        try {
            ck = CacheKeyFactory.getCacheKey(id, (SEDNASessionBean) session);
            final SubCacheContainer sub = this.cacheManager.getIfExists(ck);

            final IdentifiableObjects objects = (sub instanceof IdentifiableObjects ? (IdentifiableObjects) sub : null);

            return (objects == null ? null : (IdentifiableObject) objects.getCachedObject(oid));

        } catch (Exception e) {
            LangUtils.throwRuntimeException(e);
            // Keeps the method from completing normally should throwRuntimeException return.
            throw new AssertionError(e);
        } finally {
            if (ck != null) {
                CacheKeyFactory.recycleCacheKey(ck);
            }
        }
    }

    /**
     * Needs a non-null session whenever a manager is registered, because the cache mode is read
     * from it. With considerSubtypes, each container from getAll(type) is tried in order and the
     * first hit wins. Otherwise only the exact container from get(type, false) is checked, and a
     * null container means a miss. The result is cast to T without a check.
     */
    public <T extends IdentifiableObject> T getCachedObject(final SEDNASession session,
            final Class<? extends T> type, final String id, final boolean considerSubtypes) {

        // When the cache mode is not readable, or no cache manager is registered yet, no container
        // is consulted and the caller gets null as for a miss.
        if (this.cacheManager == null || !session.getSessionCacheMode().isReadable()) {
            return null;
        }

        IdentifiableObject o;

        if (considerSubtypes) {
            for (final SubCacheContainerId containerId : SubCacheContainerId.getAll(type)) {
                if ((o = getCachedObject(containerId, id, session)) != null) {
                    return (T) o;
                }
            }
        } else {
            final SubCacheContainerId containerId = SubCacheContainerId.get(type, false);
            if (containerId != null) {
                if ((o = this.getCachedObject(containerId, id, session)) != null) {
                    return (T) o;
                }
            }
        }

        // nothing in cache...
        return null;
    }

    /**
     * Orders ids by enum name and treats null as "", so null sorts before every named id.
     */
    private class SubCacheContainerIdComparator implements Comparator<SubCacheContainerId> {

        @Override
        public int compare(SubCacheContainerId o1, SubCacheContainerId o2) {

            String s1 = o1 == null ? "" : o1.name();
            String s2 = o2 == null ? "" : o2.name();

            return s1.compareTo(s2);
        }
    }

    /**
     * Builds a key from session id, slave flag, cache strategy, cache mode and cache id. A master
     * session "s1" with null strategy and mode and cache id "c1" gives "s1#M###c1". A null session
     * or null session id gives "", so such sessions compare equal.
     */
    private class SEDNASessionComparator implements Comparator<SEDNASession> {

        @Override
        public int compare(SEDNASession o1, SEDNASession o2) {

            String s1 = o1 == null ? "" : (o1.getSessionID() == null ? "" : o1.getSessionID() + "#"
                    + (o1.isSlaveSession() ? "S" : "M") + "#"
                    + (o1.getSessionCacheStrategy() == null ? "" : o1.getSessionCacheStrategy().name()) + "#"
                    + (o1.getSessionCacheMode() == null ? "" : o1.getSessionCacheMode().name()) + "#"
                    + o1.getCacheID());

            String s2 = o2 == null ? "" : (o2.getSessionID() == null ? "" : o2.getSessionID() + "#"
                    + (o2.isSlaveSession() ? "S" : "M") + "#"
                    + (o2.getSessionCacheStrategy() == null ? "" : o2.getSessionCacheStrategy().name()) + "#"
                    + (o2.getSessionCacheMode() == null ? "" : o2.getSessionCacheMode().name()) + "#"
                    + o2.getCacheID());
            return s1.compareTo(s2);
        }
    }

    @Override
    public Map<SEDNASession, Set<SubCacheContainerId>> getUsedSubCacheContainerIds() {

        // Because the map is keyed by the comparator, sessions whose key strings are equal share
        // one entry, and a later put replaces the earlier value.
        Map<SEDNASession, Set<SubCacheContainerId>> map = new TreeMap<SEDNASession, Set<SubCacheContainerId>>(new SEDNASessionComparator());

        CacheRefreshTask crt = null;
        SessionRefreshTask srt = null;
        List<SEDNASessionBean> sessions = null;

        // Each condition assigns the next link in the chain, so the evaluation stops at the first
        // missing link and the empty map is returned.
        if (this.cacheManager == null || this.cacheManager.isEmpty()
                || (crt = getCacheRefreshTask()) == null
                || (srt = crt.getSessionRefreshTask()) == null
                || (sessions = srt.getAllSessions()) == null || sessions.isEmpty()) {
            return map;
        }

        Set<SubCacheContainerId> subCacheContainerIds;
        for (SEDNASession session : sessions) {
            if (session == null) {
                continue;
            }

            subCacheContainerIds = this.getUsedSubCacheContainerIdsFromSession(session);
            // Sessions with no populated container are left out, so the map lists only sessions
            // that actually use the cache.
            if (subCacheContainerIds == null || subCacheContainerIds.isEmpty()) {
                continue;
            }
            map.put(session, subCacheContainerIds);
        }

        return map;
    }

    @Override
    public Set<SubCacheContainerId> getUsedSubCacheContainerIdsFromSession(SEDNASession session) {

        // Sorting by enum name gives callers a stable, readable order.
        Set<SubCacheContainerId> containerIds = new TreeSet<SubCacheContainerId>(new SubCacheContainerIdComparator());

        if (this.cacheManager == null || this.cacheManager.isEmpty()
                || !(session instanceof SEDNASessionBean)) {
            return containerIds;
        }

        final SEDNASessionBean sessionBean = (SEDNASessionBean) session;

        // The customer, user and session id groups are merged into one HashSet so that an id
        // present in more than one group is checked only once.
        Set<SubCacheContainerId> ids = new HashSet<SubCacheContainerId>();
        ids.addAll(SubCacheContainerId.getValidCustomerSubCacheContainerIds());
        ids.addAll(SubCacheContainerId.getValidUserSubCacheContainerIds());
        ids.addAll(SubCacheContainerId.getValidSessionSubCacheContainerIds());

        CacheKey ck;
        for (SubCacheContainerId subId : ids) {

            ck = CacheKeyFactory.getCacheKey(subId, sessionBean);

            try {
                // A container counts as used when the manager holds the key built from this id and
                // session; the key is recycled in either case.
                if (this.cacheManager.contains(ck)) {
                    containerIds.add(subId);
                }
            } finally {
                CacheKeyFactory.recycleCacheKey(ck);
            }
        }

        return containerIds;
    }
}
