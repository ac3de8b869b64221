package de.sytavia.sst.shared.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A pool of elements per key (for example sessions per tenant), configured by a
 * {@link PoolConfiguration}: an element is handed out to at most
 * {@link PoolConfiguration#getUsageLimit()} users at a time and comes back by
 * {@link AbstractPooledElement#release()}. If no element is free, a new one is created (up to the
 * size limits, with at most {@link PoolConfiguration#getMaxConcurrency()} creations at a time),
 * otherwise the request waits. Filling, refreshing and the removal of aged elements run in a
 * background thread.
 */
public class KeyedPool<K, T extends AbstractPooledElement> implements AutoCloseable {
	private static final Log log = LogFactory.getLog(KeyedPool.class);

	private final PoolConfiguration<T> configuration;
	private final Map<K, KeyPool> pools = new ConcurrentHashMap<>();
	private final ScheduledThreadPoolExecutor executor;
	private volatile boolean closed;

	public KeyedPool(PoolConfiguration<T> configuration) {
		this.configuration = configuration;
		executor = new ScheduledThreadPoolExecutor(1, r -> {
			Thread t = new Thread(r, "pool \"" + configuration.getName() + "\"");
			t.setDaemon(true);
			return t;
		});
		long age = configuration.getMaxPreInstantiationAge();
		if (age > 0) {
			long period = Math.max(age / 2, 1);
			executor.scheduleWithFixedDelay(this::removeAged, period, period, TimeUnit.MILLISECONDS);
		}
	}

	public String getName() {
		return configuration.getName();
	}

	/**
	 * @see PoolConfiguration#getTimeout()
	 */
	public long getTimeout() {
		return configuration.getTimeout();
	}

	public int getLowSizeLimit() {
		return configuration.getLowSizeLimit();
	}

	public int getHighSizeLimit() {
		return configuration.getHighSizeLimit();
	}

	private KeyPool pool(K key) {
		return pools.computeIfAbsent(key, KeyPool::new);
	}

	/**
	 * Creates the pool of the key (if it does not exist yet) and, with
	 * {@link PoolConfiguration#isAutoFill()}, starts instantiating its core elements.
	 */
	public void createPool(K key) {
		if (closed) {
			return;
		}
		pool(key).scheduleFill();
	}

	/**
	 * Takes an element of the key's pool, waiting if none is available.
	 * @param timeout the time to wait at most, in milliseconds; 0 for the configured timeout
	 *            ({@link PoolConfiguration#getTimeout()}, where 0 means no limit)
	 * @return the element, <code>null</code> if the pool is closed
	 * @throws PoolTimeoutException if no element became available within the timeout
	 * @throws InterruptedException if the thread is interrupted while waiting
	 * @throws Exception if the creation of an element fails
	 */
	public T getElement(K key, long timeout) throws Exception {
		if (closed) {
			return null;
		}
		long t = timeout > 0 ? timeout : configuration.getTimeout();
		return pool(key).get(t);
	}

	/**
	 * Replaces the elements of the key's pool (in the background): the idle elements are
	 * closed, those in use when they are returned, and new ones are handed out from now on.
	 */
	public void scheduleRefresh(K key) {
		KeyPool pool = pools.get(key);
		if (pool != null && !closed) {
			executor.execute(pool::refresh);
		}
	}

	/**
	 * Closes all idle elements and stops the background work; elements in use are closed when
	 * they are returned, and {@link #getElement(Object, long)} returns <code>null</code> from
	 * now on.
	 */
	@Override
	public void close() {
		closed = true;
		executor.shutdownNow();
		for (KeyPool pool : pools.values()) {
			pool.closeIdle();
		}
	}

	private void removeAged() {
		for (KeyPool pool : pools.values()) {
			pool.removeAged();
		}
	}

	private static void trulyClose(List<? extends AbstractPooledElement> elements) {
		for (AbstractPooledElement e : elements) {
			try {
				e.trulyClose();
			} catch (RuntimeException x) {
				log.warn("failed to close the pooled element \"" + e + '"', x);
			}
		}
	}

	/**
	 * The pool of one key; its state is guarded by its monitor.
	 */
	class KeyPool {
		private final K key;
		private final List<T> elements = new ArrayList<>();
		private int creating;
		private int generation;
		private boolean filling;

		KeyPool(K key) {
			this.key = key;
		}

		private int limit() {
			return configuration.getHighSizeLimit() + configuration.getMaxSizeExcess();
		}

		T get(long timeout) throws Exception {
			long deadline = System.nanoTime() + timeout * 1000_000L;
			T e;
			synchronized (this) {
				while (true) {
					if (closed) {
						return null;
					}
					e = available();
					if (e != null) {
						e.usage++;
						break;
					}
					if (elements.size() + creating < limit() && creating < configuration.getMaxConcurrency()) {
						creating++;
						break;
					}
					if (timeout <= 0) {
						wait();
					} else {
						long remaining = (deadline - System.nanoTime()) / 1000_000L;
						if (remaining <= 0) {
							throw new PoolTimeoutException("no element of the pool \"" + configuration.getName() + "\" for \"" + key + "\" became available within "
									+ timeout + " ms");
						}
						wait(remaining);
					}
				}
			}
			if (e == null) {
				e = create(true);
			}
			scheduleFill();
			return e;
		}

		/**
		 * An element of the current generation with a free usage, preferring elements in use
		 * (so idle ones can age out).
		 */
		private T available() {
			T idle = null;
			for (T e : elements) {
				if (e.generation == generation && e.usage < configuration.getUsageLimit()) {
					if (e.usage > 0) {
						return e;
					}
					if (idle == null) {
						idle = e;
					}
				}
			}
			return idle;
		}

		/**
		 * Creates an element for the slot reserved by incrementing creating.
		 * @param forUse whether the element is handed out (or kept idle)
		 * @return <code>null</code> if the pool has been closed meanwhile
		 */
		private T create(boolean forUse) throws Exception {
			T e = null;
			try {
				e = configuration.getElementFactory().apply(new Object[] {key});
			} finally {
				synchronized (this) {
					creating--;
					if (e != null && !closed) {
						e.owner = this;
						e.generation = generation;
						e.excess = elements.size() >= configuration.getHighSizeLimit();
						e.usage = forUse ? 1 : 0;
						e.idleSince = System.nanoTime();
						elements.add(e);
					}
					notifyAll();
				}
			}
			if (e != null && e.owner == null) {
				e.trulyClose();
				return null;
			}
			return e;
		}

		void release(AbstractPooledElement e) {
			boolean remove;
			synchronized (this) {
				if (e.usage == 0) {
					return;
				}
				e.usage--;
				remove = e.usage == 0 && (closed || e.generation != generation || e.excess
						|| (configuration.isAutoDestroy() && elements.size() > configuration.getLowSizeLimit()));
				if (e.usage == 0) {
					e.idleSince = System.nanoTime();
				}
				if (remove) {
					elements.remove(e);
				}
				notifyAll();
			}
			if (remove) {
				trulyClose(List.of(e));
				scheduleFill();
			}
		}

		/**
		 * With auto-fill, instantiates elements in the background until the key has its core
		 * elements.
		 */
		void scheduleFill() {
			if (!configuration.isAutoFill()) {
				return;
			}
			synchronized (this) {
				if (filling || closed || elements.size() + creating >= configuration.getLowSizeLimit()) {
					return;
				}
				filling = true;
			}
			try {
				executor.execute(this::fill);
			} catch (RuntimeException x) {
				// the executor has been shut down by close()
				synchronized (this) {
					filling = false;
				}
			}
		}

		private void fill() {
			try {
				while (true) {
					synchronized (this) {
						if (closed || elements.size() + creating >= configuration.getLowSizeLimit() || creating >= configuration.getMaxConcurrency()) {
							return;
						}
						creating++;
					}
					if (create(false) == null) {
						return;
					}
				}
			} catch (Exception x) {
				log.warn("failed to instantiate an element of the pool \"" + configuration.getName() + "\" for \"" + key + "\" ahead", x);
			} finally {
				synchronized (this) {
					filling = false;
				}
			}
		}

		void refresh() {
			List<T> idle;
			synchronized (this) {
				generation++;
				idle = removeIdle();
			}
			trulyClose(idle);
			scheduleFill();
		}

		void removeAged() {
			long maxAge = configuration.getMaxPreInstantiationAge() * 1000_000L;
			long now = System.nanoTime();
			List<T> aged = new ArrayList<>();
			synchronized (this) {
				int keep = configuration.isRemoveCoreElements() ? 0 : configuration.getLowSizeLimit();
				for (T e : elements) {
					if (elements.size() - aged.size() <= keep) {
						break;
					}
					if (e.usage == 0 && now - e.idleSince > maxAge) {
						aged.add(e);
					}
				}
				elements.removeAll(aged);
			}
			trulyClose(aged);
		}

		void closeIdle() {
			List<T> idle;
			synchronized (this) {
				idle = removeIdle();
			}
			trulyClose(idle);
		}

		/**
		 * Removes the idle elements and wakes the waiting requests; the caller holds the monitor
		 * and closes the elements returned.
		 */
		private List<T> removeIdle() {
			List<T> idle = new ArrayList<>();
			for (T e : elements) {
				if (e.usage == 0) {
					idle.add(e);
				}
			}
			elements.removeAll(idle);
			notifyAll();
			return idle;
		}
	}
}
