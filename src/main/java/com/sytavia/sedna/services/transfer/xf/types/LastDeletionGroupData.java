/*
 * Extends LastDeletionDateContainerData with a GroupData array that setData stores by reference,
 * not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionGroupData
	extends
		LastDeletionDateContainerData
{
	private GroupData[] data;
	
	public GroupData[] getData()
	{
		return data;
	}

	public void setData(GroupData[] data)
	{
		this.data = data;
	}
}
