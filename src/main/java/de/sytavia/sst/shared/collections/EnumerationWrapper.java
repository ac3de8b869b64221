package de.sytavia.sst.shared.collections;

import java.util.Enumeration;

/**
 * An {@link Enumeration} delegating to another one; base of enumerations that change what the
 * wrapped one yields.
 */
public class EnumerationWrapper<T> implements Enumeration<T> {
	private final Enumeration<T> wrapped;

	public EnumerationWrapper(Enumeration<T> wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public boolean hasMoreElements() {
		return wrapped.hasMoreElements();
	}

	@Override
	public T nextElement() {
		return wrapped.nextElement();
	}
}
