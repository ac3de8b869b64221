/*
 * Holds deletion rule counts per state (active, waiting, failed, finished) together with a total.
 * The five-argument constructor assigns its arguments in that order, so new
 * DeletionStatisticsData(2, 3, 1, 4, 10) gives active 2, waiting 3, failed 1, finished 4 and total
 * 10.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * POJO holding the counts of deletion rules by rule states.
 * <p>
 *
 */
public class DeletionStatisticsData {

	private int activeDeletionRules;

	private int waitingDeletionRules;

	private int failedDeletionRules;

	private int finishedDeletionRules;

	/**
	 * Stored as passed, not computed from the four state counts, so nothing here keeps it equal to
	 * their sum.
	 */
	private int totalDeletionRules;

	public DeletionStatisticsData() {
	}

	public DeletionStatisticsData(int active, int waiting, int failed, int finished, int total) {
		this.activeDeletionRules = active;
		this.waitingDeletionRules = waiting;
		this.failedDeletionRules = failed;
		this.finishedDeletionRules = finished;
		this.totalDeletionRules = total;
	}

	public int getActiveDeletionRules() {
		return activeDeletionRules;
	}

	public void setActiveDeletionRules(int activeDeletionRules) {
		this.activeDeletionRules = activeDeletionRules;
	}

	public int getWaitingDeletionRules() {
		return waitingDeletionRules;
	}

	public void setWaitingDeletionRules(int waitingDeletionRules) {
		this.waitingDeletionRules = waitingDeletionRules;
	}

	public int getFailedDeletionRules() {
		return failedDeletionRules;
	}

	public void setFailedDeletionRules(int failedDeletionRules) {
		this.failedDeletionRules = failedDeletionRules;
	}

	public int getFinishedDeletionRules() {
		return finishedDeletionRules;
	}

	public void setFinishedDeletionRules(int finishedDeletionRules) {
		this.finishedDeletionRules = finishedDeletionRules;
	}

	public int getTotalDeletionRules() {
		return totalDeletionRules;
	}

	public void setTotalDeletionRules(int totalDeletionRules) {
		this.totalDeletionRules = totalDeletionRules;
	}

}
