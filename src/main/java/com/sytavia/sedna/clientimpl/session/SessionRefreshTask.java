/*
 * Keeps server sessions alive by refreshing them on a fixed schedule, grouped per communication
 * endpoint. Master sessions are held in one CommunicationProcess per communication id; slave
 * sessions sit in a separate map keyed by cache id, which the refresh runs never touch. After
 * Spring injects the scheduler and sets the properties, afterPropertiesSet schedules RefreshTask.
 * Each run walks all endpoints, and each CommunicationProcess uses the oldest update time, the
 * session timeout and the refresh factor to decide whether to refresh its sessions, in one server
 * call or one call per session. Sessions the server no longer accepts are invalidated and dropped,
 * getSession uses the remaining ones to replace an invalid session, and destroy cancels the
 * schedule and invalidates everything still held.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;

import de.sytavia.sst.shared.text.DurationFormatUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.TaskScheduler;

/**
 * Follows the Spring lifecycle: the scheduler must be injected before afterPropertiesSet starts
 * the periodic run, and destroy stops it. The maps are ConcurrentHashMaps so callers can add and
 * remove sessions while the scheduler thread iterates them.
 */
public class SessionRefreshTask implements InitializingBean, DisposableBean {

    /**
     * Orders session-ids so that the ids of preferred sessions come first.<br>
     * Ids without a known session are sorted last; all others are ordered by
     * session-id ignoring case, and ids equal but for case by case.
     */
    protected static class SessionPreferredComparator implements Comparator<String> {
        /**
         * Maps session-id to bean; an id with no entry counts as missing and sorts last.
         */
        private Map<String, SEDNASessionBean> mapBase;

        public SessionPreferredComparator(Map<String, SEDNASessionBean> mapBase) {
            this.mapBase = mapBase;
        }

        @Override
        public int compare(String o1, String o2) {
            // A null id, or an id absent from mapBase, leaves the bean null, which selects one of
            // the missing-session branches below.
            SEDNASessionBean i1 = o1 == null ? null : this.mapBase.get(o1);
            SEDNASessionBean i2 = o2 == null ? null : this.mapBase.get(o2);
            /*
             * 1.) if session1 is missing then session1 is greater
             * 2.) if session1 exists and session2 is missing then session1 is less
             * 3.) if session1 and session2 have the same preferred status then compare via
             * compareToIgnoreCase method of session-id otherwise the preferred session
             * is less than the other.
             */
            if (o1 == null || i1 == null) {
                return 1;
            } else if (o2 == null || i2 == null) {
                return -1;
            } else {
                // Example: for ids "b" (preferred) and "A" (not preferred), compare("b","A") gives
                // -1, so "b" sorts first. Two non-preferred ids "a" and "A" are equal ignoring
                // case, so compareTo decides and puts "A" before "a". The result is 0 only for
                // identical ids, so a TreeMap keyed by this comparator keeps every distinct id.
                return i1.isSessionPreferred() && !i2.isSessionPreferred() ? -1
                        : !i1.isSessionPreferred() && i2.isSessionPreferred() ? 1
                                : o1.compareToIgnoreCase(o2) != 0 ? o1.compareToIgnoreCase(o2) : o1.compareTo(o2);
            }
        }
    }

    /**
     * Holds the refresh state for all master sessions that share one communication id; RefreshTask
     * calls process once per scheduled run.
     */
    private class CommunicationProcess {
        private final String communicationId;
        /**
         * Maps session-id to bean; it is concurrent because sessions are added and removed from
         * outside while process iterates it.
         */
        private final Map<String, SEDNASessionBean> mapSessions = new ConcurrentHashMap<>();

        /**
         * Multiplier of the update time border; increased after each failed refresh
         * attempt and reset to 1 after a successful one.
         */
        private int connectionTestCounter;

        /**
         * Session-timeout queried from the server via a temporary session; falls back to
         * the shortest known session-timeout if the query gives no positive value.
         */
        private long sessionTimeout;

        public CommunicationProcess(String communicationId) {
            this.communicationId = communicationId;
            this.connectionTestCounter = 1;
        }

        public boolean addSession(SEDNASessionBean session) {
            // putIfAbsent keeps the first bean stored for a session-id; a second bean with the
            // same id is ignored and false is returned.
            return this.mapSessions.putIfAbsent(session.getSessionID(), session) == null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            CommunicationProcess other = (CommunicationProcess) obj;
            // Equality includes the enclosing SessionRefreshTask, so processes of two task
            // instances never compare equal, even with the same communication id.
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (this.communicationId == null) {
                if (other.communicationId != null) {
                    return false;
                }
            } else if (!this.communicationId.equals(other.communicationId)) {
                return false;
            }
            return true;
        }

        public String getCommunicationId() {
            return this.communicationId;
        }

        private SessionRefreshTask getOuterType() {
            return SessionRefreshTask.this;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Mixes in the hash of the outer instance so hashCode stays consistent with equals.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((this.communicationId == null) ? 0 : this.communicationId.hashCode());
            return result;
        }

        public boolean isEmpty() {
            return this.mapSessions.isEmpty();
        }

        /**
         * Runs one refresh round. It drops invalid sessions and measures the oldest update time
         * and the shortest timeout. It then takes the first usable session, preferred first, to
         * query the server timeout and, if the refresh is due before the next scheduled run,
         * refreshes the sessions. Only one session reaches the server per round unless the server
         * reports the chosen session as invalid; then the next one is tried. Every round ends with
         * processSessionTimeoutFactor.
         */
        public void process() {
            boolean debugEnabled = log.isDebugEnabled();
            if (debugEnabled) {
                log.debug("refreshing ...");
            }
            if (isEmpty()) {
                if (debugEnabled) {
                    log.debug("nothing to refresh, exiting ...");
                }
                return;
            }
            // All sessions refreshed in this round receive this same timestamp.
            long currentTime = System.currentTimeMillis();
            // Starts at now so that any earlier lastUpdateTime lowers it; the oldest session
            // decides when the refresh is due.
            long oldestUpdateTime = currentTime;
            // Stays Long.MAX_VALUE if no session reports a timeout of 0 or more.
            long shortestSessionTimeout = Long.MAX_VALUE;
            long timeout;

            // Removing entries while iterating the keySet of a ConcurrentHashMap is allowed; the
            // get returns null if another thread removed the key in the meantime.
            for (String sessionId : this.mapSessions.keySet()) {
                SEDNASessionBean session = this.mapSessions.get(sessionId);
                if (session == null) {
                    continue;
                }

                if (session.isInvalid()) {
                    if (debugEnabled) {
                        log.debug("removing the invalid session \"" + sessionId + "\" from the sessions to be refreshed");
                    }
                    this.mapSessions.remove(sessionId);
                } else {
                    long lastUpdateTime = session.getSessionLastUpdateTime();
                    if (lastUpdateTime < oldestUpdateTime) {
                        oldestUpdateTime = lastUpdateTime;
                    }
                    timeout = session.getSessionTimeout();
                    // A timeout of -1 or lower is treated as unknown and skipped.
                    if(timeout > -1 && timeout < shortestSessionTimeout) {
                    	shortestSessionTimeout = timeout;
                    }
                }
            }
            // Checked again because the loop above may have removed every session as invalid.
            if (isEmpty()) {
                if (debugEnabled) {
                    log.debug("nothing to refresh, exiting ...");
                }
                return;
            }

            // preferred sessions come first
            List<SEDNASessionBean> sessions = getSessionPreferredSortedList(new LinkedList<>(this.mapSessions.values()));
            // Sessions are tried in sorted order; the loop normally ends at the first session,
            // through one of the two breaks.
            for (SEDNASessionBean session : sessions) {
                if (session == null || session.getSessionID() == null) {
                    continue;
                }
                // A temporary session derived from this one makes the server calls;
                // try-with-resources closes it even when an exception is thrown.
                try (SEDNASessionBean dummySession = session.newSession()) {
                	try {
                		// If this query throws, the field keeps its value from the previous round;
                		// only a value below 1, such as the initial 0, is replaced by the shortest
                		// known timeout.
                		this.sessionTimeout = dummySession.getSessionService().getSessionTimeout();
                	} catch(Exception e1) {
                		if(debugEnabled)
                			log.debug("failed to query the session-timeout: " + e1, e1);
                	}
                    if(this.sessionTimeout < 1)
                    	this.sessionTimeout = shortestSessionTimeout;

                    if(debugEnabled)
                    	log.debug("session-timeout: " + DurationFormatUtils.autoFormatDuration(this.sessionTimeout));
                	
                	// The smaller of the server timeout and the shortest session timeout sets the
                	// deadline.
                	timeout = shortestSessionTimeout < this.sessionTimeout ? shortestSessionTimeout : this.sessionTimeout;
                    // Example: timeout 1800000 ms, counter 1 and factor 0.4 give a border of
                    // oldestUpdateTime + 720000. If the oldest session was updated 700000 ms ago,
                    // the border is now + 20000. That is before now + 60000 (the refresh period),
                    // so the refresh runs in this round.
                    long updateTimeBorder = oldestUpdateTime + (long) ((double) timeout * this.connectionTestCounter * sessionRefreshFactor);
                    long refreshTimeBorder = currentTime + refreshPeriod;
                    if (debugEnabled) {
                        log.debug("updateTimeBorder=" + updateTimeBorder + ", refreshTimeBorder=" + refreshTimeBorder);
                    }
                    // Refreshes only when the border falls before the next scheduled run would
                    // begin.
                    if (updateTimeBorder < refreshTimeBorder) {
                        // Servers at version 2.3 or later accept one call covering all
                        // session-ids; older servers get one call per session.
                        if (dummySession.isServerVersionGreaterOrEqual_2_3()) {
                            if (debugEnabled) {
                                log.debug("executing the refresh for all the sessions");
                            }
                            processUpdateSessionsByList(session, currentTime, this.sessionTimeout);
                        } else {
                            if (debugEnabled) {
                                log.debug("executing the refresh per session");
                            }
                            processUpdateSessionsByObject(currentTime, this.sessionTimeout);
                        }
                    } else {
                        if (debugEnabled) {
                            log.debug("refresh not yet required");
                        }
                    }
                    // Reached when no exception escaped the block, whether or not a refresh was
                    // due; the multiplier returns to 1 and no further session is tried.
                    this.connectionTestCounter = 1;
                    break;
                } catch (Exception e) {
                	// Error code SESSN0005I marks the chosen session itself as invalid on the
                	// server; the session is dropped and the next session in the sorted list is
                	// tried in the same round.
                	if("SESSN0005I".equals(SEDNAUtilsImpl.getServiceExceptionErrorCode(e))) {
                        if (log.isWarnEnabled()) {
                            log.warn("ErrorCode='SESSN0005I': invalid session '" + session.getSessionID() +
                            		"' will removed from SessionRefreshTask.");
                        }
                        session.invalidate();
                        this.mapSessions.remove(session.getSessionID());
                        continue;
                	}
                    if (log.isWarnEnabled()) {
                        log.warn(e.getMessage(), e);
                    }
                    // Any other failure raises the multiplier and ends the round;
                    // processSessionTimeoutFactor then checks whether the raised multiplier has
                    // reached the limit.
                    this.connectionTestCounter++;
                }
                break;
            }
            // Runs after every round that had sessions, whether the refresh succeeded, failed or
            // was not yet due.
            processSessionTimeoutFactor();
        }

        /**
         * Invalidates and removes all sessions of this process once the refresh factor
         * multiplied by the connection test counter leaves the range between 0 and 1.
         */
        private void processSessionTimeoutFactor() {
            // Example with the default factor 0.4: counter 1 gives 0.4 and counter 2 gives 0.8, so
            // the method returns early. After two consecutive failed rounds the counter is 3,
            // giving 1.2, so all sessions are invalidated and the counter starts again at 1.
            double sessionTimeoutFactor = sessionRefreshFactor * this.connectionTestCounter;
            if (!(sessionTimeoutFactor <= 0 || sessionTimeoutFactor >= 1)) {
                return;
            }
            // The ids are copied so the warning and the removal loop work on the same snapshot.
            List<String> liSessionIds = new LinkedList<>(this.mapSessions.keySet());
            if (log.isWarnEnabled()) {
                log.warn("SessionTimeoutFactor for sessions of communication endpoint '" + getCommunicationId() +
                        "' is exceeded.\nThe following sessions will be removed:\n" + liSessionIds);
            }
            for (String sessionId : liSessionIds) {
                SEDNASessionBean session = this.mapSessions.get(sessionId);
                if (session == null) {
                    continue;
                }
                session.invalidate();
                this.mapSessions.remove(sessionId);
            }
            this.connectionTestCounter = 1;
        }

        /**
         * Used for servers before 2.3. It calls refreshByEncryptedTimeStamp through each session's
         * own service. Sessions whose call throws are invalidated and removed; the others get the
         * new timeout and are refreshed with currentTime. Results are collected during the loop
         * and applied after it.
         */
        private void processUpdateSessionsByObject(long currentTime, long sessionTimeoutLocal) throws SessionServiceException {
            List<String> liRefreshedSessionIds = new LinkedList<>();
            List<String> liRemovedSessionIds = new LinkedList<>();
            String sessionID;
            for (SEDNASessionBean session : this.mapSessions.values()) {
                sessionID = session.getSessionID();
                try {
                    ((SessionServiceInt) session.getSessionService()).refreshByEncryptedTimeStamp(sessionID, currentTime);
                    liRefreshedSessionIds.add(sessionID);
                } catch (Exception e) {
                    liRemovedSessionIds.add(sessionID);
                    if (log.isErrorEnabled()) {
                        log.error(e.getMessage(), e);
                    }
                }
            }

            if (!liRemovedSessionIds.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("The following sessions are exceeded and will be removed from SessionRefreshTask: " +
                            liRemovedSessionIds);
                }
                for (String sessionId : liRemovedSessionIds) {
                    if (sessionId == null || !this.mapSessions.containsKey(sessionId)) {
                        continue;
                    }
                    SEDNASessionBean session2Remove = this.mapSessions.get(sessionId);
                    if (session2Remove != null) {
                        session2Remove.invalidate();
                    }
                    this.mapSessions.remove(sessionId);
                }
            }

            if (!liRefreshedSessionIds.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("The following sessions will be updated by SessionRefreshTask: " +
                            liRefreshedSessionIds);
                }
                for (String sessionId : liRefreshedSessionIds) {
                    // Skips ids that are no longer in the map, for example because removeSession
                    // ran on another thread after the server call.
                    if (sessionId == null || !this.mapSessions.containsKey(sessionId)) {
                        continue;
                    }
                    SEDNASessionBean session2Update = this.mapSessions.get(sessionId);
                    // A session invalidated in the meantime is dropped instead of updated.
                    if (session2Update == null || session2Update.isInvalid()) {
                        this.mapSessions.remove(sessionId);
                        continue;
                    }
                    session2Update.setSessionTimeout(sessionTimeoutLocal);
                    session2Update.refreshSession(currentTime);
                }
            }
        }

        /**
         * Refreshes all sessions of this process with one refreshSessionsByEncryptedTimeStamp
         * call, made through a temporary session derived from the given one. The server answers
         * with the ids it refreshed; every other id is invalidated and removed. An exception from
         * the call propagates to process, where it counts as a failed attempt unless it carries
         * SESSN0005I.
         */
        private void processUpdateSessionsByList(SEDNASessionBean session, long currentTime, long sessionTimeoutLocal) throws Exception {
            // Snapshot of the ids sent to the server; it is reduced below to the ids the server
            // did not return.
            List<String> liSessionIds = new LinkedList<>(this.mapSessions.keySet());
            if (liSessionIds.isEmpty()) {
                return;
            }
            String[] aSessionIds = liSessionIds.toArray(new String[liSessionIds.size()]);
            if (log.isDebugEnabled()) {
                log.debug("Method 'refreshSessionsByEncryptedTimeStamp' "
                        + "will called with session='" + session.getSessionID() + "' and sessions " +
                        Arrays.toString(aSessionIds) + " as parameter for refreshing.");
            }
            List<String> liReturnedSessionIds = null;
            try (SEDNASessionBean dummySession = session.newSession()) {
                liReturnedSessionIds = ((SessionServiceInt) dummySession.getSessionService()).refreshSessionsByEncryptedTimeStamp(aSessionIds, currentTime);
            }
            if (log.isDebugEnabled()) {
                log.debug("Method 'refreshSessionsByEncryptedTimeStamp' "
                        + "is called with session='" + session.getSessionID() +
                        "' and sessions " + Arrays.toString(aSessionIds) +
                        " as parameter for refreshing. It returns sessions " + liReturnedSessionIds.toString() + " as updated.");
            }
            // Example: sending [a, b, c] and receiving [a, c] leaves [b], which is invalidated and
            // removed, while a and c are updated.
            liSessionIds.removeAll(liReturnedSessionIds);
            if (!liSessionIds.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("The following sessions are exceeded and will be removed from SessionRefreshTask: " +
                            liSessionIds);
                }
                for (String sessionId : liSessionIds) {
                    if (sessionId == null || !this.mapSessions.containsKey(sessionId)) {
                        continue;
                    }
                    SEDNASessionBean session2Remove = this.mapSessions.get(sessionId);
                    if (session2Remove != null) {
                        session2Remove.invalidate();
                    }
                    this.mapSessions.remove(sessionId);
                }
            }
            if (!liReturnedSessionIds.isEmpty()) {
                if (log.isInfoEnabled()) {
                    log.info("The following sessions will be updated by SessionRefreshTask: " +
                            liReturnedSessionIds);
                }
                for (String sessionId : liReturnedSessionIds) {
                    if (sessionId == null || !this.mapSessions.containsKey(sessionId)) {
                        continue;
                    }
                    SEDNASessionBean session2Update = this.mapSessions.get(sessionId);
                    if (session2Update == null || session2Update.isInvalid()) {
                        this.mapSessions.remove(sessionId);
                        continue;
                    }
                    // All refreshed sessions receive the timeout determined in process and the
                    // timestamp of this round.
                    session2Update.setSessionTimeout(sessionTimeoutLocal);
                    session2Update.refreshSession(currentTime);
                }
            }
        }

        /**
         * Removes by session-id. If the bean has no id, the map is searched for a value equal to
         * the bean, and the last matching key is used. Returns true only if an entry was actually
         * removed.
         */
        public boolean removeSession(SEDNASessionBean session) {
            if (this.mapSessions.isEmpty()) {
                return false;
            }
            String sessionId = session.getSessionID();
            if (sessionId == null) {
                for (Map.Entry<String, SEDNASessionBean> entry : this.mapSessions.entrySet()) {
                    // equals methods should called with variable that can contain a null value
                    if (entry != null && session.equals(entry.getValue())) {
                        sessionId = entry.getKey();
                    }
                }
            }
            if (sessionId == null) {
                return false;
            }
            if (this.mapSessions.containsKey(sessionId)) {
                this.mapSessions.remove(sessionId);
                return true;
            }
            return false;
        }

        /**
         * Returns the live values view of the map, not a copy.
         */
        public Collection<SEDNASessionBean> getAllSessions() {
            return this.mapSessions.values();
        }
    }

    /**
     * Runs on the scheduler thread once per period and processes every endpoint in turn.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (mapTasks.isEmpty()) {
                return;
            }
            // The keySet iteration is weakly consistent, so endpoints added during a run may or
            // may not be visited.
            for (String comId : mapTasks.keySet()) {
                CommunicationProcess comProc = mapTasks.get(comId);
                if (comProc.isEmpty()) {
                    // computeIfPresent removes the process only if it is still empty at that
                    // moment, so a session added concurrently by addSession keeps its process in
                    // the map.
                    mapTasks.computeIfPresent(comId, (key, proc) -> proc.isEmpty() ? null : proc);
                    continue;
                }
                try {
                    comProc.process();
                    if (comProc.isEmpty()) {
                        mapTasks.computeIfPresent(comId, (key, proc) -> proc.isEmpty() ? null : proc);
                    }
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Names the system property that overrides setRefreshPeriod: the full class name followed by
     * ".refreshPeriod".
     */
    private static final String JVM_PARAMETER_REFRESHPERIOD = SessionRefreshTask.class.getName() + ".refreshPeriod";
    private static final Log log = LogFactory.getLog(SessionRefreshTask.class);
    /**
     * Lower bound for the refresh period in milliseconds, one minute.
     */
    private static final long REFRESHPERIOD_MINIMUM = 60000L;
    /**
     * Default fraction of the session timeout after which a refresh becomes due.
     */
    private static final double SESSION_REFRESH_FACTOR_DEFAULT = .4d;

    /**
     * Holds master sessions grouped by communication id; an entry is removed once its process
     * holds no session.
     */
    private final Map<String, CommunicationProcess> mapTasks;
    /**
     * Holds slave sessions by cache id; no refresh round iterates this map.
     */
    private final Map<String, SEDNASessionBean> slaveSessions;
    private long refreshPeriod = REFRESHPERIOD_MINIMUM;
    private double sessionRefreshFactor = SESSION_REFRESH_FACTOR_DEFAULT;
    private TaskScheduler scheduler;
    /**
     * Handle of the scheduled RefreshTask, which destroy uses to cancel it.
     */
    private ScheduledFuture refreshTask;

    public SessionRefreshTask() {
        this.mapTasks = new ConcurrentHashMap<>();
        this.slaveSessions = new ConcurrentHashMap<>();
    }

    @Autowired
    public void setScheduler(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Sessions that are invalid, or that lack a session-id or a communication id, are rejected
     * with a warning.
     */
    public void addSession(SEDNASessionBean session) {
        if (!isValidSession(session)) {
            if (log.isWarnEnabled()) {
                log.warn("Session is not valid. Session will not added to SessionRefreshTask.");
            }
            return;
        }
        if (session.isSlaveSession()) {
            // Slave sessions with the same cache id replace each other; the last put wins.
            this.slaveSessions.put(session.getCacheID(), session);
            if (log.isInfoEnabled()) {
                log.info("Session is slave session. Session is added to SessionRefreshTask as slave session.");
            }
            return;
        }
        final String comId = session.getCommunicationId();
        // compute creates at most one CommunicationProcess per endpoint, even with
        // concurrent callers.
        final boolean[] added = new boolean[1];
        // The one-element array lets the lambda report whether the session was new, since a lambda
        // can capture only effectively final locals.
        this.mapTasks.compute(comId, (key, proc) -> {
            CommunicationProcess comTask = proc == null ? new CommunicationProcess(key) : proc;
            added[0] = comTask.addSession(session);
            return comTask;
        });
        if (added[0]) {
            if (log.isInfoEnabled()) {
                log.info("Session is master session. Session is added to SessionRefreshTask as master session.");
            }
        }
    }

    public long getMinimumRefreshPeriod() {
        return REFRESHPERIOD_MINIMUM;
    }

    public long getRefreshPeriod() {
        return this.refreshPeriod;
    }

    public double getSessionRefreshFactor() {
        return this.sessionRefreshFactor;
    }

    private boolean isValidSession(SEDNASessionBean session) {
        return session != null && !session.isInvalid() && session.getSessionID() != null &&
                session.getCommunicationId() != null;
    }

    /**
     * Slave sessions are removed by cache id. Master sessions are removed by communication id or,
     * when that id is null or empty, by searching every process until one removes the session.
     */
    public void removeSession(SEDNASessionBean session) {
        if (session == null) {
            return;
        }
        if (session.isSlaveSession()) {
            if (this.slaveSessions.remove(session.getCacheID()) != null) {
                if (log.isInfoEnabled()) {
                    log.info("session with id '" + session.getSessionID() +
                            "' removed as slave session from SessionRefreshTask.");
                }
            }
            return;
        }
        if (this.mapTasks.isEmpty()) {
            return;
        }
        String comId = session.getCommunicationId();
        if (StringUtils.isEmpty(comId)) {
            for (CommunicationProcess comTask : this.mapTasks.values()) {

                if (comTask.removeSession(session)) {
                    if (comTask.isEmpty()) {
                        // Uses the same conditional removal as RefreshTask, so a session added
                        // concurrently keeps the process in the map.
                        this.mapTasks.computeIfPresent(comTask.getCommunicationId(), (key, proc) -> proc.isEmpty() ? null : proc);
                    }
                    if (log.isInfoEnabled()) {
                        log.info("session with id '" + session.getSessionID() +
                                "' removed as master session from SessionRefreshTask.");
                    }
                    return;
                }
            }
        } else {
            if (this.mapTasks.containsKey(comId)) {
                CommunicationProcess comTask = this.mapTasks.get(comId);
                if (comTask.removeSession(session)) {
                    if (comTask.isEmpty()) {
                        this.mapTasks.computeIfPresent(comId, (key, proc) -> proc.isEmpty() ? null : proc);
                    }
                    if (log.isInfoEnabled()) {
                        log.info("session with id '" + session.getSessionID() +
                                "' removed as master session from SessionRefreshTask.");
                    }
                }
            }
        }
    }

    /**
     * Master sessions come first, with preferred ones at the front; slave sessions follow in map
     * order. getSession relies on this order when choosing a replacement.
     */
    public List<SEDNASessionBean> getAllSessions() {
        List<SEDNASessionBean> sessions = new LinkedList<>();
        for (CommunicationProcess comProc : this.mapTasks.values()) {
            sessions.addAll(comProc.getAllSessions());
        }
        sessions = getSessionPreferredSortedList(sessions);
        sessions.addAll(this.slaveSessions.values());
        return sessions;
    }

    /**
     * Moves all sessions of the given list that have a session-id to the front of the
     * list, ordered by {@link SessionPreferredComparator}, so that preferred sessions come
     * first.
     *
     * @param liSessions the List for that a sorted List is requested.
     * @return the sorted List.
     */
    protected static List<SEDNASessionBean> getSessionPreferredSortedList(List<SEDNASessionBean> liSessions) {
        if (liSessions == null || liSessions.isEmpty()) {
            return liSessions;
        }
        // Beans without a session-id stay in the list and end up behind the sorted ones; with
        // duplicate ids, the last bean in the list wins in the map.
        HashMap<String, SEDNASessionBean> mapBase = new HashMap<>();
        for (SEDNASessionBean sednaSessionBean : liSessions) {
            if (sednaSessionBean == null || sednaSessionBean.getSessionID() == null) {
                continue;
            }
            mapBase.put(sednaSessionBean.getSessionID(), sednaSessionBean);
        }
        if (!mapBase.isEmpty()) {
            // The keyed beans are taken out of the list before being reinserted in sorted order at
            // index 0.
            liSessions.removeAll(mapBase.values());
            SessionPreferredComparator comparator = new SessionPreferredComparator(mapBase);
            // Every key put into the TreeMap is present in mapBase, so the comparator's
            // missing-session branches are not used here.
            TreeMap<String, SEDNASessionBean> treeMap = new TreeMap<>(comparator);
            treeMap.putAll(mapBase);
            liSessions.addAll(0, treeMap.values());
        }
        return liSessions;
    }

    /**
     * Returns the given session unchanged unless it is an invalid SEDNASessionBean used with a
     * cache strategy other than session level. In that case it returns the first valid held
     * session, in getAllSessions order, that has the same cache strategy, communication id and
     * customer. Without a match the invalid session is returned.
     */
    final public <S extends SEDNASession> S getSession(S session, SednaObject sednaObject) {
        S retval = session;
        if (sednaObject == null || sednaObject.getSessionCacheStrategy() == null ||
                sednaObject.getSessionCacheStrategy() == SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL) {
            return retval;
        }
        if (!(session instanceof SEDNASessionBean)) {
            return retval;
        }
        if (!session.isInvalid()) {
            return retval;
        }
        if (this.mapTasks.isEmpty() && this.slaveSessions.isEmpty()) {
            return retval;
        }
        SEDNASessionBean sessBean = (SEDNASessionBean) session;
        SessionCacheStrategy currentStrategy = sednaObject.getSessionCacheStrategy();
        String comId = sessBean.getCommunicationId();
        if (comId == null) {
            return retval;
        }
        String customer = sessBean.getCustomer();
        if (customer == null) {
            return retval;
        }

        try {
            for (SEDNASessionBean sednaSession : getAllSessions()) {
                if (sednaSession == null || sednaSession.isInvalid() ||
                    currentStrategy != sednaSession.getSessionCacheStrategy() ||
                    !comId.equals(sednaSession.getCommunicationId()) ||
                    !customer.equals(sednaSession.getCustomer())) {
                    continue;
                }
                retval = (S) sednaSession;
                break;
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage(), e);
            }
        }

        return retval;
    }

    /**
     * Values below the minimum are raised to 60000 ms. A parsable system property of at least the
     * minimum then replaces the argument; a smaller or unparsable property is ignored. Example:
     * argument 30000 with the property 120000 gives 120000; with the property 5000 it gives 60000.
     * The schedule reads the period once in afterPropertiesSet, while each round reads the current
     * value for its refreshTimeBorder.
     */
    public void setRefreshPeriod(long period) {
        this.refreshPeriod = period < REFRESHPERIOD_MINIMUM ? REFRESHPERIOD_MINIMUM : period;
        String strRefreshPeriod = System.getProperty(JVM_PARAMETER_REFRESHPERIOD);
        if (strRefreshPeriod != null) {
            if (log.isDebugEnabled()) {
                log.debug("JVM parameter for RefreshPeriod is active. " +
                        "Parameter of setRefreshPeriod method will ignored, if jvm parameter is valid.");
            }
            try {
                long refreshPeriodLocal = Long.parseLong(strRefreshPeriod);
                if (refreshPeriodLocal >= REFRESHPERIOD_MINIMUM) {
                    if (log.isDebugEnabled()) {
                        log.debug("JVM parameter for RefreshPeriod is valid. New value '" + refreshPeriodLocal
                                + "'ms is accepted.");
                    }
                    this.refreshPeriod = refreshPeriodLocal;
                } else if (log.isWarnEnabled()) {
                    log.warn("JVM parameter for RefreshPeriod value '" + refreshPeriodLocal +
                            "'ms is not greater or equal than minimum period time of " + REFRESHPERIOD_MINIMUM +
                            "ms. JVM parameter will ignored.");
                }
            } catch (Exception e) {
                if (log.isWarnEnabled()) {
                    log.warn("JVM parameter for RefreshPeriod is invalid. JVM parameter will ignored.");
                }
            }
        }
        if (log.isInfoEnabled()) {
            log.info("RefreshPeriod value is set to " + this.refreshPeriod + "ms.");
        }
    }

    /**
     * Only values strictly between 0 and 1 are accepted, so processSessionTimeoutFactor does not
     * fire while the counter is 1.
     */
    public void setSessionRefreshFactor(double sessionRefreshFactor) {
        if (sessionRefreshFactor <= 0 || sessionRefreshFactor >= 1) {
            if (log.isWarnEnabled()) {
                log.warn("SessionRefreshFactor '" + sessionRefreshFactor
                        + "' is not valid. The given parameter have to be a value between 0.0d and 1.0d. "
                        + "The given parameter Value will ignored. The current value is '" + this.sessionRefreshFactor + "'.");
            }
        } else {
            this.sessionRefreshFactor = sessionRefreshFactor;
            if (log.isInfoEnabled()) {
                log.info("SessionRefreshFactor value is set to '" + sessionRefreshFactor + "'.");
            }
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The first run starts one refresh period from now and then repeats at that fixed rate;
        // the scheduler must already be injected.
        this.refreshTask = this.scheduler.scheduleAtFixedRate(new RefreshTask(),
                new Date(System.currentTimeMillis() + this.refreshPeriod), this.refreshPeriod);
        if (log.isDebugEnabled()) {
            log.debug("Session refresh task started with a refresh-period of " + this.refreshPeriod + "ms.");
        }
    }

    @Override
    public void destroy() throws Exception {
        if (this.refreshTask != null) {
            // cancel(false) lets a run already in progress finish instead of interrupting it.
            this.refreshTask.cancel(false);
        }
        if (log.isDebugEnabled()) {
            log.debug("Session refresh task stopped.");
        }
        // All held sessions are invalidated after the schedule has stopped.
        removeAllSessions();
    }

    private void removeAllSessions() {
        // Sessions that are already invalid are skipped; both maps are cleared afterwards in any
        // case.
        for (SEDNASessionBean session : getAllSessions()) {
            if (session == null || session.isInvalid()) {
                continue;
            }
            session.invalidate();
            if (log.isInfoEnabled()) {
                log.info("session with id '" + session.getSessionID() + "' removed " +
                        (session.isSlaveSession() ? "as slave session" : "as master session") +
                        " from SessionRefreshTask and invalidated.");
            }
        }
        this.mapTasks.clear();
        this.slaveSessions.clear();
    }
}
