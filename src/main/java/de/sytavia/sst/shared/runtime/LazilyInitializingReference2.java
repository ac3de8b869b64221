package de.sytavia.sst.shared.runtime;

import de.sytavia.sst.shared.lang.Supplier1;

/**
 * A reference whose value is computed on the first {@link #get(Supplier1)} by the supplier
 * passed to it, and again after {@link #clear()}.
 */
public class LazilyInitializingReference2<T, E extends Exception> {
	private T value;
	private boolean initialized;

	/**
	 * @param supplier computes the value if it is not known yet; a failure leaves it unknown
	 */
	public synchronized T get(Supplier1<? extends T, ? extends E> supplier) throws E {
		if (!initialized) {
			value = supplier.get();
			initialized = true;
		}
		return value;
	}

	/**
	 * Forgets the value, so the next {@link #get(Supplier1)} computes it again.
	 */
	public synchronized void clear() {
		value = null;
		initialized = false;
	}
}
