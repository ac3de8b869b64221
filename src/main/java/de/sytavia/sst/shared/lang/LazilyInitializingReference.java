package de.sytavia.sst.shared.lang;

/**
 * Holds an object created by {@link #newObject()} on the first {@link #get()}; a failed creation is retried on the
 * next call.
 */
public abstract class LazilyInitializingReference<T, E extends Exception> {

	private volatile T t;

	/**
	 * Creates the object.
	 */
	protected abstract T newObject() throws E;

	public T get() throws E {
		T r = t;
		if (r == null) {
			synchronized (this) {
				if ((r = t) == null) {
					t = r = newObject();
				}
			}
		}
		return r;
	}
}
