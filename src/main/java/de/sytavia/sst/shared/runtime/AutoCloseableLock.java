package de.sytavia.sst.shared.runtime;

import java.util.concurrent.locks.Lock;

/**
 * Holds a {@link Lock} for the scope of a try-with-resources block: the constructor locks it,
 * {@link #close()} unlocks it.
 */
public class AutoCloseableLock implements AutoCloseable {
	private Lock lock;

	/**
	 * Locks the lock, waiting until it is available.
	 */
	public AutoCloseableLock(Lock lock) {
		lock.lock();
		this.lock = lock;
	}

	private AutoCloseableLock() {
	}

	/**
	 * Locks the lock only if it is free now.
	 * @return the holder of the lock, or <code>null</code> if the lock is held by another thread
	 */
	public static AutoCloseableLock tryLock(Lock lock) {
		if (!lock.tryLock()) {
			return null;
		}
		AutoCloseableLock l = new AutoCloseableLock();
		l.lock = lock;
		return l;
	}

	/**
	 * Unlocks the held lock and then locks (waiting) the other one, which is from then on held
	 * instead; for example, to go from the read to the write lock of a read-write lock, which
	 * cannot be upgraded while the read lock is held.
	 */
	public void replace(Lock other) {
		lock.unlock();
		lock = null;
		other.lock();
		lock = other;
	}

	/**
	 * Unlocks the held lock.
	 */
	@Override
	public void close() {
		if (lock != null) {
			lock.unlock();
			lock = null;
		}
	}
}
