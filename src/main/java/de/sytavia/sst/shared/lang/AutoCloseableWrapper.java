package de.sytavia.sst.shared.lang;

/**
 * An {@link AutoCloseableReference} that closes the held {@link AutoCloseable} (the latest one {@link #set(Object)
 * set}), or that runs a close action, unless it has been {@link #clear() cleared}. Exceptions of the held object's
 * <code>close()</code> that are no <code>E</code> are thrown as by {@link LangBaseUtils#throwTyped(Throwable, Class)}.
 */
public class AutoCloseableWrapper<T extends AutoCloseable, E extends Exception> extends AutoCloseableReference<T, E> {

	private final Class<E> exceptionType;

	private Runnable1<E> closeAction;

	/**
	 * Creates a wrapper holding nothing yet.
	 */
	public AutoCloseableWrapper(final Class<E> exceptionType) {
		this(null, exceptionType);
	}

	/**
	 * Creates a wrapper holding <code>t</code>.
	 */
	public AutoCloseableWrapper(final T t, final Class<E> exceptionType) {
		this.exceptionType = exceptionType;
		set(t);
	}

	/**
	 * Creates a wrapper that runs <code>closeAction</code> when it is closed before being cleared.
	 */
	public AutoCloseableWrapper(final Runnable1<E> closeAction) {
		this.exceptionType = null;
		this.closeAction = closeAction;
	}

	/**
	 * Returns the held object and clears the wrapper, handing the responsibility for closing to the caller.
	 */
	public T getAndClear() {
		final T r = get();
		clear();
		return r;
	}

	@Override
	public void clear() {
		super.clear();
		closeAction = null;
	}

	@Override
	public void close() throws E {
		final Runnable1<E> action = closeAction;
		final T closeable = getAndClear();
		if (action != null) {
			action.run();
		}
		if (closeable != null) {
			try {
				closeable.close();
			} catch (final Exception e) {
				LangBaseUtils.throwTyped(e, exceptionType);
			}
		}
	}
}
