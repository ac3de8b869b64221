package de.sytavia.sst.shared.pool;

import de.sytavia.sst.shared.lang.Function1;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * An unbounded pool of elements, each used by one thread at a time: an operation gets an idle
 * element (or a new one from {@link #newElement()}) and returns it afterwards, also when it
 * fails.
 */
public abstract class SimplePool<S, E extends Exception> {
	private final Deque<S> idle = new ConcurrentLinkedDeque<>();

	/**
	 * Creates an element, when none is idle.
	 */
	protected abstract S newElement() throws E;

	/**
	 * Applies the operation to an element of the pool.
	 */
	public <T, X extends Exception> T withElement(Function1<? super S, ? extends T, X> operation) throws X, E {
		S s = idle.pollFirst();
		if (s == null) {
			s = newElement();
		}
		try {
			return operation.apply(s);
		} finally {
			idle.addFirst(s);
		}
	}
}
