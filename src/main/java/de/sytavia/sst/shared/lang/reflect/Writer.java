package de.sytavia.sst.shared.lang.reflect;

/**
 * Writes a value of the type <code>T</code> into a bean of the type <code>B</code>.
 */
@FunctionalInterface
public interface Writer<T, B> extends Accessor<T, B> {

	void write(B bean, T value) throws Exception;
}
