/*
 * Collects the timing profile of one method signature. Each addProcessTime call updates lifetime
 * minimum, maximum and call counts, and also feeds a LongHistoryRingBuffer, so the average comes
 * only from the values that buffer holds. The buffer size can be changed later through
 * setAvgMaxQueueSize.
 */
package com.sytavia.sedna.util.profile;

import com.sytavia.sedna.util.history.LongHistoryRingBuffer;

/**
 * Provides the internal model for storing a methods specific profile data.
 * </br></br>
 * Thread safety: NONACTIVE
 */
public class ProfileEntry {
	private long methodCalls;
	private LongHistoryRingBuffer hq;
	private long maxProcessTime;
	private long minProcessTime;
	private String signature;
	private long serverCalls;

	public ProfileEntry(String signature, int avgMaxQueueSize) {
		this.signature = signature == null ? "noSignatureSet" : signature;
		this.methodCalls = 0;
		this.serverCalls = 0;
		this.hq = new LongHistoryRingBuffer(avgMaxQueueSize);
		// Starting at Long.MAX_VALUE makes the first recorded time become the minimum.
		this.minProcessTime = Long.MAX_VALUE;
		this.maxProcessTime = 0;
	}

	public void addProcessTime(long difference) {
		this.addProcessTime(difference, false);
	}

	public void addProcessTime(long difference, boolean isServerCall) {
		// Negative differences are stored as 0, so none of the statistics can go below zero.
		difference = difference < 0 ? 0 : difference;
		if (difference < minProcessTime) {
			minProcessTime = difference;
		}
		if (difference > maxProcessTime) {
			maxProcessTime = difference;
		}
		hq.add(difference);
		methodCalls++;
		if (isServerCall) {
			serverCalls++;
		}
	}

	public int getAvgMaxQueueSize() {
		return this.hq.getMaxSize();
	}

	public long getAvgProcessTime() {
		return hq.getAverage();
	}

	public long getMethodCalls() {
		return methodCalls;
	}

	public long getServerCalls() {
		return serverCalls;
	}

	public long getMaxProcessTime() {
		return maxProcessTime;
	}

	public long getMinProcessTime() {
		// Before any call, min is still MAX_VALUE and max is 0, so this reports 0 instead of
		// MAX_VALUE.
		return minProcessTime > maxProcessTime ? maxProcessTime : minProcessTime;
	}

	public String getSignature() {
		return this.signature;
	}

	public void setAvgMaxQueueSize(int maxSize) {
		// Sizes below 1 are stored as 1, so the buffer can always hold at least one value.
		this.hq.setMaxSize(maxSize < 1 ? 1 : maxSize);
	}

	@Override
	public String toString() {
		return "" + signature + "#" + methodCalls + "#" + serverCalls + "#" + this.minProcessTime + "#"
				+ this.getAvgProcessTime() + "#" + this.maxProcessTime;
	}
}
