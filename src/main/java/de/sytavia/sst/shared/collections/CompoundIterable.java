package de.sytavia.sst.shared.collections;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of several {@link Iterable}s, one after another; <code>null</code>
 * iterables are skipped. Each iterable's iterator is fetched only when the previous one is
 * exhausted.
 */
public class CompoundIterable<T> implements Iterable<T> {
	private final Iterable<T>[] iterables;

	@SafeVarargs
	public CompoundIterable(Iterable<T>... iterables) {
		this.iterables = iterables;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index;
			private Iterator<T> current = Collections.emptyIterator();

			@Override
			public boolean hasNext() {
				while (!current.hasNext()) {
					if (index >= iterables.length) {
						return false;
					}
					Iterable<T> i = iterables[index++];
					if (i != null) {
						current = i.iterator();
					}
				}
				return true;
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return current.next();
			}

			@Override
			public void remove() {
				current.remove();
			}
		};
	}
}
