/*
 * Holds sub-cache containers in three nested concurrent maps: by customer key, by customer key
 * then user id, and by customer key then session cache id. Each ends in a synchronized enum map
 * from container id to a ContainerRef. get finds that leaf store for the key's level, adds a
 * ContainerRef on first use, then builds the container through the ref with the session's cache
 * mode off. Removal either invalidates refs, keeping auto-initializing ones for a rebuild and
 * dropping the rest, or unlinks whole customer, user or session stores. contains, getIfExists and
 * forEach see a container only while its ref has no pending rebuild.
 */
package com.sytavia.sedna.clientimpl.cache;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.container.InitializingCacheContainer;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainer;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerFactory;
import com.sytavia.sedna.clientimpl.cache.task.CacheRefreshTask;
import com.sytavia.sedna.clientimpl.services.cacheservice.CacheServiceImpl;

import de.sytavia.sst.shared.lang.Consumer1;
import de.sytavia.sst.shared.text.DurationFormatUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * An internal class for managing the various types of cache container.
 */
public class CacheManagerImpl
	implements CacheManager, ApplicationContextAware
{
	private static final Log log = LogFactory.getLog(CacheManagerImpl.class);

	/**
	 * All caches on customer-level.
	 */
	private final Map<String, Map<SubCacheContainerId, ContainerRef>> customerCache = new ConcurrentHashMap<>();
	/**
	 * All caches on session-level.
	 */
	private final Map<String, Map<String, Map<SubCacheContainerId, ContainerRef>>> sessionCache = new ConcurrentHashMap<>();
	/**
	 * All caches on user-level
	 */
	private final Map<String, Map<String, Map<SubCacheContainerId, ContainerRef>>> userCache = new ConcurrentHashMap<>();

	/**
	 * Set by Spring through setApplicationContext; while it is null, get never starts the refresh
	 * task.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Guarded by this manager's monitor in get, so the refresh task is submitted at most once per
	 * instance.
	 */
	private boolean cacheRefreshTaskStarted;

	/**
	 * Builds a leaf store for any level, since the key argument is ignored. Each leaf is a
	 * synchronized EnumMap, so compute and computeIfAbsent on it run under that map's lock.
	 */
	private final Function<Object, Map<SubCacheContainerId, ContainerRef>> storeFactory = k ->
	{
		return Collections.synchronizedMap(new EnumMap<SubCacheContainerId, ContainerRef>(SubCacheContainerId.class));
	};

	/**
	 * Logs the error before throwing, so a null key reaches the log even if the caller catches the
	 * exception.
	 */
	private void checkCacheKeyNull(CacheKey cacheKey)
		throws IllegalArgumentException
	{
		if (cacheKey == null)
		{
			IllegalArgumentException e = new IllegalArgumentException("parameter cacheKey must not be null!");
			if (log.isErrorEnabled())
				log.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Users are dropped outright, customer refs are only invalidated so auto-initializing ones
	 * stay in place, and session stores are emptied and unlinked.
	 */
	@Override
	public void clear()
	{
		removeAllUser();
		removeAllCustomer();
		removeAllSession();
	}

	/**
	 * Creates missing intermediate maps and the leaf store as a side effect, so even read-only
	 * calls such as contains or getIfExists can leave empty entries behind. Example: a USERLEVEL
	 * key with customer key "c1" and user id "u1" resolves to userCache["c1"]["u1"]; a
	 * SESSIONLEVEL key uses its cache id in place of the user id.
	 */
	private Map<SubCacheContainerId, ContainerRef> getStore(CacheKey cacheKey)
	{
		checkCacheKeyNull(cacheKey);
		switch (cacheKey.getCacheLevel())
		{
			case CUSTOMERLEVEL:
				return this.customerCache.computeIfAbsent(cacheKey.getCustomerKey(), storeFactory);
			case USERLEVEL:
				return this.userCache.computeIfAbsent(cacheKey.getCustomerKey(), k -> new ConcurrentHashMap<>()).computeIfAbsent(
				        cacheKey.getUserId(), storeFactory);
			case SESSIONLEVEL:
				return this.sessionCache.computeIfAbsent(cacheKey.getCustomerKey(), k -> new ConcurrentHashMap<>()).computeIfAbsent(
				        cacheKey.getCacheId(), storeFactory);
			default:
				throw new IllegalArgumentException("unsupported cache-level \"" + cacheKey.getCacheLevel() + "\"");
		}
	}

	@Override
	public boolean contains(CacheKey cacheKey)
	{
		// A ref that was never built or is waiting for a rebuild counts as absent.
		ContainerRef ref = getStore(cacheKey).get(cacheKey.getSubCacheContainerId());
		return ref != null && ref.tryGet() != null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <SCC extends SubCacheContainer> SCC get(CacheKey cacheKey, SEDNASessionBean session)
	        throws Exception
	{
		Map<SubCacheContainerId, ContainerRef> store = getStore(cacheKey);
		// The mapping function runs under the leaf store's lock, so only one ContainerRef is
		// created per id. The ref stores a clone of the key, not the caller's instance.
		ContainerRef containerRef = store.computeIfAbsent(cacheKey.getSubCacheContainerId(), k ->
		{
			// the refresh task is started once, with the first container created
			synchronized (this)
			{
				if (!cacheRefreshTaskStarted && applicationContext != null)
				{
					cacheRefreshTaskStarted = true;
					// The submitted callable only fetches the cacheRefreshTask bean from the
					// context on a scheduler thread.
					applicationContext.getBean(ThreadPoolTaskScheduler.class).submit(() ->
					{
						return applicationContext.getBean("cacheRefreshTask", CacheRefreshTask.class);
					});
				}
			}
			return new ContainerRef(cacheKey.clone());
		});
		SubCacheContainer container;
		// A ready container is returned directly; otherwise tryInitialize builds one, or waits for
		// another thread that is already building it.
		if ((container = containerRef.tryGet()) == null)
			return (SCC) containerRef.tryInitialize(c ->
			{
				// The container's init runs inside the session's executeWithCacheModeOff,
				// returning null because no result is needed.
				session.executeWithCacheModeOff(() ->
				{
					if (log.isDebugEnabled())
						log.debug("Initializing cache-container @" + System.identityHashCode(container) + " (key \"" + cacheKey
						        + "\", store @" + System.identityHashCode(store) + ")");
					c.init(session);
					return null;
				});
			});
		return (SCC) container;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <SCC extends SubCacheContainer> SCC getIfExists(final CacheKey ck)
	        throws Exception
	{
		// Never creates or builds a container; returns null when the ref is missing or its
		// container is not ready.
		ContainerRef containerRef = getStore(ck).get(ck.getSubCacheContainerId());
		return containerRef == null ? null : (SCC) containerRef.tryGet();
	}

	@Override
	public boolean isEmpty()
	{
		// Checks only the outer maps, so a customer entry that holds nothing but empty stores
		// still counts as non-empty.
		return customerCache.isEmpty() && userCache.isEmpty() && sessionCache.isEmpty();
	}

	/**
	 * Returning null tells callers to drop the mapping. Null refs and refs whose container is not
	 * an InitializingCacheContainer are discarded, while auto-initializing refs stay and are
	 * marked for rebuild.
	 */
	private static ContainerRef invalidate(ContainerRef ref)
	{
		if (ref == null || !ref.autoInit) return null;
		ref.scheduleInit();
		return ref;
	}

	private static void invalidateAll(Map<?, ContainerRef> caches)
	{
		// removeIf on the values view deletes each entry whose ref was discarded.
		caches.values().removeIf(c -> invalidate(c) == null);
	}

	@Override
	public void remove(CacheKey cacheKey)
	{
		// A null result from compute removes the mapping, and compute holds the leaf store's lock
		// for the whole step.
		getStore(cacheKey).compute(cacheKey.getSubCacheContainerId(), (k, v) -> invalidate(v));
	}

	/**
	 * Invalidates refs in place but keeps the customer's entry in customerCache; the debug line is
	 * written even when no store existed.
	 */
	private void removeCustomer(final Iterable<String> keys)
	{
		for (String key : keys)
		{
			Map<?, ContainerRef> m = this.customerCache.get(key);
			if (m != null)
				invalidateAll(m);
			if (log.isDebugEnabled())
				log.debug("customer cache with id='" + key + "' removed.");
		}
	}

	/**
	 * Remove all cach-entries for the given customer.
	 * 
	 * @param customerName The name of the customer which will be removed.
	 */
	@Override
	public void removeCustomer(String customerName)
	{
		if (this.customerCache.isEmpty() || customerName == null || customerName.trim().isEmpty())
			return;
		// build the search key for the customer
		String filter = "#" + customerName;
		Set<String> toDelete = new HashSet<>();
		Set<String> allCustomers = new HashSet<>(this.customerCache.keySet());
		for (String customerId : allCustomers)
			if (customerId != null && !toDelete.contains(customerId) && customerId.endsWith(filter))
				toDelete.add(customerId);
		removeCustomer(toDelete);
	}

	/**
	 * Removes all cache keys from the customer store
	 */
	@Override
	public void removeAllCustomer()
	{
		// Invalidates refs but leaves every per-customer store in place.
		customerCache.values().forEach(CacheManagerImpl::invalidateAll);
	}

	/**
	 * Removes all given cache keys from cache store on customer-level.
	 * 
	 * @param cacheKeys The Set with the {@link CacheKey}s
	 */
	@Override
	public void removeAllCustomer(Set<CacheKey> cacheKeys)
	{
		if (cacheKeys == null || cacheKeys.isEmpty()) return;
		for (CacheKey key : cacheKeys)
		{
			String customerId;
			if (key == null || (customerId = key.getCustomerKey()) == null) continue;
			// Unlike the other customer removals, this unlinks the whole store without
			// invalidating its refs, and it does not check the key's cache level.
			if (this.customerCache.remove(customerId) != null)
				if (log.isDebugEnabled())
					log.debug("customer cache with id='" + key.getCompleteKey() + "' removed.");
		}
	}

	/**
	 * Removes all cache keys from the customer store except the given cache keys.
	 * 
	 * @param cacheKeys The {@link Set} with the cache keys which should be exept from cache removing.
	 */
	@Override
	public void removeAllCustomerExcept(Set<CacheKey> cacheKeys)
	{
		if (this.customerCache.isEmpty()) return;
		if (cacheKeys == null || cacheKeys.isEmpty())
		{
			removeAllCustomer();
			return;
		}

		// Only CUSTOMERLEVEL keys with a customer key protect a store; keys of other levels are
		// ignored. Example: protecting "a" when stores "a" and "b" exist invalidates only "b".
		Set<String> protectedCustomers = new HashSet<>();
		for (CacheKey ck : cacheKeys)
			if (ck != null && CacheLevel.CUSTOMERLEVEL == ck.getCacheLevel())
				if (ck.getCustomerKey() != null)
					protectedCustomers.add(ck.getCustomerKey());

		Set<String> allCustomers = new HashSet<>(this.customerCache.keySet());
		allCustomers.removeAll(protectedCustomers);
		removeCustomer(allCustomers);
	}

	/**
	 * Removes the session-specific cache (identified by the given cacheId)
	 * 
	 * @param cacheId The id of the session whos corresponding cache should removed.
	 */
	@Override
	public void removeSession(String cacheId)
	{
		// Blank ids, including whitespace-only ones, are ignored. The id's store is unlinked under
		// every customer without invalidating its refs.
		if (cacheId == null || cacheId.trim().length() < 1)
			return;
		sessionCache.values().forEach(m ->
		{
			m.remove(cacheId);
		});
	}

	@Override
	public void clearSession(final String cacheId)
	{
		// Unlike removeSession, a whitespace-only id is not skipped, and the stores stay in place
		// with their refs invalidated.
		if (StringUtils.isEmpty(cacheId)) return;
		sessionCache.values().forEach(m ->
		{
			Map<?, ContainerRef> containers = m.get(cacheId);
			if (containers != null)
				invalidateAll(containers);
		});
	}

	/**
	 * Remove all cache keys in the session store.
	 */
	@Override
	public void removeAllSession()
	{
		if (sessionCache.isEmpty()) return;
		// Empties every leaf store before dropping the outer map, so a leaf reference that
		// getStore already handed out is emptied too.
		sessionCache.values().stream().flatMap(m -> m.values().stream()).forEach(Map::clear);
		sessionCache.clear();
	}

	/**
	 * Removes all given cache keys from cache store on session-level.
	 * 
	 * @param cacheKeys The Set with the {@link CacheKey}s
	 */
	@Override
	public void removeAllSession(Set<CacheKey> cacheKeys)
	{
		if (this.sessionCache.isEmpty() || cacheKeys == null || cacheKeys.isEmpty()) return;
		for (CacheKey cacheKey : cacheKeys)
		{
			// Each key's cache id is removed under its own customer key; the key's cache level is
			// not checked.
			Map<String, Map<SubCacheContainerId, ContainerRef>> caches = this.sessionCache.get(cacheKey.getCustomerKey());
			if (caches != null && caches.remove(cacheKey.getCacheId()) != null)
				if (log.isDebugEnabled())
					log.debug("session cache with id='" + cacheKey.getCompleteKey() + "' removed.");
		}
	}

	/**
	 * Removes all cache keys from the session store except the given cache keys.
	 * 
	 * @param cacheKeys The {@link Set} with the cache keys which should be exept from cache removing.
	 */
	@Override
	public void removeAllSessionExcept(Set<CacheKey> cacheKeys)
	{
		if (this.sessionCache.isEmpty()) return;
		// no cacheKeys => delete all entries on that store
		if (cacheKeys == null || cacheKeys.isEmpty())
		{
			removeAllSession();
			return;
		}

		// Protection is by cache id alone, so a protected id keeps its store under every customer
		// key.
		Set<String> protectedSessions = new HashSet<>();
		for (CacheKey ck : cacheKeys)
			if (ck != null && CacheLevel.SESSIONLEVEL == ck.getCacheLevel())
				if (ck.getCacheId() != null)
					protectedSessions.add(ck.getCacheId());

		sessionCache.values().forEach(m ->
		{
			m.entrySet().removeIf(e ->
			{
				if (protectedSessions.contains(e.getKey())) return false;
				if (log.isDebugEnabled())
					log.debug("session cache with id='" + e.getKey() + "' removed.");

				// The store is emptied before it is unlinked, as in removeAllSession.
				e.getValue().clear();
				return true;
			});
		});
	}

	/**
	 * Removes all entries from user store.
	 */
	@Override
	public void removeAllUser()
	{
		// Drops all user stores without invalidating their refs.
		userCache.clear();
	}

	/**
	 * Removes all given cache keys from cache store on user-level.
	 * 
	 * @param cacheKeys The Set with the {@link CacheKey}s
	 */
	@Override
	public void removeAllUser(Set<CacheKey> cacheKeys)
	{
		if (this.userCache.isEmpty() || cacheKeys == null || cacheKeys.isEmpty()) return;
		for (CacheKey cacheKey : cacheKeys)
		{
			String customerId;
			// Keys that lack a customer key or a user id are skipped.
			if (cacheKey == null || (customerId = cacheKey.getCustomerKey()) == null || cacheKey.getUserId() == null) continue;
			Map<String, Map<SubCacheContainerId, ContainerRef>> caches = this.userCache.get(customerId);
			if (caches != null && caches.remove(cacheKey.getUserId()) != null)
				if (log.isDebugEnabled())
					log.debug("user cache with id='" + cacheKey.getCompleteKey() + "' removed.");
		}
	}

	/**
	 * Removes all cache keys from the user store except the given cache keys.
	 * 
	 * @param cacheKeys The {@link Set} with the cache keys which should be exept from cache removing.
	 */
	@Override
	public void removeAllUserExcept(Set<CacheKey> cacheKeys)
	{
		if (this.userCache.isEmpty()) return;
		if (cacheKeys == null || cacheKeys.isEmpty())
		{
			removeAllUser();
			return;
		}

		// Only USERLEVEL keys that carry both a customer key and a user id protect anything.
		Set<CacheKey> protectedUsers = new HashSet<>();
		for (CacheKey ck : cacheKeys)
			if (ck != null && CacheLevel.USERLEVEL == ck.getCacheLevel())
			{
				if (ck.getCustomerKey() != null && ck.getUserId() != null)
					protectedUsers.add(ck);
			}
		Set<String> allCustomerIds = new HashSet<String>(this.userCache.keySet());

		// remove all protected user-CacheKey-ids from all customer ids
		for (CacheKey ckUser : protectedUsers)
		{
			allCustomerIds.remove(ckUser.getCustomerKey());
		}

		// Nothing is left to prune once the protected keys have taken out every customer id.
		if (allCustomerIds.isEmpty()) return;
		// remove all not-protected caches for this customer
		for (String customerId : allCustomerIds)
		{
			if (!this.userCache.containsKey(customerId)) continue;
			Map<String, Map<SubCacheContainerId, ContainerRef>> cacheUser = this.userCache.get(customerId);
			if (cacheUser == null) continue;
			if (!cacheUser.isEmpty())
			{
				// caches for this customer available
				Set<String> allUserIds = new HashSet<String>(cacheUser.keySet());
				for (CacheKey ckUser : protectedUsers)
				{
					if (ckUser.getCustomerKey().equals(customerId))
						allUserIds.remove(ckUser.getUserId());
				}
				// remove all not-protected caches for this customer
				for (String userId : allUserIds)
				{
					if (!cacheUser.containsKey(userId)) continue;
					if (cacheUser.remove(userId) != null)
						if (log.isDebugEnabled())
							log.debug("user cache entry with id='" + userId + "' removed.");
				}
			}
			// A customer with no user stores left, including one that was already empty, is
			// removed from userCache.
			if (cacheUser.isEmpty())
			{
				// remove this customer from the user cache store
				this.userCache.remove(customerId);
				if (log.isDebugEnabled())
					log.debug("user cache with id='" + customerId + "' removed.");
			}
		}
	}

	@Override
	public int size()
	{
		int size = 0;
		// Counts ContainerRefs in every leaf store, including refs waiting for a rebuild. Example:
		// one customer store with 2 refs and one user store with 1 ref give 3.
		Function<Stream<? extends Map<?, ?>>, Integer> reductor = s -> s.reduce(0, (n, m) -> n + m.size(), Integer::sum);
		size += reductor.apply(this.customerCache.values().stream());
		size += reductor.apply(this.userCache.values().stream().flatMap(m -> m.values().stream()));
		size += reductor.apply(this.sessionCache.values().stream().flatMap(m -> m.values().stream()));
		return size;
	}

	@Override
	public void forEach(String customerKey, BiConsumer<SubCacheContainerId, SubCacheContainer> action)
	{
		// Wraps the caller's action so refs without a ready container are skipped.
		BiConsumer<SubCacheContainerId, ContainerRef> localAction = (id, ref) ->
		{
			SubCacheContainer c = ref.tryGet();
			if (c != null)
				action.accept(id, c);
		};
		Map<SubCacheContainerId, ContainerRef> cache;
		// Visits the customer store, then every user store, then every session store under that
		// customer key.
		if ((cache = this.customerCache.get(customerKey)) != null)
			cache.forEach(localAction);
		Map<String, Map<SubCacheContainerId, ContainerRef>> m;
		if ((m = this.userCache.get(customerKey)) != null)
			m.values().forEach(v -> v.forEach(localAction));
		if ((m = this.sessionCache.get(customerKey)) != null)
			m.values().forEach(v -> v.forEach(localAction));
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Customer and user entries print their full key path, while session entries print only
		// the cache id and container id; each value is the ref's toString.
		sb.append(CacheManagerImpl.class.getSimpleName() + " [ hashcode=" + Integer.toHexString(hashCode()).toUpperCase() + "\n");
		if (!this.customerCache.isEmpty())
		{
			sb.append(" customerCache:\n");
			for (String key1 : this.customerCache.keySet())
				for (SubCacheContainerId key2 : this.customerCache.get(key1).keySet())
				{
					sb.append(" key='" + CacheLevel.CUSTOMERLEVEL.name() + "#" + key1 + "#" + key2 + "'");
					sb.append(" value='" + this.customerCache.get(key1).get(key2) + "'");
					sb.append("\n");
				}
		}
		if (!this.userCache.isEmpty())
		{
			sb.append(" userCache:\n");
			for (String key1 : this.userCache.keySet())
				for (String key2 : this.userCache.get(key1).keySet())
					for (SubCacheContainerId key3 : this.userCache.get(key1).get(key2).keySet())
					{
						sb.append(" key='" + CacheLevel.USERLEVEL.name() + "#" + key1 + "#" + key2 + "#" + key3 + "'");
						sb.append(" value='" + this.userCache.get(key1).get(key2).get(key3) + "'");
						sb.append("\n");
					}
		}
		if (!this.sessionCache.isEmpty())
		{
			sb.append(" sessionCache:\n");
			sessionCache.values().forEach(m ->
			{

				for (String key1 : m.keySet())
					for (SubCacheContainerId key2 : m.get(key1).keySet())
					{
						sb.append(" key='" + CacheLevel.SESSIONLEVEL.name() + "#" + key1 + "#" + key2 + "'");
						sb.append(" value='" + m.get(key1).get(key2) + "'");
						sb.append("\n");
					}
			});
		}
		sb.append("]\n");
		return sb.toString();
	}

	/**
	 * Registers this cache manager at the given {@link CacheServiceImpl}.
	 * 
	 * @param cacheService The cache service, may be {@code null}.
	 */
	public void setCacheService(final CacheServiceImpl cacheService)
	{
		// A null service leaves the manager unregistered.
		if (cacheService != null)
			cacheService.registerCacheManager(this);
	}

	/**
	 * Owns one container slot and a count of pending init requests; the container is handed out
	 * only when that count is 0. All state changes happen under the ref's own monitor.
	 */
	private class ContainerRef
	{
		private final CacheKey cacheKey;

		/**
		 * Fixed at construction; only auto-initializing refs survive invalidation.
		 */
		final boolean autoInit;

		private SubCacheContainer container;

		/**
		 * Pending build requests. It starts at 1 for auto-initializing refs so the first
		 * tryInitialize builds the container, and scheduleInit adds one per invalidation.
		 */
		private int initRequestCount;

		/**
		 * True while one thread is building; other threads wait instead of building in parallel.
		 */
		private boolean initializing;

		ContainerRef(CacheKey cacheKey)
		{
			this.cacheKey = cacheKey;
			// A probe container is created through the factory only to learn its type; it is not
			// kept.
			this.autoInit = (newContainer() instanceof InitializingCacheContainer);
			this.initRequestCount = (this.autoInit) ? 1 : 0;
		}

		private SubCacheContainer newContainer()
		{
			return SubCacheContainerFactory.createSubCacheContainer(CacheManagerImpl.this, cacheKey);
		}

		void scheduleInit()
		{
			synchronized (this)
			{
				this.initRequestCount += 1;
				// Clearing the slot makes tryInitialize build a fresh container even after the
				// count returns to 0.
				this.container = null;
			}
			if (log.isDebugEnabled())
				log.debug("requesting re-initialization of cache \"" + cacheKey + "\"");
		}

		synchronized SubCacheContainer tryGet()
		{
			return (this.initRequestCount == 0) ? this.container : null;
		}

		/**
		 * Only one thread builds at a time, outside the lock. Others poll with wait(200) and are
		 * woken by notifyAll when a build ends.
		 */
		SubCacheContainer tryInitialize(Consumer1<InitializingCacheContainer, Exception> initializer)
		        throws Exception
		{
			while (true)
			{
				boolean debug = log.isDebugEnabled();
				int initRequestCount;
				synchronized (this)
				{
					if (initializing)
					{
						if (debug)
							log.debug("initialization of \"" + this.cacheKey + "\" already in progress on an other thread, waiting ...");
						wait(200);
						continue;
					}
					if (this.initRequestCount == 0 && this.container != null)
					{
						if (debug)
							log.debug("cache-container \"" + this.cacheKey + "\" available and ready to use");
						return this.container;
					}

					if (debug)
						log.debug("initializing cache-container \"" + this.cacheKey + "\" ...");
					this.initializing = true;
					// Snapshot of the requests this build will satisfy; requests that arrive
					// during the build stay counted.
					initRequestCount = this.initRequestCount;
				}
				SubCacheContainer newContainer = null;
				SubCacheContainer readyContainer = null;
				boolean success = false;
				long t = System.currentTimeMillis();
				try
				{
					newContainer = newContainer();
					// A container that is not an InitializingCacheContainer is published as
					// created, without calling the initializer.
					if (newContainer instanceof InitializingCacheContainer)
						initializer.accept((InitializingCacheContainer) newContainer);
					if (debug)
					{
						t = System.currentTimeMillis() - t;
						log.debug("cache-container \"" + cacheKey + "\" initialized in " + DurationFormatUtils.autoFormatDuration(t));
					}
					success = true;
				}
				finally
				{
					synchronized (this)
					{
						this.initializing = false;
						// Publishes only if no request came in meanwhile. Example: the count is 1
						// at the start and one scheduleInit during the build makes it 2;
						// subtracting 1 leaves 1, so the loop builds again and the next pass
						// brings it to 0. On an exception nothing is subtracted, the flag is reset
						// and waiters are woken, so a later call retries.
						if (success)
							if ((this.initRequestCount -= initRequestCount) == 0)
								this.container = (readyContainer = newContainer);
							else if (debug)
								log.debug("initialization-request issued for \"" + this.cacheKey
								        + "\" while initializing; retrying the initialization ...");
						notifyAll();
					}
				}
				// Null means this build was superseded, so the loop starts over.
				if (readyContainer != null) return readyContainer;
			}
		}

		@Override
		public String toString()
		{
			return cacheKey.getSubCacheContainerId() + " (ready=" + (this.initRequestCount == 0) + ")";
		}
	}

	/**
	 * Spring calls this because the class implements ApplicationContextAware; get reads the field
	 * when it first creates a ref.
	 */
	public void setApplicationContext(final ApplicationContext applicationContext)
	        throws BeansException
	{
		this.applicationContext = applicationContext;
	}
}
