package de.sytavia.sst.shared.collections;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * A set of strings compared ignoring case: "Abc" and "aBC" are the same element, and the one added
 * first is kept. <code>null</code> is allowed.
 */
public class CaseInsensitiveSet extends TreeSet<String> {
	private static final long serialVersionUID = 1L;

	public CaseInsensitiveSet() {
		super(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
	}
}
