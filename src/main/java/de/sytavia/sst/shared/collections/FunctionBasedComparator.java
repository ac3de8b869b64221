package de.sytavia.sst.shared.collections;

import de.sytavia.sst.shared.lang.Function;

import java.util.Comparator;

/**
 * Compares objects by the {@link Comparable} value a function computes for each of them.
 */
public class FunctionBasedComparator<T> implements Comparator<T> {
	@SuppressWarnings("rawtypes")
	private final Function<? super T, ? extends Comparable, ? extends RuntimeException> function;
	private final boolean ascending;

	/**
	 * @param ascending <code>true</code> sorts by ascending, <code>false</code> by descending
	 *            values
	 */
	@SuppressWarnings("rawtypes")
	public FunctionBasedComparator(Function<? super T, ? extends Comparable, ? extends RuntimeException> function, boolean ascending) {
		this.function = function;
		this.ascending = ascending;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compare(T o1, T o2) {
		int c = function.apply(o1).compareTo(function.apply(o2));
		return ascending ? c : -c;
	}
}
