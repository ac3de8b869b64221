package de.sytavia.sst.shared.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.ClassUtils;

/**
 * Basic helpers for exceptions, reflective calls and the context class loader. {@link LangUtils} adds further ones.
 */
public class LangBaseUtils {

	protected LangBaseUtils() {
	}

	/**
	 * Throws <code>t</code> if it is an <code>X</code>, a {@link RuntimeException} or an {@link Error}; any other
	 * throwable is thrown wrapped in a {@link RuntimeMaskedException}.
	 */
	public static <X extends Throwable> void throwTyped(final Throwable t, final Class<X> type) throws X {
		if (type.isInstance(t)) {
			throw type.cast(t);
		}
		throwRuntimeException(t);
	}

	/**
	 * Throws <code>t</code> if it is a {@link RuntimeException} or an {@link Error}, else wrapped in a
	 * {@link RuntimeMaskedException}.
	 */
	public static void throwRuntimeException(final Throwable t) {
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		throw new RuntimeMaskedException(t);
	}

	/**
	 * Throws <code>t</code> if it is an {@link Exception} or an {@link Error}, else wrapped in a
	 * {@link RuntimeMaskedException}.
	 */
	public static void throwException(final Throwable t) throws Exception {
		throwTyped(t, Exception.class);
	}

	/**
	 * Returns the exception thrown by the invoked method, unwrapping nested {@link InvocationTargetException}s.
	 */
	public static Throwable getTargetException(final InvocationTargetException e) {
		Throwable t = e.getTargetException();
		while (t instanceof InvocationTargetException) {
			t = ((InvocationTargetException) t).getTargetException();
		}
		return t;
	}

	/**
	 * Runs a reflective call, e.g. <code>invoke(() -&gt; method.invoke(target, args))</code>, and throws what the
	 * invoked method threw instead of the {@link InvocationTargetException}.
	 */
	public static <T> T invoke(final Supplier1<T, ? extends Throwable> call) throws Exception {
		try {
			return call.get();
		} catch (final Throwable t) {
			throwException(t instanceof InvocationTargetException ? getTargetException((InvocationTargetException) t) : t);
			throw new AssertionError(t);
		}
	}

	/**
	 * Runs all the given runnables, even if some of them fail. The first failure is thrown at the end (typed by
	 * {@link #throwTyped(Throwable, Class)}), the later ones are added to it as suppressed exceptions.
	 */
	@SafeVarargs
	public static <E extends Exception> void runAll(final Class<E> type, final Runnable1<? extends E>... runnables) throws E {
		Throwable first = null;
		for (final Runnable1<? extends E> r : runnables) {
			try {
				r.run();
			} catch (final Throwable t) {
				if (first == null) {
					first = t;
				} else {
					first.addSuppressed(t);
				}
			}
		}
		if (first != null) {
			throwTyped(first, type);
		}
	}

	/**
	 * Returns the result of <code>operation</code>; a checked exception is thrown wrapped in a
	 * {@link RuntimeMaskedException}.
	 */
	public static <T> T noCheckedExceptions(final Supplier1<T, ? extends Exception> operation) {
		try {
			return operation.get();
		} catch (final Exception e) {
			throwRuntimeException(e);
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs <code>operation</code> with the given context class loader of the current thread and restores the
	 * previous one afterwards.
	 */
	public static <T, E extends Throwable> T withContextClassLoader(final Supplier1<T, E> operation, final ClassLoader classLoader) throws E {
		final Thread thread = Thread.currentThread();
		final ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(classLoader);
		try {
			return operation.get();
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

	/**
	 * Prepares running <code>operation</code>: <code>TryT(op).MapErrorsToException().Run()</code>.
	 */
	public static <T, E extends Throwable> Try<T, E> TryT(final Supplier1<T, E> operation) {
		return new Try<>(operation, false, false);
	}

	/**
	 * Returns a readable signature of the method, e.g. <code>"java.lang.String mymethod(int[],double)"</code>.
	 */
	public static String getHumanReadableSignature(final Method method) {
		final StringBuilder sb = new StringBuilder();
		sb.append(method.getReturnType().getTypeName()).append(' ').append(method.getName()).append('(');
		final Class<?>[] parameterTypes = method.getParameterTypes();
		for (int i = 0; i < parameterTypes.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(parameterTypes[i].getTypeName());
		}
		return sb.append(')').toString();
	}

	/**
	 * Returns the name of the package of the class, e.g. "java.lang" for <code>String</code>.
	 */
	public static String getPackageName(final Class<?> cls) {
		return ClassUtils.getPackageName(cls);
	}

	/**
	 * An operation prepared for running: {@link #Run()} runs it and throws <code>E</code>.
	 */
	public static final class Try<T, E extends Throwable> {

		private final Supplier1<T, ? extends Throwable> operation;

		private final boolean unwrapInvocationTargetException;

		private final boolean mapErrorsToException;

		Try(final Supplier1<T, ? extends Throwable> operation, final boolean unwrapInvocationTargetException, final boolean mapErrorsToException) {
			this.operation = operation;
			this.unwrapInvocationTargetException = unwrapInvocationTargetException;
			this.mapErrorsToException = mapErrorsToException;
		}

		/**
		 * Returns the operation, throwing only exceptions: errors and any other throwable that is no {@link Exception}
		 * are thrown wrapped in a {@link RuntimeMaskedException}.
		 */
		public Try<T, Exception> MapErrorsToException() {
			return new Try<>(operation, unwrapInvocationTargetException, true);
		}

		/**
		 * Runs the operation and returns its result.
		 */
		@SuppressWarnings("unchecked")
		public T Run() throws E {
			try {
				return operation.get();
			} catch (final Throwable t) {
				Throwable thrown = t;
				if (unwrapInvocationTargetException && thrown instanceof InvocationTargetException) {
					thrown = getTargetException((InvocationTargetException) thrown);
				}
				if (mapErrorsToException && !(thrown instanceof Exception)) {
					thrown = new RuntimeMaskedException(thrown);
				}
				// the operation throws E, or, after mapping, an Exception
				throw (E) thrown;
			}
		}
	}
}
