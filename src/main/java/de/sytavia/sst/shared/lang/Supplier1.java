package de.sytavia.sst.shared.lang;

/**
 * A supplier whose {@link #get()} may throw the exception type <code>E</code>.
 */
@FunctionalInterface
public interface Supplier1<T, E extends Throwable> {

	T get() throws E;
}
