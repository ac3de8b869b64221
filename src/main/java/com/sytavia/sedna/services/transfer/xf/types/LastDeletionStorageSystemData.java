/*
 * Extends LastDeletionDateContainerData with a StorageSystemData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionStorageSystemData
	extends
		LastDeletionDateContainerData
{
	private StorageSystemData[] data;
	
	public StorageSystemData[] getData()
	{
		return data;
	}

	public void setData(StorageSystemData[] data)
	{
		this.data = data;
	}
}
