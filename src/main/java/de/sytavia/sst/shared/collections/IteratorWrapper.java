package de.sytavia.sst.shared.collections;

import java.util.Iterator;

/**
 * An {@link Iterator} delegating to another one; base of iterators that change what the wrapped
 * one yields.
 */
public class IteratorWrapper<T> implements Iterator<T> {
	private final Iterator<T> wrapped;

	public IteratorWrapper(Iterator<T> wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public boolean hasNext() {
		return wrapped.hasNext();
	}

	@Override
	public T next() {
		return wrapped.next();
	}

	@Override
	public void remove() {
		wrapped.remove();
	}
}
