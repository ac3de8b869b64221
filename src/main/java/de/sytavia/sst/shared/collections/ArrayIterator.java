package de.sytavia.sst.shared.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of an array; a <code>null</code> array is iterated as an empty one.
 */
public class ArrayIterator<T> implements Iterator<T> {
	private final T[] array;
	private int position;

	public ArrayIterator(T[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		return array != null && position < array.length;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return array[position++];
	}
}
