package de.sytavia.sst.shared.lang;

/**
 * Runs {@link #callWithContextClassLoader()} with the class loader of the implementing class as context class loader
 * of the current thread, e.g. for frameworks loading the caller's classes through the context class loader.
 */
public abstract class CallWithContextClassLoader<T, E extends Exception> {

	protected abstract T callWithContextClassLoader() throws E;

	/**
	 * Calls {@link #callWithContextClassLoader()} and restores the previous context class loader afterwards.
	 */
	public T call2() throws E {
		return LangBaseUtils.withContextClassLoader(this::callWithContextClassLoader, getClass().getClassLoader());
	}
}
