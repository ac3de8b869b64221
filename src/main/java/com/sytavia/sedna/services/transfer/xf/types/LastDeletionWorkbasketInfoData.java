/*
 * Extends LastDeletionDateContainerData with a WorkbasketInfoData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionWorkbasketInfoData
	extends LastDeletionDateContainerData
{
	private WorkbasketInfoData[] data;

	public WorkbasketInfoData[] getData()
	{
		return data;
	}

	public void setData(WorkbasketInfoData[] data)
	{
		this.data = data;
	}
}
