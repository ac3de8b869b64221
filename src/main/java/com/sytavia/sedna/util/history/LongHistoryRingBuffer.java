package com.sytavia.sedna.util.history;

import com.sytavia.sedna.util.droplist.DropCycleList;

/**
 * This class stores a fixed amount of long values.
 * </br></br>
 * Thread safety: NONACTIVE - use synchronized modifier for the current object.
 */
public class LongHistoryRingBuffer {

	private DropCycleList<Long> dcl;

	/**
	 * Defines the amount of stored values.
	 * 
	 * @param maxSize
	 *            the maximal size.
	 */
	public LongHistoryRingBuffer(int maxSize) {
		dcl = new DropCycleList<Long>(maxSize, maxSize, true);
	}

	public void add(long value) {
		dcl.appendByCycle(value);
	}

	public void clear() {
		dcl.clear();
	}

	public int getSize() {
		return dcl.getSize();
	}

	public long get(int index) {
		return dcl.get(index);
	}

	public boolean isEmpty() {
		return dcl.isEmpty();
	}

	/**
	 * Returns the average value of all stored values.
	 * 
	 * @return the average or -1, if no entries exists.
	 */
	public long getAverage() {
		// An empty buffer yields -1 rather than dividing by zero.
		if (dcl.isEmpty()) {
			return -1;
		}
		long sum = 0;
		for (long val : dcl) {
			sum += val;
		}
		// Integer division truncates: stored values 3 and 4 give 7 / 2 = 3.
		return sum / dcl.getSize();
	}

	public void setMaxSize(int maxSize) {
		// Both limits are kept equal, as in the constructor.
		dcl.setMaxSize(maxSize);
		dcl.setCacheMaxSize(maxSize);
	}

	public int getMaxSize() {
		return dcl.getMaxSize();
	}
}
