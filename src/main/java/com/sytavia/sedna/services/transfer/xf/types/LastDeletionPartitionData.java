/*
 * Extends LastDeletionDateContainerData with a PartitionData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionPartitionData
	extends
		LastDeletionDateContainerData
{
	private PartitionData[] data;
	
	public PartitionData[] getData()
	{
		return data;
	}

	public void setData(PartitionData[] data)
	{
		this.data = data;
	}
}
