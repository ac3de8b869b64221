package de.sytavia.sst.shared.lang;

/**
 * A consumer whose {@link #accept(Object)} may throw the exception type <code>E</code>.
 */
@FunctionalInterface
public interface Consumer1<T, E extends Throwable> {

	void accept(T t) throws E;
}
