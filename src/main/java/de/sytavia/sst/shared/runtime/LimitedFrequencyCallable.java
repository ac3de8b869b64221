package de.sytavia.sst.shared.runtime;

/**
 * Calls an action at most once per period: {@link #call()} returns the result of the last
 * action until the period since its start has passed. Concurrent callers wait for an action in
 * progress; a failed action is not remembered, so the next call runs it again.
 */
public abstract class LimitedFrequencyCallable<T, E extends Exception> {
	private T result;
	private long lastStart;
	private boolean called;
	private boolean running;

	/**
	 * @return the current minimum time between the starts of two actions, in milliseconds
	 */
	protected abstract long getCurrentPeriod();

	/**
	 * The action.
	 * @param currentPeriod the period (see {@link #getCurrentPeriod()})
	 * @param previousResult the result of the previous action, <code>null</code> on the first one
	 */
	protected abstract T callAction(long currentPeriod, T previousResult) throws E;

	/**
	 * @throws InterruptedException if the thread is interrupted while waiting for an action
	 *             running in another thread
	 */
	public T call() throws E, InterruptedException {
		long period;
		long start;
		T previous;
		synchronized (this) {
			while (running) {
				wait();
			}
			period = getCurrentPeriod();
			start = System.nanoTime();
			if (called && start - lastStart < period * 1000_000L) {
				return result;
			}
			running = true;
			previous = result;
		}
		boolean success = false;
		T t = null;
		try {
			t = callAction(period, previous);
			success = true;
			return t;
		} finally {
			synchronized (this) {
				running = false;
				if (success) {
					result = t;
					lastStart = start;
					called = true;
				}
				notifyAll();
			}
		}
	}
}
