package de.sytavia.sst.shared.lang.reflect;

/**
 * Reads a value of the type <code>T</code> from a bean of the type <code>B</code>.
 */
@FunctionalInterface
public interface Reader<T, B> extends Accessor<T, B> {

	T read(B bean) throws Exception;
}
