package de.sytavia.sst.shared.lang;

/**
 * Delivers a value on request, e.g. a lazily built description or a new container; {@link #get()} may throw the
 * exception type <code>E</code>.
 */
@FunctionalInterface
public interface Getter<T, E extends Throwable> {

	T get() throws E;
}
