package de.sytavia.sst.shared.pool;

/**
 * Base of the elements of a {@link KeyedPool}: counts its current users and returns itself to
 * its pool on {@link #release()}.
 */
public abstract class AbstractPooledElement {
	// the following are guarded by the monitor of the key's pool (owner)
	KeyedPool<?, ?>.KeyPool owner;
	int usage;
	int generation;
	boolean excess;
	long idleSince;

	/**
	 * @return the number of users currently holding this element; 0 if it is idle in the pool
	 */
	public int usage() {
		KeyedPool<?, ?>.KeyPool o = owner;
		if (o == null) {
			return usage;
		}
		synchronized (o) {
			return usage;
		}
	}

	/**
	 * Ends one use of this element and returns it to its pool (which may close it).
	 */
	protected void release() {
		KeyedPool<?, ?>.KeyPool o = owner;
		if (o != null) {
			o.release(this);
		}
	}

	/**
	 * Closes the element for good; called by the pool when it removes the element.
	 */
	public abstract void trulyClose();
}
