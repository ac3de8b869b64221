package com.sytavia.sedna.util.profile;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.cacheservice.CacheServiceInt;

import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The core class for collection data for profiling methods. May be set as method call interceptor in Spring.
 */
public class ProfileInterceptor implements ApplicationContextAware {

	private static final Log log = LogFactory.getLog(ProfileInterceptor.class);

	/** holds the current method profiling memory <String, {@link ProfileEntry}>.*/
	private HashMap<String, ProfileEntry> hmStatistic;

	/** internal data cache providing the call stack of server calls <ThreadId, List<String methodSignature>>.*/
	private HashMap<Long, List<String>> hmServerCall;

	/** holds the average size of a newly created {@link ProfileEntry} object.*/
	private int avgMaxQueueSize;

	/** holds the maximum number of method profiles.*/
	private int signatureLimit;

	/** {@link java.text.Format Format} used to format numbers in the {@link #getStatistic()} and {@link #getTrace()} method.*/
	private NumberFormat numberFormat;

	/** internal container to sort the method profile data for logging.*/
	private SortedSet<ProfileEntry> sose;

	/** internal profile method data sorter.*/
	private ProfileEntryComparator profileComparator;

	/** indicates to collect memory allocation and cache usage data.*/
	private boolean statisticMemory;

	/** indicates to collect method processing data.*/
	private boolean statisticMethod;

	/** indicates to trace method execution.*/
	private boolean traceMethod;

	/** contains trace report for execution trace.*/
	private StringBuffer sbTraceMethod;

	/** carries the count for trace records.*/
	private long traceMethodCounter;

	/** needed to inject the dependent cacheService.*/
	private ApplicationContext applicationContext;

	/** needed to get access to session cache data.*/
	private CacheServiceInt cacheServiceInt;
	
	/** value formatter for trace output.*/
	private static final String FORMAT_TRACE_RECORD = "%1$-23s %2$-32s %3$9s %4$8s %5$9s %6$9s";
	
	/** value header description for trace output.*/
	private static final String FORMAT_TRACE_HEADER = "%1$23s %2$-32s %3$9s %4$8s %5$9s %6$9s";	
	
	/** value header description for empty trace output.*/
	private static final String FORMAT_TRACE_EMPTY = "%1$23s";

	/**
	 * Defaults: 100 stored times per method, no signature limit (-1), descending order by call
	 * count.
	 */
	public ProfileInterceptor() {
		this.hmStatistic = new HashMap<String, ProfileEntry>();
		this.avgMaxQueueSize = 100;
		this.signatureLimit = -1;
		this.numberFormat = NumberFormat.getInstance();
		this.hmServerCall = new HashMap<Long, List<String>>();

		this.profileComparator = new ProfileEntryComparator();
		// The set is rebuilt for every report, so it only holds a sorted snapshot of the values of
		// hmStatistic.
		this.sose = new TreeSet<ProfileEntry>(profileComparator);

		this.sbTraceMethod = new StringBuffer();
		this.traceMethodCounter = 0;
	}

	/** Adds a {@link ProfileEntry} object or updates the average processing time.
	 * <br><br>
	 * If the maximum signature limit is reached and the {@link ProfileEntry} object is not already known method profile is not added.
	 * @param signature the method signature
	 * @param diff the current process time
	 * @param isServerCall true if current call is a server call
	 * */
	private void addProcessTime(String signature, long diff, boolean isServerCall) {
		// Null signatures and durations below 1 ns are not recorded.
		if (signature == null || diff < 1) {
			return;
		}
		synchronized (this.hmStatistic) {
			ProfileEntry se = null;
			// Lookup, creation and update all happen under the map lock, so concurrent calls of
			// one method share a single entry.
			if ((se = this.hmStatistic.get(signature)) == null) {
				// The limit applies only to new signatures; known ones keep being updated. A limit
				// of 0 or -1 means unlimited.
				if (this.signatureLimit > 0 && this.hmStatistic.size() >= signatureLimit) {
					return;
				}
				se = new ProfileEntry(signature, this.avgMaxQueueSize);				
				this.hmStatistic.put(se.getSignature(), se);
			} else if (se.getAvgMaxQueueSize() != avgMaxQueueSize) {
				se.setAvgMaxQueueSize(this.avgMaxQueueSize);
			}
			se.addProcessTime(diff, isServerCall);
		}
	}

	/**
	 * Returns the maximum stored value for average maximum queue size.
	 * <br><br>
	 * New added signatures will use this value as number of stored process times.
	 * @return at least 1
	 */
	public int getAvgMaxQueueSize() {
		return this.avgMaxQueueSize;
	}

	/** 
	 * Returns the object id of the given {@link Object} parameter.
	 * @return the id
	 */
	private String getID(Object object) {
		// Used for debug output only: a hash code of 255 prints as "FF".
		return Integer.toHexString(object.hashCode()).toUpperCase();
	}

	/**
	 * Provides formated current memory allocation and cache usage data.
	 * 
	 * @return the memory and cache report
	 */
	private StringBuffer getMemoryStatistic() {
		StringBuffer sb = new StringBuffer();
		String format = "%1$27s %2$16s %3$16s";

		sb.append("memory statistic:\n");
		sb.append(String.format(format, "used_mem(byte)", "free_mem(byte)", "max_mem(byte)"));
		sb.append("\n");
		// Calculate the available memory
		long maxMemByte = Runtime.getRuntime().maxMemory();
		// Used memory is total heap minus its free part; "free" below means headroom up to
		// maxMemory. Example: max 512 MB, total 256 MB, free 64 MB gives used 192 MB and free 320
		// MB.
		long usedMemByte = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		long freeMemByte = maxMemByte - usedMemByte;
		// numberFormat is shared with the trace records, which format under this lock.
		synchronized (this.sbTraceMethod) {
			sb.append(String.format(format, numberFormat.format(usedMemByte), numberFormat.format(freeMemByte), numberFormat.format(maxMemByte)));
		}

		// get and show cache statistic
		if (getCacheServiceInt() != null) {
			Map<SEDNASession, Set<SubCacheContainerId>> map = getCacheServiceInt().getUsedSubCacheContainerIds();
			if (map != null && !map.isEmpty()) {
				String format1 = "%1$40s %2$40s %3$16s %4$31s %5$27s %6$16s";
				sb.append("\ncache statistic:\n");
				sb.append(String.format(format1, "sessionID", "cacheID", "master/slave", "cacheStrategy", "CacheMode", "containerIDs"));
				// Sessions or id sets that are null are skipped rather than printed.
				for (SEDNASession session : map.keySet()) {
					if (session != null) {
						Set<SubCacheContainerId> sccid = map.get(session);
						if (sccid != null) {
							sb.append("\n");
							sb.append(String.format(format1, session.getSessionID(), session.getCacheID(), session.isSlaveSession() ? "slave" : "master", session
									.getSessionCacheStrategy(), session.getSessionCacheMode(), Arrays.toString(sccid.toArray())));
						}
					}
				}
			}
		}

		return sb;
	}

	/**
	 * Provides an report for the collected method profile data in sorted manner.
	 * 
	 * @return the method profile report
	 */
	private StringBuffer getMethodStatistic() {
		StringBuffer sb = new StringBuffer();

		String format = "%1$12s %2$12s %3$16s %4$16s %5$16s %6$9s";

		sb.append("method statistic is sorted by " + this.profileComparator.getSortBy() + " and ordered by " + this.profileComparator.getOrderBy() + ":\n");
		sb.append(String.format(format, "method_calls", "server_calls", "minimum_time(ns)", "average_time(ns)", "maximum_time(ns)", "signature"));

		// incase of empty method statistic set
		sb.append("\n");
		if (hmStatistic.isEmpty()) {
			// An empty statistic prints a single "empty" row under the header.
			sb.append(String.format(format, "empty", "", "", "", "", ""));
			return sb;
		}

		// sort by option, sort by method call
		sose.clear();
		// Only the copy is taken under the map lock; reusing sose relies on getStatistic being
		// synchronized.
		synchronized (hmStatistic) {
			sose.addAll(this.hmStatistic.values());
		}

		int size = sose.size();
		int count = 1;
		for (ProfileEntry entry : sose) {
			sb.append(String.format(format, numberFormat.format(entry.getMethodCalls()), numberFormat.format(entry.getServerCalls()),
					numberFormat.format(entry.getMinProcessTime()), numberFormat.format(entry.getAvgProcessTime()), numberFormat.format(entry
							.getMaxProcessTime()), "'" + entry.getSignature() + "'"));
			// No newline after the last row, so the caller decides what follows.
			if (count < size) {
				sb.append("\n");
			}
			count++;
		}
		return sb;
	}

	public int getSignatureLimit() {
		return this.signatureLimit;
	}

	/**
	 * Each call drains the buffer, so every trace record is reported once.
	 */
	public synchronized String getTrace() {
		String trace = "trace output:\nmethod trace:";
		
		if (isTraceMethod()) {
			trace += "\n" + String.format(FORMAT_TRACE_HEADER, "timestamp", "thread_name", "thread_id", "trace_nr", "direction", "signature");
			if (this.sbTraceMethod.length() < 1) {
				trace += "\n" + String.format(FORMAT_TRACE_EMPTY, "empty");
			} else {
				// Same lock as the appends in setProfile, so no record is lost between copy and
				// reset.
				synchronized (this.sbTraceMethod) {
					trace += sbTraceMethod.toString();
					this.sbTraceMethod.setLength(0);
				}
			}

		}
		
		return trace;
	}

	public synchronized String getStatistic() {
		StringBuffer sb = new StringBuffer();

		sb.append("statistic output:");

		// Each section is included only when its flag is on; with both off only the heading is
		// returned.
		if (this.statisticMethod) {
			sb.append("\n");
			synchronized (this.sbTraceMethod) {
				sb.append(getMethodStatistic());
			}
		}

		if (this.statisticMemory) {
			sb.append("\n");
			sb.append(getMemoryStatistic());
		}

		return sb.toString();
	}

	/**
	 * Returns the kind of ordering method profile data.
	 * 
	 * @see #setStatisticOrder(OrderBy)
	 * 
	 * @return {@link OrderBy#DESCEND descending order} as default.
	 */
	public OrderBy getStatisticOrder() {
		return profileComparator.getOrderBy();
	}

	/**
	 * Returns the kind of sorting method profile data.
	 * 
	 * @see #setStatisticSort(SortBy)
	 * 
	 * @return {@link SortBy#CALLS} as default.
	 */
	public SortBy getStatisticSort() {
		return this.profileComparator.getSortBy();
	}

	/**
	 * Returns true if {@link #statisticMemory} or {@link #statisticMethod}was set true.
	 * 
	 * @see #statisticMemory
	 * @see #statisticMethod
	 */
	public boolean isStatistic() {
		return statisticMemory || statisticMethod;
	}

	public boolean isStatisticMemory() {
		return statisticMemory;
	}

	public boolean isStatisticMethod() {
		return statisticMethod;
	}

	/**
	 * Defines the amount of stored process times in method profiles.
	 * <br><br>
	 * Only stored process time are used for computing the average value.
	 * <br><br>
	 * Already created method profiles are adjusted on their next update.
	 * 
	 * @param avgMaxQueueSize the queue size with a minimum value of 1 (incase of an invalid value = 1).
	 * */
	public void setAvgMaxQueueSize(int avgMaxQueueSize) {
		this.avgMaxQueueSize = avgMaxQueueSize < 1 ? 1 : avgMaxQueueSize;
	}

	/**
	 * Intercepts all method calls. All pointcuts which are searching for interface or class methods are supported.
	 * 
	 * Method profile data is only collected if {@link #statisticMethod} is set, trace records are only written if {@link #traceMethod} is set.
	 * 
	 * @param call {@link ProceedingJoinPoint of current call.}
	 * @throws Throwable from internal processing.
	 */
	public Object setProfile(ProceedingJoinPoint call) throws Throwable {
		String signature = null;
		// The number is shared by the IN and OUT trace records of one call, so they can be paired.
		long counter;
		synchronized (this.sbTraceMethod) {
			counter = traceMethodCounter++;
		}
		// restore all signature
		if (traceMethod || log.isDebugEnabled()) {
			// The signature stays null unless tracing or debug logging is on; the statistic key is
			// taken separately below.
			signature = call.getSignature().toLongString();
		}
		long threadId = Thread.currentThread().getId();

		String threadName = Thread.currentThread().getName();
		// Blank thread names are printed as ''.
		if (threadName == null || threadName.trim().isEmpty()) {
			threadName = "";
		}
		threadName = "'" + threadName + "'";

		if (traceMethod) {
			synchronized (sbTraceMethod) {
				sbTraceMethod.append("\n");
				sbTraceMethod.append(String.format(FORMAT_TRACE_RECORD, new Timestamp(System.currentTimeMillis()), threadName, threadId, numberFormat.format(counter), "IN",
						"'" + signature + "'"));
			}
		}

		// if statistic is not active
		if (!statisticMethod) {
			// Without method statistics only the trace records are written; no timing or call
			// stack is kept.
			try {
				return call.proceed();
			} catch (Throwable e) {
				throw e;
			} finally {
				if (traceMethod) {
					synchronized (sbTraceMethod) {
						sbTraceMethod.append("\n");
						sbTraceMethod.append(String.format(FORMAT_TRACE_RECORD, new Timestamp(System.currentTimeMillis()), threadName, threadId, numberFormat.format(counter),
								"OUT", "'" + signature + "'"));
					}
				}
			}
		}

		/*
		 *  server process initialization
		 */
		boolean isServerCallInit = false;
		// The first intercepted call on a thread creates its call stack and is the one that
		// removes it at the end; nested calls push their signature onto it.
		synchronized (this.hmServerCall) {
			// if a call stack is not already set
			if (!hmServerCall.containsKey(threadId)) {
				isServerCallInit = true;
				hmServerCall.put(threadId, new LinkedList<String>());
			}
			hmServerCall.get(threadId).add(signature);
		}

		/*
		 * process currentTime
		 */
		String key = call.getSignature().toLongString();

		if (log.isDebugEnabled()) {
			log
					.debug("interceptor=" + getID(this) + " setProfile: call=" + getID(call.getThis()) + " start method=" + signature);
		}

		Object retval = null;
		// Timing starts after the bookkeeping above, so only the target call itself is measured.
		long start = System.nanoTime();
		try {
			retval = call.proceed();
		} catch (Throwable e) {
			if (log.isDebugEnabled()) {
				log.debug(e.getMessage(), e);
			}
			throw e;
		} finally {
			// Measured in the finally block, so calls ending with an exception are recorded too.
			long diff = System.nanoTime() - start;

			boolean isServerCall = false;
			synchronized (this.hmServerCall) {
				// if a call stack is already set
				if (hmServerCall.containsKey(threadId)) {
					List<String> liStack = hmServerCall.get(threadId);
					// A missing signature means setProfileServerCall cleared the stack during this
					// call, so this call enclosed a server call and is counted as one.
					if (!liStack.contains(signature)) {
						isServerCall = true;
					} else {
						// remove drops one occurrence, so each nested call of the same signature
						// consumes one entry.
						liStack.remove(signature);
					}
					// clear the call stack
					if (isServerCallInit) {
						// Dropping the stack when the outermost call ends keeps the map from
						// growing with finished threads.
						hmServerCall.remove(threadId);
					}

				}
			}
			// Recorded outside the stack lock; addProcessTime takes the map lock itself.
			addProcessTime(key, diff, isServerCall);

			if (log.isDebugEnabled()) {
				log.debug("interceptor=" + getID(this) + " setProfile: call=" + getID(call.getThis())
						+ " stop method=" + signature);
			}

			if (traceMethod) {
				synchronized (sbTraceMethod) {
					sbTraceMethod.append("\n");
					sbTraceMethod.append(String.format(FORMAT_TRACE_RECORD, new Timestamp(System.currentTimeMillis()), threadName, threadId, numberFormat.format(counter), "OUT",
							"'" + signature + "'"));
				}
			}
		}
		return retval;
	}

	/**
	 * Intercepts server calls and clears the call stack of the current thread, if one exists.
	 * 
	 * @param call {@link ProceedingJoinPoint of current call.}
	 * @return the result of the intercepted call
	 * @throws Throwable from internal processing.
	 */
	public Object setProfileServerCall(ProceedingJoinPoint call) throws Throwable {
		/*
		 * Set start profiling of server calls
		 */
		long threadId = Thread.currentThread().getId();
		synchronized (this.hmServerCall) {
			if (hmServerCall.containsKey(threadId)) {
				// Clearing rather than removing keeps the stack owned by the outermost setProfile
				// call; every signature pushed so far is then treated as enclosing a server call.
				hmServerCall.get(threadId).clear();
			}
		}
		return call.proceed();
	}

	/**
	 * Sets the maximum number of methods profiles.
	 * 
	 * @param maxSize
	 *            the maximal size; a value below 1 is interpreted as unlimited maximum size, values below -1 are stored as -1.
	 */
	public void setSignatureLimit(int maxSize) {
		this.signatureLimit = maxSize < -1 ? -1 : maxSize;
	}

	public void setStatisticMemory(boolean statisticMemory) {
		this.statisticMemory = statisticMemory;
	}

	public void setStatisticMethod(boolean statisticMethod) {
		this.statisticMethod = statisticMethod;
	}

	public void setTraceMethod(boolean traceMethod) {
		this.traceMethod = traceMethod;
	}
	
	public boolean isTraceMethod(){
		return this.traceMethod;
	}

	/**
	 * Sets the specific kind of ordering method profile data.
	 * 
	 * @param orderBy
	 *            {@link OrderBy#DESCEND descending}|{@link OrderBy#ASCEND ascending} order.
	 */
	public void setStatisticOrder(OrderBy orderBy) {
		this.profileComparator.setOrderBy(orderBy);
	}

	/**
	 * Sets the specific kind of sorting method profile data.
	 * 
	 * @param sortBy
	 *            {@link SortBy#CALLS call}|{@link SortBy#SIGNATURE signature}|average/minimal/maximal process time sorting type.
	 */
	public void setStatisticSort(SortBy sortBy) {
		this.profileComparator.setSortBy(sortBy);
	}

	/**
	 * Provides the cached {@link CacheServiceInt} service via Spring.
	 * 
	 * @return {@link CacheServiceInt} or null, in case if {@link #applicationContext} is null.
	 */
	private CacheServiceInt getCacheServiceInt() {
		// Without a Spring context the cache section of the memory statistic is omitted.
		if (applicationContext == null) {
			return null;
		}
		if (cacheServiceInt == null) {
			// Looked up by the bean name "cacheService" on first use and kept afterwards.
			cacheServiceInt = applicationContext.getBean("cacheService", CacheServiceInt.class);
		}
		return cacheServiceInt;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
