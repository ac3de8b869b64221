/*
 * Yields the constructor's element once, even when it is null; the flag turns false on the first
 * next(), after which next() throws.
 */
package de.sytavia.sst.shared.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over exactly one element.
 */
public class SingleElementIterator<T> implements Iterator<T> {
	private final T element;
	private boolean hasNext = true;

	public SingleElementIterator(T element) {
		this.element = element;
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public T next() {
		if (!hasNext) {
			throw new NoSuchElementException();
		}
		hasNext = false;
		return element;
	}
}
