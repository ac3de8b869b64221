/*
 * Extends LastDeletionDateContainerData with a ReportingQueryData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionReportingQueryData
	extends
		LastDeletionDateContainerData
{
	private ReportingQueryData[] data;
	
	public ReportingQueryData[] getData()
	{
		return data;
	}

	public void setData(ReportingQueryData[] data)
	{
		this.data = data;
	}
}
