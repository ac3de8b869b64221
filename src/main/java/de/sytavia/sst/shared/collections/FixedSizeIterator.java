package de.sytavia.sst.shared.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the positions 0 to size-1; the subclass supplies the element of each position.
 */
public abstract class FixedSizeIterator<T> implements Iterator<T> {
	private final int size;
	private int position;

	protected FixedSizeIterator(int size) {
		this.size = size;
	}

	/**
	 * @return the element at <code>position</code> (0 &lt;= position &lt; size)
	 */
	protected abstract T next(int position);

	@Override
	public boolean hasNext() {
		return position < size;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return next(position++);
	}
}
