package de.sytavia.sst.shared.lang.reflect;

/**
 * Access to a value of the type <code>T</code> held by a bean of the type <code>B</code>: a {@link Reader}, a
 * {@link Writer} or both.
 */
public interface Accessor<T, B> {
}
