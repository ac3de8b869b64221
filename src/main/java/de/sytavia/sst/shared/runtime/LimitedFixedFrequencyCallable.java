package de.sytavia.sst.shared.runtime;

/**
 * A {@link LimitedFrequencyCallable} with a fixed period.
 */
public abstract class LimitedFixedFrequencyCallable<T, E extends Exception> extends LimitedFrequencyCallable<T, E> {
	private final long period;

	/**
	 * @param period the minimum time between the starts of two actions, in milliseconds
	 */
	protected LimitedFixedFrequencyCallable(int period) {
		this.period = period;
	}

	@Override
	protected long getCurrentPeriod() {
		return period;
	}
}
