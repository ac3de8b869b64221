package de.sytavia.sst.shared.lang;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Random helpers.
 */
public class RandomUtils {

	private RandomUtils() {
	}

	/**
	 * Shuffles each run of adjacent entries with the same value, e.g. the nodes of the same load in a list sorted by
	 * load, so that equal entries come in random order while the order of different values is kept.
	 *
	 * @param list the list, usually sorted by the value; it must support <code>set</code>
	 * @param value computes the value of an entry
	 */
	public static <T, V, E extends Throwable> void shuffleEntriesOfTheSameValue(final List<T> list, final Function<T, V, E> value) throws E {
		final int n = list.size();
		int start = 0;
		while (start < n) {
			final V v = value.apply(list.get(start));
			int end = start + 1;
			while (end < n && Objects.equals(v, value.apply(list.get(end)))) {
				end++;
			}
			if (end - start > 1) {
				Collections.shuffle(list.subList(start, end));
			}
			start = end;
		}
	}
}
