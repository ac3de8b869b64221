package de.sytavia.sst.shared.lang.reflect;

import java.util.HashSet;
import java.util.Set;

/**
 * Folds a value over a type and its supertypes (superclasses and interfaces), each visited once: subclasses
 * {@link #get(Class, Object, int) compute} the value for an {@link #accepts(Class) accepted} type from the value
 * computed so far.
 */
public abstract class ForEachSuperClass<R, E extends Exception> {

	/**
	 * The type whose hierarchy is scanned.
	 */
	protected final Class<?> rootType;

	public ForEachSuperClass(final Class<?> rootType) {
		this.rootType = rootType;
	}

	/**
	 * Tells whether {@link #get(Class, Object, int)} is called for the type; the supertypes of a rejected type are
	 * visited anyway. By default every type is accepted.
	 */
	protected boolean accepts(final Class<?> type) throws E {
		return true;
	}

	/**
	 * Computes the value for the type.
	 *
	 * @param previous the value computed for the types visited before
	 * @param level the distance of the type from {@link #rootType}, which has the level 0
	 */
	protected abstract R get(Class<?> type, R previous, int level) throws E;

	/**
	 * Visits the supertypes before the types extending them, the superclass before the interfaces, and the root type
	 * last.
	 *
	 * @param initial the value passed to the first visited type
	 * @return the value computed for the last accepted type, or <code>initial</code> if no type is accepted
	 */
	public R parentFirst(final R initial) throws E {
		return parentFirst(rootType, initial, 0, new HashSet<>());
	}

	private R parentFirst(final Class<?> type, R value, final int level, final Set<Class<?>> visited) throws E {
		if (type == null || !visited.add(type)) {
			return value;
		}
		value = parentFirst(type.getSuperclass(), value, level + 1, visited);
		for (final Class<?> i : type.getInterfaces()) {
			value = parentFirst(i, value, level + 1, visited);
		}
		return accepts(type) ? get(type, value, level) : value;
	}
}
