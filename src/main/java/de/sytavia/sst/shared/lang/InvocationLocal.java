package de.sytavia.sst.shared.lang;

import java.util.function.Supplier;

/**
 * A value local to an invocation: {@link #run(Function1, Supplier)} makes a new value current for the thread while
 * the operation runs, and code called by the operation reads it with {@link #get()}.
 */
public class InvocationLocal<T> {

	private final ThreadLocal<T> current = new ThreadLocal<>();

	/**
	 * Returns the value of the invocation running on the current thread, or <code>null</code> outside of one.
	 */
	public T get() {
		return current.get();
	}

	/**
	 * Runs <code>operation</code> with a value created by <code>initialValue</code> as the current value; the previous
	 * value is current again afterwards.
	 */
	public <R, E extends Throwable> R run(final Function1<T, R, E> operation, final Supplier<T> initialValue) throws E {
		final T previous = current.get();
		final T value = initialValue.get();
		current.set(value);
		try {
			return operation.apply(value);
		} finally {
			if (previous == null) {
				current.remove();
			} else {
				current.set(previous);
			}
		}
	}
}
