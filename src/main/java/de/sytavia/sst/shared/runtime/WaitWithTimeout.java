package de.sytavia.sst.shared.runtime;

/**
 * A wait limited by a timeout.
 * @param <E> the exception thrown when the timeout has expired
 */
public interface WaitWithTimeout<E extends Exception> {
	/**
	 * @param s the subject waited for; passed on to the handling of an expired timeout
	 * @return the time left until the timeout expires, in milliseconds
	 * @throws E if the timeout has expired
	 */
	Long getRemainingTime(Object s) throws E;
}
