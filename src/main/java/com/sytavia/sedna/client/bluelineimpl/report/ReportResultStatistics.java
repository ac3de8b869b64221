/*
 * Adapts a ReportingResultStatistics model object to IReportingQueryResultStatistics. Each getter
 * returns one field of the wrapped object unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.reporting.IReportingQueryResultStatistics;
import com.sytavia.sedna.client.model.ReportingResultStatistics;

import java.util.Date;

public class ReportResultStatistics implements IReportingQueryResultStatistics
{
	/**
	 * Set once in the constructor; a null value is not checked, and every getter would then fail.
	 */
	private ReportingResultStatistics reportResultStatistics = null;
	public ReportResultStatistics(ReportingResultStatistics reportResultStatistics)
	{
		this.reportResultStatistics = reportResultStatistics;
	}
	
	public int getResultCount() 
	{
		// The result count is read from the model's number of results.
		return this.reportResultStatistics.getNumberOfResults();
	}
	
	public String getMinTimeframe() 
	{
		return this.reportResultStatistics.getMinTimeframe();
	}

	public String getMaxTimeframe() 
	{
		return this.reportResultStatistics.getMaxTimeframe();
	}
	
	public Date getMinCreationDate() 
	{
		return this.reportResultStatistics.getMinCreationDate();
	}

	public Date getMaxCreationDate() 
	{
		return this.reportResultStatistics.getMaxCreationDate();
	}

}
