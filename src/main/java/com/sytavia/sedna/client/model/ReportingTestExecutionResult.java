/*
 * Outcome of a report test run: an abort flag, start and end times, and the per-repository,
 * per-partition result items.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;

public interface ReportingTestExecutionResult {
	
	public boolean isAborted();
	public Date getStartDate();
	public Date getEndDate();
	public List<ReportingTestExecutionResultItem> getResultItems();

}
