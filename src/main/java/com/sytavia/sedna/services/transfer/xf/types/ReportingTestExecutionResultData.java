package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * Result of a test execution of a reporting query: when it ran, whether it was aborted, and one
 * item per repository partition.
 */
public class ReportingTestExecutionResultData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean aborted;
	private Date startDate;
	private Date endDate;
	private ReportingTestExecutionResultItemData[] resultItems;

	public boolean isAborted() {
		return aborted;
	}

	public void setAborted(final boolean aborted) {
		this.aborted = aborted;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public ReportingTestExecutionResultItemData[] getResultItems() {
		return resultItems;
	}

	public void setResultItems(final ReportingTestExecutionResultItemData[] resultItems) {
		this.resultItems = resultItems;
	}
}
