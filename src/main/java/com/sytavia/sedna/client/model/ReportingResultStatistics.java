/*
 * Summarizes a set of report results: their count plus the earliest and latest timeframe and
 * creation date.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface ReportingResultStatistics {

	public int getNumberOfResults ();
	public String getMinTimeframe ();
	public String getMaxTimeframe();
	public Date getMinCreationDate();
	public Date getMaxCreationDate();
	
}
