/*
 * Bundles an array of task counts with a timestamp; both start null and are stored and returned as
 * the same references, without copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class TaskCountsData extends DTO
{
	private TaskCountData[] counts;
	private Date timestamp;

	public TaskCountData[] getCounts()
	{
		return counts;
	}

	public void setCounts(TaskCountData[] counts)
	{
		this.counts = counts;
	}

	public Date getTimestamp()
	{
		return (timestamp);
	}

	public void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}
}
