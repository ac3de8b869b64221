/*
 * Extends LastDeletionDateContainerData with a WorkbasketData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionWorkbasketData
	extends LastDeletionDateContainerData
{
	private WorkbasketData[] data;

	public WorkbasketData[] getData()
	{
		return data;
	}

	public void setData(WorkbasketData[] data)
	{
		this.data = data;
	}
}
