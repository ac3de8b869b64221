package de.sytavia.sst.shared.collections;

import java.util.Iterator;

/**
 * An {@link Iterable} over elements of type T, each made by {@link #next(Object)} from an element
 * of type S of the wrapped iterable.
 */
public abstract class TypeChangingIterableWrapper<T, S> implements Iterable<T> {
	private final Iterable<S> wrapped;

	protected TypeChangingIterableWrapper(Iterable<S> wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * @return the element to yield for the wrapped element
	 */
	protected abstract T next(S wrapped);

	@Override
	public Iterator<T> iterator() {
		return new TypeChangingIteratorWrapper<T, S>(wrapped.iterator()) {
			@Override
			public T next() {
				return TypeChangingIterableWrapper.this.next(nextWrapped());
			}
		};
	}
}
