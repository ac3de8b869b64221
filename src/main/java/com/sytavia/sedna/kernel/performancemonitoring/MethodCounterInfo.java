/*
 * Holds a list of entries and sorts it in place, largest first, by accumulated single time or by
 * call count.
 */
package com.sytavia.sedna.kernel.performancemonitoring;

import java.util.Comparator;
import java.util.List;

public class MethodCounterInfo {

	/**
	 * The list is stored, not copied. Sorting therefore reorders the caller's list, and getEntries
	 * shows the order of the last sort.
	 */
	final List<MethodCounterInfoEntry> entries;
	private Comparator<MethodCounterInfoEntry> timeComparator, countComparator;

	public MethodCounterInfo (List<MethodCounterInfoEntry> entries) {
		this.entries = entries;
	}

	public boolean isEmpty() { return entries.isEmpty(); }

	public List<MethodCounterInfoEntry> getEntries () {
		return entries;
	}

	public List<MethodCounterInfoEntry> getEntriesSortedByAccumulatedTime () {
	    entries.sort(getTimeComparator());
	    return entries;
    }

	private Comparator<MethodCounterInfoEntry> getTimeComparator() {
		if (timeComparator == null) {
			timeComparator = (o1, o2) -> {
				double e1 = o1.getAccumulatedTimeSingle();
				double e2 = o2.getAccumulatedTimeSingle();
				// Returns 1 when o1 is smaller, so larger values come first; for example 30 comes
				// before 10, which comes before 5. The comparator is created on first use and then
				// reused.
				return e1 < e2 ? 1 : (e1 > e2 ? -1 : 0);
			};
		}
		return timeComparator;
	}

	public List<MethodCounterInfoEntry> getEntriesSortedByCounts () {
		entries.sort(getCountComparator());
		return entries;
	}

	private Comparator<MethodCounterInfoEntry> getCountComparator() {
		if (countComparator == null) {
			countComparator = (o1, o2) -> {
				double e1 = o1.getCount();
				double e2 = o2.getCount();
				return e1 < e2 ? 1 : (e1 > e2 ? -1 : 0);
			};
		}
		return countComparator;
	}
}
