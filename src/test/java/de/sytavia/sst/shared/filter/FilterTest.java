/*
 * Tests the filter types: a filtered view over a list, a set that stores only accepted elements,
 * and an include/exclude filter on strings.
 */
package de.sytavia.sst.shared.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FilterTest {
	@Test
	void filtersACollectionThroughAFilteredView() {
		List<String> names = Arrays.asList("alpha", "abc", "beta", "ALPHA2", "alpine");
		FilteredIterable<String> view = new FilteredIterable<String>(names) {
			// The expected result shows the second pattern excluding: alpine matches both patterns
			// and is dropped, and alpha matches only al.* and stays. ALPHA2 fails because matching
			// is case-sensitive.
			private final Filter<String> filter = new RegexpFilter("al.*", "alp.*e");

			@Override
			public boolean accepts(String s) {
				return filter.accepts(s);
			}
		};
		List<String> result = new ArrayList<>();
		view.forEach(result::add);
		assertEquals(Arrays.asList("alpha"), result);

		Set<String> store = new HashSet<>();
		FilteredSet<String> set = new FilteredSet<>(store, FilterUtils.invert(new RegexpFilter("a.*")));
		// The inverted filter rejects everything matching a.*, so only beta and ALPHA2 reach the
		// backing set.
		set.addAll(names);
		assertEquals(new HashSet<>(Arrays.asList("beta", "ALPHA2")), store);
	}

	@Test
	void aFilteredSetEqualsAnySetOfTheSameElements() {
		FilteredSet<String> set = new FilteredSet<>(new HashSet<>(), FilterUtils.invert(new RegexpFilter("a.*")));
		set.addAll(Arrays.asList("alpha", "beta", "gamma"));
		Set<String> plain = new HashSet<>(Arrays.asList("beta", "gamma"));
		assertEquals(set, plain);
		assertEquals(plain.hashCode(), set.hashCode());
	}

	@Test
	void stringFilterIgnoresCaseUnlessCaseSensitiveAndExcludesWin() {
		StringIncludeExcludeFilter insensitive = new StringIncludeExcludeFilter(false);
		insensitive.addIncluded("Alpha");
		insensitive.addIncluded("beta");
		// An exclusion wins over an inclusion, and without case sensitivity BETA also excludes
		// Beta.
		insensitive.addExcluded("BETA");
		assertTrue(insensitive.accepts("ALPHA"));
		assertEquals(false, insensitive.accepts("Beta"));
		// gamma matches no inclusion, so it is rejected.
		assertEquals(false, insensitive.accepts("gamma"));

		StringIncludeExcludeFilter sensitive = new StringIncludeExcludeFilter(true);
		sensitive.addIncluded("Alpha");
		assertEquals(false, sensitive.accepts("ALPHA"));
	}
}
