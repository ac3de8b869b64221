package de.sytavia.sst.shared.collections;

import java.util.Iterator;

/**
 * An {@link Iterator} over elements of type T made from the elements of type S of a wrapped
 * iterator: the subclass implements {@link #next()} and reads the wrapped element with
 * {@link #nextWrapped()}.
 */
public abstract class TypeChangingIteratorWrapper<T, S> implements Iterator<T> {
	private final Iterator<S> wrapped;

	protected TypeChangingIteratorWrapper(Iterator<S> wrapped) {
		this.wrapped = wrapped;
	}

	protected S nextWrapped() {
		return wrapped.next();
	}

	@Override
	public boolean hasNext() {
		return wrapped.hasNext();
	}

	@Override
	public void remove() {
		wrapped.remove();
	}
}
