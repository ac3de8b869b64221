package de.sytavia.sst.shared.collections;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers for collections, arrays and {@link Properties}.
 */
public class SERCollectionUtils {
	private static final Log log = LogFactory.getLog(SERCollectionUtils.class);

	/**
	 * @return a {@link HashSet} that holds <code>expectedSize</code> elements without rehashing
	 */
	public static <T> HashSet<T> newHashSet(int expectedSize) {
		return new HashSet<>(capacity(expectedSize));
	}

	/**
	 * @return a {@link HashMap} that holds <code>expectedSize</code> entries without rehashing
	 */
	public static <K, V> HashMap<K, V> newHashMap(int expectedSize) {
		return new HashMap<>(capacity(expectedSize));
	}

	private static int capacity(int expectedSize) {
		// the default load factor is 0.75
		return Math.max(expectedSize * 4 / 3 + 1, 16);
	}

	/**
	 * @return a modifiable set of the given elements
	 */
	@SafeVarargs
	public static <T> Set<T> inlineSet(T... elements) {
		Set<T> set = newHashSet(elements.length);
		Collections.addAll(set, elements);
		return set;
	}

	/**
	 * @return an unmodifiable set of the given elements
	 */
	@SafeVarargs
	public static <T> Set<T> inlineUnmodifiableSet(T... elements) {
		return Collections.unmodifiableSet(inlineSet(elements));
	}

	/**
	 * @return a modifiable list of the given elements
	 */
	@SafeVarargs
	public static <T> List<T> inlineList(T... elements) {
		return new ArrayList<>(Arrays.asList(elements));
	}

	/**
	 * @return <code>true</code> if the iterable is <code>null</code> or has no elements
	 */
	public static boolean isEmpty(Iterable<?> iterable) {
		if (iterable == null) {
			return true;
		}
		if (iterable instanceof Collection) {
			return ((Collection<?>) iterable).isEmpty();
		}
		return !iterable.iterator().hasNext();
	}

	/**
	 * @return the iterable itself if it is a collection, otherwise a list of its elements;
	 *         <code>null</code> for <code>null</code>
	 */
	public static <T> Collection<T> asCollection(Iterable<T> iterable) {
		if (iterable == null || iterable instanceof Collection) {
			return (Collection<T>) iterable;
		}
		return asList(iterable);
	}

	/**
	 * @return the iterable itself if it is a list, otherwise a list of its elements;
	 *         <code>null</code> for <code>null</code>
	 */
	public static <T> List<T> asList(Iterable<T> iterable) {
		if (iterable == null || iterable instanceof List) {
			return (List<T>) iterable;
		}
		List<T> list = iterable instanceof Collection ? new ArrayList<>(((Collection<T>) iterable).size()) : new ArrayList<>();
		for (T t : iterable) {
			list.add(t);
		}
		return list;
	}

	/**
	 * @return an array of the collection's elements; <code>null</code> for <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> collection, Class<T> componentType) {
		if (collection == null) {
			return null;
		}
		return collection.toArray((T[]) Array.newInstance(componentType, collection.size()));
	}

	/**
	 * @return an array of the collection's values; <code>null</code> for <code>null</code>
	 */
	public static int[] toIntArray(Collection<Integer> collection) {
		if (collection == null) {
			return null;
		}
		int[] a = new int[collection.size()];
		int i = 0;
		for (Integer n : collection) {
			a[i++] = n;
		}
		return a;
	}

	/**
	 * Compares two collections as sets: order and the number of occurrences of an element do
	 * not matter. Two <code>null</code>s are equal, <code>null</code> and a collection are not.
	 */
	public static boolean equalsWithoutCardinality(Collection<?> c1, Collection<?> c2) {
		if (c1 == null || c2 == null) {
			return c1 == c2;
		}
		Set<?> s1 = c1 instanceof Set ? (Set<?>) c1 : new HashSet<>(c1);
		Set<?> s2 = c2 instanceof Set ? (Set<?>) c2 : new HashSet<>(c2);
		return s1.equals(s2);
	}

	/**
	 * Closes the object, ignoring <code>null</code> and logging instead of throwing any exception.
	 */
	public static void closeQuietly(AutoCloseable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			log.debug("closing " + closeable + " failed", e);
		}
	}

	/**
	 * Copies all properties of <code>source</code>, including those of its defaults, into
	 * <code>target</code>.
	 */
	public static void deepCopyProperties(Properties source, Properties target) {
		deepCopyProperties(source, target, null);
	}

	/**
	 * Copies the properties of <code>source</code>, including those of its defaults, whose names
	 * the filter accepts (all, if it is <code>null</code>) into <code>target</code>.
	 */
	public static void deepCopyProperties(Properties source, Properties target, Predicate<String> filter) {
		for (String name : source.stringPropertyNames()) {
			if (filter == null || filter.test(name)) {
				target.setProperty(name, source.getProperty(name));
			}
		}
	}

	/**
	 * @see #unmodifiableProperties(Properties, String)
	 */
	public static Properties unmodifiableProperties(Properties properties) {
		return unmodifiableProperties(properties, null);
	}

	/**
	 * Returns a read-only view of the properties: it reflects their later changes, but each
	 * attempt to modify it throws an {@link UnsupportedOperationException} with the given message.
	 */
	public static Properties unmodifiableProperties(Properties properties, String message) {
		return new UnmodifiableProperties(properties, message);
	}

	/**
	 * Calls the action with each property (including those of the defaults) whose name starts
	 * with <code>prefix + separator</code>, passing the name without that start and the value.
	 * For example, prefix "node1" and separator "." pass "node1.port=80" as ("port", "80").
	 */
	public static void forEachPrefixedProperty(Properties properties, String prefix, String separator, BiConsumer<String, String> action) {
		String start = prefix + separator;
		for (String name : properties.stringPropertyNames()) {
			if (name.startsWith(start)) {
				action.accept(name.substring(start.length()), properties.getProperty(name));
			}
		}
	}

	/**
	 * The wrapped properties are the defaults of this (otherwise empty) object, so
	 * {@link Properties#getProperty(String)} and the enumeration of names read through them; the
	 * map view methods are delegated to the wrapped properties, all modifications throw.
	 */
	private static class UnmodifiableProperties extends Properties {
		private static final long serialVersionUID = 1L;
		private final Properties wrapped;
		private final String message;

		UnmodifiableProperties(Properties wrapped, String message) {
			super(wrapped);
			this.wrapped = wrapped;
			this.message = message;
		}

		private UnsupportedOperationException unmodifiable() {
			return new UnsupportedOperationException(message);
		}

		@Override
		public Object get(Object key) {
			return wrapped.get(key);
		}

		@Override
		public Object getOrDefault(Object key, Object defaultValue) {
			return wrapped.getOrDefault(key, defaultValue);
		}

		@Override
		public boolean containsKey(Object key) {
			return wrapped.containsKey(key);
		}

		@Override
		public boolean containsValue(Object value) {
			return wrapped.containsValue(value);
		}

		@Override
		public boolean contains(Object value) {
			return wrapped.contains(value);
		}

		@Override
		public int size() {
			return wrapped.size();
		}

		@Override
		public boolean isEmpty() {
			return wrapped.isEmpty();
		}

		@Override
		public Enumeration<Object> keys() {
			return wrapped.keys();
		}

		@Override
		public Enumeration<Object> elements() {
			return wrapped.elements();
		}

		@Override
		public Set<Object> keySet() {
			return Collections.unmodifiableSet(wrapped.keySet());
		}

		@Override
		public Collection<Object> values() {
			return Collections.unmodifiableCollection(wrapped.values());
		}

		@Override
		public Set<Map.Entry<Object, Object>> entrySet() {
			return Collections.unmodifiableMap(wrapped).entrySet();
		}

		@Override
		public void forEach(BiConsumer<? super Object, ? super Object> action) {
			wrapped.forEach(action);
		}

		@Override
		public boolean equals(Object o) {
			return o == this || wrapped.equals(o);
		}

		@Override
		public int hashCode() {
			return wrapped.hashCode();
		}

		@Override
		public String toString() {
			return wrapped.toString();
		}

		@Override
		public Object setProperty(String key, String value) {
			throw unmodifiable();
		}

		@Override
		public Object put(Object key, Object value) {
			throw unmodifiable();
		}

		@Override
		public void putAll(Map<?, ?> t) {
			throw unmodifiable();
		}

		@Override
		public Object remove(Object key) {
			throw unmodifiable();
		}

		@Override
		public boolean remove(Object key, Object value) {
			throw unmodifiable();
		}

		@Override
		public void clear() {
			throw unmodifiable();
		}

		@Override
		public void load(Reader reader) {
			throw unmodifiable();
		}

		@Override
		public void load(InputStream inStream) {
			throw unmodifiable();
		}

		@Override
		public void loadFromXML(InputStream in) {
			throw unmodifiable();
		}

		@Override
		public Object putIfAbsent(Object key, Object value) {
			throw unmodifiable();
		}

		@Override
		public boolean replace(Object key, Object oldValue, Object newValue) {
			throw unmodifiable();
		}

		@Override
		public Object replace(Object key, Object value) {
			throw unmodifiable();
		}

		@Override
		public void replaceAll(BiFunction<? super Object, ? super Object, ?> function) {
			throw unmodifiable();
		}

		@Override
		public Object computeIfAbsent(Object key, Function<? super Object, ?> mappingFunction) {
			throw unmodifiable();
		}

		@Override
		public Object computeIfPresent(Object key, BiFunction<? super Object, ? super Object, ?> remappingFunction) {
			throw unmodifiable();
		}

		@Override
		public Object compute(Object key, BiFunction<? super Object, ? super Object, ?> remappingFunction) {
			throw unmodifiable();
		}

		@Override
		public Object merge(Object key, Object value, BiFunction<? super Object, ? super Object, ?> remappingFunction) {
			throw unmodifiable();
		}
	}
}
