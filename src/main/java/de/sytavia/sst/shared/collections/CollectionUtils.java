package de.sytavia.sst.shared.collections;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Set;

/**
 * Helpers for collections and enumerations.
 */
public class CollectionUtils {
	/**
	 * @see SERCollectionUtils#toArray(Collection, Class)
	 */
	public static <T> T[] toArray(Collection<? extends T> collection, Class<T> componentType) {
		return SERCollectionUtils.toArray(collection, componentType);
	}

	/**
	 * @return <code>true</code> if the enumeration is not <code>null</code> and has elements left
	 *         (it is not advanced)
	 */
	public static boolean isNotEmpty(Enumeration<?> enumeration) {
		return enumeration != null && enumeration.hasMoreElements();
	}

	/**
	 * Adds the remaining elements of the enumeration to the set.
	 * @return <code>true</code> if the set changed
	 */
	public static <T> boolean addAllTyped(Set<T> set, Enumeration<? extends T> enumeration) {
		boolean changed = false;
		while (enumeration.hasMoreElements()) {
			changed |= set.add(enumeration.nextElement());
		}
		return changed;
	}
}
