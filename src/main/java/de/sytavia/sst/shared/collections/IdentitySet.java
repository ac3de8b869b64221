/*
 * Stores each element as a key of an IdentityHashMap with value TRUE; the AbstractSet overrides
 * read and change that map directly.
 */
package de.sytavia.sst.shared.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link java.util.Set} comparing its elements by identity (==) instead of equals.
 */
public class IdentitySet<T> extends AbstractSet<T> {
	private final Map<T, Boolean> map = new IdentityHashMap<>();

	public IdentitySet() {
	}

	public IdentitySet(Collection<? extends T> c) {
		addAll(c);
	}

	@Override
	public boolean add(T t) {
		// Every stored value is TRUE, so put returns null only for a reference not yet present;
		// adding it again returns false.
		return map.put(t, Boolean.TRUE) == null;
	}

	@Override
	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean remove(Object o) {
		return map.remove(o) != null;
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public Iterator<T> iterator() {
		return map.keySet().iterator();
	}

	@Override
	public int size() {
		return map.size();
	}
}
