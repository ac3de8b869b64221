/*
 * Getters describing one report execution result, tying it to its reporting query id, run counter,
 * queried repository and partition, timeframe with step size, execution duration and creator.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface ReportingQueryResult extends InformationObject {
	
	public String getReportingQueryId();
	public Integer getReportingCounter();
	public Date getEntityCreationDate();
	public String getQueriedRepositoryId();
	public Integer getPartitionNumber();
	public String getTimeframe();
	public ReportTimeWindowStepSize getStepSize ();
	public Long getExecutionDuration();
	public String getCreatedBy();
	
}
