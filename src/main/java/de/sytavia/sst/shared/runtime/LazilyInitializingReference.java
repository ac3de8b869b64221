package de.sytavia.sst.shared.runtime;

/**
 * A reference whose value is computed by {@link #initialValue()} on the first {@link #get()}.
 * Concurrent callers of {@link #get()} wait for a computation in progress; if the computation
 * fails, the next {@link #get()} tries again.
 */
public abstract class LazilyInitializingReference<T, E extends Exception> {
	private T value;
	private boolean initialized;
	private boolean initializing;

	/**
	 * Computes the value; it is called without a lock held.
	 */
	protected abstract T initialValue() throws E;

	/**
	 * @throws InterruptedException if the thread is interrupted while waiting for another
	 *             thread computing the value
	 */
	public T get() throws E, InterruptedException {
		synchronized (this) {
			while (initializing) {
				wait();
			}
			if (initialized) {
				return value;
			}
			initializing = true;
		}
		boolean success = false;
		T t = null;
		try {
			t = initialValue();
			success = true;
			return t;
		} finally {
			synchronized (this) {
				initializing = false;
				if (success) {
					value = t;
					initialized = true;
				}
				notifyAll();
			}
		}
	}
}
