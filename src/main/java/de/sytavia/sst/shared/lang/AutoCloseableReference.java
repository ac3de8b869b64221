package de.sytavia.sst.shared.lang;

/**
 * Holds a reference that {@link #close()} releases, e.g. a resource set up in a try-with-resources block and
 * released on failure; after success the holder {@link #clear() clears} it, so that closing does nothing.
 * Subclasses implement {@link #close()} on the field {@link #t}.
 */
public abstract class AutoCloseableReference<T, E extends Exception> implements TypedAutoCloseable<E> {

	/**
	 * The held reference, <code>null</code> if none is held.
	 */
	protected T t;

	public void set(final T t) {
		this.t = t;
	}

	public T get() {
		return t;
	}

	public void clear() {
		t = null;
	}
}
