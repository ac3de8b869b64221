package de.sytavia.sst.shared.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base of read-ahead iterators: subclasses only implement {@link #_next()}, which returns the
 * next element or <code>null</code> at the end. Therefore a <code>null</code> element cannot be
 * iterated.
 */
public abstract class AbstractIterator<T> implements Iterator<T> {
	private T next;
	private boolean fetched;

	/**
	 * The first element is fetched on the first call of {@link #hasNext()} or {@link #next()}.
	 */
	protected AbstractIterator() {
		this(false);
	}

	/**
	 * @param eager <code>true</code> fetches the first element right here, <code>false</code>
	 *            leaves it to {@link #init()} (which a subclass calls as soon as the fields
	 *            {@link #_next()} needs are set) or to the first {@link #hasNext()}.
	 */
	protected AbstractIterator(boolean eager) {
		if (eager) {
			init();
		}
	}

	/**
	 * Fetches the next element ahead.
	 */
	protected void init() {
		next = _next();
		fetched = true;
	}

	/**
	 * @return the next element, or <code>null</code> if there is none
	 */
	protected abstract T _next();

	@Override
	public boolean hasNext() {
		if (!fetched) {
			init();
		}
		return next != null;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		T t = next;
		next = null;
		fetched = false;
		return t;
	}
}
