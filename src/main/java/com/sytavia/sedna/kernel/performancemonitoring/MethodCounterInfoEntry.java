/*
 * Per-method timing record. It counts calls, sums the single and total times plus the web-service,
 * EJB and database times, and tracks the largest single and total time seen. MethodCounter creates
 * one record per key with the full constructor and adds later samples through addTime.
 */
package com.sytavia.sedna.kernel.performancemonitoring;

public class MethodCounterInfoEntry {
	String methodKey;
	int count;
	long accumulatedTimeSingle;
	long accumulatedTimeTotal;

	long maxTimeSingle;
	long maxTimeTotal;

	long accumulatedTimeWS;
	long accumulatedTimeEJB;
	long accumulatedTimeDB;


	/**
	 * Leaves count and every time at zero and methodKey null.
	 */
	public MethodCounterInfoEntry() {
	}

	public MethodCounterInfoEntry(String methodKey, long singleTimeToAdd, long totalTimeToAdd) {
		this(methodKey, singleTimeToAdd, totalTimeToAdd, 0L, 0L, 0L);
	}

	/**
	 * Creates an entry that already holds one call, so the maximums start at the first sample.
	 */
	public MethodCounterInfoEntry(String methodKey, long singleTimeToAdd, long totalTimeToAdd, long timeWS, long timeEJB, long timeDB) {
		this.methodKey = methodKey;
		accumulatedTimeSingle = singleTimeToAdd;
		accumulatedTimeTotal = totalTimeToAdd;
		//Max-Einträge
		maxTimeSingle = singleTimeToAdd;
		maxTimeTotal = totalTimeToAdd;
		//Zusätzliche Performance-Informationen
		accumulatedTimeWS = timeWS;
		accumulatedTimeEJB = timeEJB;
		accumulatedTimeDB = timeDB;
		//Initialisierungsvorgang
		count = 1;
	}

	/**
	 * Adds zero to the WS, EJB and DB sums but still counts one call.
	 */
	public void addTime(long singleTimeToAdd, long totalTimeToAdd) {
		addTime(singleTimeToAdd, totalTimeToAdd, 0, 0, 0);
	}

	/**
	 * Example: single samples 5 and then 12 give accumulatedTimeSingle 17, maxTimeSingle 12 and
	 * count 2.
	 */
	public void addTime(long singleTimeToAdd, long totalTimeToAdd, long timeWS, long timeEJB, long timeDB) {
		accumulatedTimeSingle += singleTimeToAdd;
		accumulatedTimeTotal += totalTimeToAdd;
		accumulatedTimeWS += timeWS;
		accumulatedTimeEJB += timeEJB;
		accumulatedTimeDB += timeDB;
		// Because the test is strictly greater, a tie keeps the existing maximum.
		if (singleTimeToAdd > maxTimeSingle) {
			maxTimeSingle = singleTimeToAdd;
		}
		if (totalTimeToAdd > maxTimeTotal) {
			maxTimeTotal = totalTimeToAdd;
		}
		count++;
	}

	public String getMethodKey() {
		return methodKey;
	}

	public int getCount() {
		return count;
	}

	public long getAccumulatedTimeSingle() {
		return accumulatedTimeSingle;
	}

	public long getAccumulatedTimeTotal() {
		return accumulatedTimeTotal;
	}

	public long getMaxTimeSingle() {
		return maxTimeSingle;
	}

	public long getMaxTimeTotal() {
		return maxTimeTotal;
	}

	public long getAccumulatedTimeWS() {
		return accumulatedTimeWS;
	}

	public long getAccumulatedTimeEJB() {
		return accumulatedTimeEJB;
	}

	public long getAccumulatedTimeDB() {
		return accumulatedTimeDB;
	}
}
