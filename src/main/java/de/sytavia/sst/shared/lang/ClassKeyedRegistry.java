package de.sytavia.sst.shared.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ClassUtils;

/**
 * Maps types to values, e.g. to handlers; a type without a registration of its own gets the value of its nearest
 * registered supertype (superclasses and interfaces, see {@link ClassUtils#hierarchy(Class, ClassUtils.Interfaces)}).
 */
public class ClassKeyedRegistry<K, V> {

	private final Map<Class<?>, V> registered = new ConcurrentHashMap<>();

	/**
	 * The values found for looked-up types.
	 */
	private final Map<Class<?>, V> resolved = new ConcurrentHashMap<>();

	/**
	 * Registers the value for the type and its subtypes; it replaces a value registered for the same type.
	 */
	public synchronized void register(final Class<? extends K> type, final V value) {
		registered.put(type, value);
		resolved.clear();
	}

	/**
	 * Returns the value registered for the type or its nearest supertype, or <code>null</code> if there is none.
	 */
	public synchronized V get(final Class<? extends K> type) {
		V v = resolved.get(type);
		if (v == null) {
			for (final Class<?> c : ClassUtils.hierarchy(type, ClassUtils.Interfaces.INCLUDE)) {
				if ((v = registered.get(c)) != null) {
					resolved.put(type, v);
					break;
				}
			}
		}
		return v;
	}
}
