package de.sytavia.sst.shared.runtime;

/**
 * A {@link WaitWithTimeout} whose timeout starts at construction. A remaining time below a
 * minimum counts as expired and is handled by {@link #timeoutExpired(Object)}.
 */
public abstract class AbstractWaitWithTimeout<E extends Exception> implements WaitWithTimeout<E> {
	private final long timeout;
	private final int minimumRemainingTime;
	private final long start = System.nanoTime();

	/**
	 * @param timeout the timeout in milliseconds
	 * @param minimumRemainingTime the remaining time (in milliseconds) below which the timeout
	 *            counts as expired, because too little time is left to do anything
	 */
	protected AbstractWaitWithTimeout(Long timeout, int minimumRemainingTime) {
		this.timeout = timeout;
		this.minimumRemainingTime = minimumRemainingTime;
	}

	/**
	 * Handles the expired timeout, usually by throwing the exception.
	 */
	protected abstract void timeoutExpired(Object s) throws E;

	public long getTimeout() {
		return timeout;
	}

	@Override
	public Long getRemainingTime(Object s) throws E {
		long remaining = timeout - (System.nanoTime() - start) / 1000_000L;
		if (remaining < minimumRemainingTime) {
			timeoutExpired(s);
		}
		return remaining;
	}
}
