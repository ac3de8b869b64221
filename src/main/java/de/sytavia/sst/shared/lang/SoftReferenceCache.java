package de.sytavia.sst.shared.lang;

import java.io.Serializable;
import java.lang.ref.SoftReference;

/**
 * Caches an object created on demand by {@link #newObject()}, held softly: it is created again after the garbage
 * collector has dropped it or after {@link #clear()}. The cached object is not serialized.
 */
public abstract class SoftReferenceCache<T, E extends Exception> implements Serializable {

	private static final long serialVersionUID = 5151960431226391530L;

	private transient SoftReference<T> reference;

	/**
	 * Creates the object to cache.
	 */
	protected abstract T newObject() throws E;

	/**
	 * Returns the cached object, creating it if necessary; a <code>null</code> result is not cached.
	 */
	public synchronized T get() throws E {
		T t = reference == null ? null : reference.get();
		if (t == null) {
			t = newObject();
			reference = t == null ? null : new SoftReference<>(t);
		}
		return t;
	}

	/**
	 * Drops the cached object.
	 */
	public synchronized void clear() {
		reference = null;
	}
}
