/*
 * Accumulates timings per method key in a map of MethodCounterInfoEntry. add creates an entry the
 * first time a key is seen and adds to that entry afterwards. The snapshot methods wrap the
 * current entries in a MethodCounterInfo. The map is a plain HashMap with no synchronisation.
 */
package com.sytavia.sedna.kernel.performancemonitoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodCounter {

	private final Map<String, MethodCounterInfoEntry> methodCounterInfoMap = new HashMap<>();

	public void add (String methodKey, long singleTimeToAdd, long totalTimeToAdd) {
		add(methodKey, singleTimeToAdd, totalTimeToAdd, 0, 0, 0);
	}

	/**
	 * The entry constructor starts count at 1, so the first call is counted like every later one.
	 */
	public void add (String methodKey, long singleTimeToAdd, long totalTimeToAdd, long timeWS, long timeEJB, long timeDB) {
		MethodCounterInfoEntry entry = methodCounterInfoMap.get(methodKey);
		if (entry == null) {
			entry = new MethodCounterInfoEntry(methodKey, singleTimeToAdd, totalTimeToAdd, timeWS, timeEJB, timeDB);
			methodCounterInfoMap.put(methodKey, entry);
		} else {
			entry.addTime(singleTimeToAdd, totalTimeToAdd, timeWS, timeEJB, timeDB);
		}
	}

	public MethodCounterInfo resetMethodCounterInfo (boolean fetchExistingData) {
		if (fetchExistingData) {
			// The values are copied before clear(), so the returned info keeps them.
			List<MethodCounterInfoEntry> tmpList = new ArrayList<>(methodCounterInfoMap.values());
			methodCounterInfoMap.clear();
			return new MethodCounterInfo(tmpList);
		} else {
			methodCounterInfoMap.clear();
			// The map is cleared first, so this branch always returns an empty info.
			return new MethodCounterInfo(new ArrayList<>(methodCounterInfoMap.values()));
		}
	}

	public MethodCounterInfo getMethodCounterInfo () {
		return new MethodCounterInfo(new ArrayList<>(methodCounterInfoMap.values()));
	}

}
