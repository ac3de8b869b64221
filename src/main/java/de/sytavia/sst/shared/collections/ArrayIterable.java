package de.sytavia.sst.shared.collections;

import java.util.Iterator;

/**
 * An {@link Iterable} view of an array; every {@link #iterator()} starts at its first element.
 */
public class ArrayIterable<T> implements Iterable<T> {
	private final T[] array;

	public ArrayIterable(T[] array) {
		this.array = array;
	}

	@Override
	public Iterator<T> iterator() {
		return new ArrayIterator<>(array);
	}
}
