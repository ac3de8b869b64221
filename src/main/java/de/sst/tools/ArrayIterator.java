package de.sst.tools;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of an array in index order; a null array has no elements.
 */
public class ArrayIterator<T> implements Iterator<T> {

	private final T[] array;

	private int next;

	public ArrayIterator(T[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		return array != null && next < array.length;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return array[next++];
	}
}
